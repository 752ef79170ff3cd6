/*
 * Contract for an activity list screen that receives ActivityOperMsg lists through show and update
 * calls, with hooks for end of data, empty results and network errors.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.network.bean.softParam.resp.ActivityInfoDownloadRespBody.ActivityOperMsg;

import java.util.List;

public interface IActivityListView {
    void noMoreData();

    void showActivityList(List<ActivityOperMsg> activityOperMsgList);

    void updateActivityList(List<ActivityOperMsg> activityOperMsgList);

    void showNetWorkError();

    void showNoData();

    void showNoDataView();
}
