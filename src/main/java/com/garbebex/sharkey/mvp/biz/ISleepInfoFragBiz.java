/*
 * Turns sleep detail and history lists into string-keyed maps for display. The history mapping
 * needs a Context.
 */
package com.garbebex.sharkey.mvp.biz;

import android.content.Context;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What SleepInfoFragBiz offers its presenters.
 */
public interface ISleepInfoFragBiz {

    ArrayList<HashMap<String, String>> dealPieInfo(List<SleepDetailStr> pieInfos);

    ArrayList<HashMap<String, String>> dealHistoryInfo(Context context, List<SleepBase> historyInfos);
}
