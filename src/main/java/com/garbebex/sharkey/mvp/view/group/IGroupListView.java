/*
 * Declares the joined-group list screen a presenter drives: showing stored JoinedGroupInfo
 * entries, a join dialog paired with the user's state from a query response, loading and message
 * dialogs, and separate no-network and error views.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;

import java.util.List;

public interface IGroupListView {
    void dismissAllDialog();

    void showToast(int resId);

    void showGroupList(List<JoinedGroupInfo> groupInfos);

    void showLoadingDialog(int resId);

    void showJoinGroupDialog(JoinedGroupInfo groupInfo, GroupUserStateQueryRespBody.GroupUserState userState);

    void showNoNetWorkView();

    void showErrorView(String errorMsg);

    void showSingleBtnDialog(int resId);

    /**
     * AccessToken过期
     */
    void tokenFail();
}
