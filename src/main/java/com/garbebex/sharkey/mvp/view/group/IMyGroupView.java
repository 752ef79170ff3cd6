/*
 * Declares the user's own group list screen: showing the list, or showing it again with the same
 * element type, an end-of-data signal, and empty, network-failure and token-expiry states.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;

import java.util.List;

public interface IMyGroupView {
    void showGroupList(List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> infoList);

    void setEmptyViewVisible();

    void showNetWorkFailView();

    void toGroupListLayout();

    void showToast(int resId);

    void showGroupListAgain(List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> infoList);

    void showNoMoreData();

    /**
     * accessToken过期
     */
    void tokenFail();
}
