/*
 * The activity list is downloaded as a loose string-keyed map. Entries are then queried by a
 * single ID string. Neither call declares exceptions.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadRespBody;

import java.util.List;
import java.util.Map;

/**
 * 活动列表
 */
public interface IActivityListBiz {

    Map<String, Object> downloadActivityList();

    List<ActivityInfoDownloadRespBody.ActivityOperMsg> queryActivityList(String activityIds);
}
