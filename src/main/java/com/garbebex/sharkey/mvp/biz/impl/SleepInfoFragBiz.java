/*
 * Turns sleep records into lists of string maps that a list view can bind to, each holding a label
 * under "tv_detail_desc" and a value under "tv_detail_time". One method copies per-record strings
 * into rows in input order. The other sums deep and light minutes over a set of records and builds
 * four fixed summary rows, formatting each value through AppUtils.transferMinutesToHour. No state
 * is kept between calls.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.content.Context;

import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.ISleepInfoFragBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SleepInfoFragBiz implements ISleepInfoFragBiz {
    @Override
    public ArrayList<HashMap<String, String>> dealPieInfo(List<SleepDetailStr> pieInfos) {
        ArrayList<HashMap<String, String>> listitem = new ArrayList<HashMap<String, String>>();
        // A null or empty input gives an empty list, never null.
        if (pieInfos != null && pieInfos.size() > 0) {
            for (int i = 0; i < pieInfos.size(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                // The deep-time string goes under the label key and the sleep-time string under
                // the value key.
                map.put("tv_detail_desc", pieInfos.get(i).getDeepTime());
                map.put("tv_detail_time", pieInfos.get(i).getSleepTime());
                listitem.add(map);
            }
        }
        return listitem;
    }

    @Override
    public ArrayList<HashMap<String, String>> dealHistoryInfo(Context context, List<SleepBase> historyInfos) {
        int totalSleep = 0;
        int totalDeep = 0;
        int totalLight = 0;
        int avgSleep;
        // historyInfos must be non-null and non-empty, because its size is the divisor for the
        // average.
        for (int i = 0; i < historyInfos.size(); i++) {
            // A record's total sleep is its deep minutes plus its light minutes, so totalSleep
            // always equals totalDeep plus totalLight.
            totalSleep += historyInfos.get(i).getSleepDeepMin() + historyInfos.get(i).getSleepLightMin();
            totalDeep += historyInfos.get(i).getSleepDeepMin();
            totalLight += historyInfos.get(i).getSleepLightMin();
        }
        // Integer division truncates. For example, three records totalling 1000 minutes give an
        // average of 333.
        avgSleep = totalSleep / historyInfos.size();
        // Rows are added in a fixed order: total, average, total deep, total light.
        ArrayList<HashMap<String, String>> talkActivityListtem = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tv_detail_desc", context.getString(R.string.motion_sleep_week_total_time));
        map.put("tv_detail_time", AppUtils.transferMinutesToHour(context, totalSleep));
        talkActivityListtem.add(map);

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("tv_detail_desc", context.getString(R.string.motion_sleep_week_average_time));
        map1.put("tv_detail_time", AppUtils.transferMinutesToHour(context, avgSleep));
        talkActivityListtem.add(map1);

        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("tv_detail_desc", context.getString(R.string.motion_sleep_week_total_deep));
        map2.put("tv_detail_time", AppUtils.transferMinutesToHour(context, totalDeep));
        talkActivityListtem.add(map2);

        HashMap<String, String> map3 = new HashMap<String, String>();
        map3.put("tv_detail_desc", context.getString(R.string.motion_sleep_week_total_light));
        map3.put("tv_detail_time", AppUtils.transferMinutesToHour(context, totalLight));
        talkActivityListtem.add(map3);

        return talkActivityListtem;
    }
}
