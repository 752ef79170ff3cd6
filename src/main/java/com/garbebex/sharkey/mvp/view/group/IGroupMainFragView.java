/*
 * Declares the group main fragment a presenter drives: a group message list that can be shown and
 * shown again, a like header built from JsonLike that can be hidden, and separate no-data,
 * no-network and token-failure states.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryRespBody;

import java.util.List;

public interface IGroupMainFragView {
    void showRankOrNoticeList(List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList);

    void showRankOrNoticeListAgain(List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList);

    void showLikeInfo(String msg);

    void showNoMoreData();

    /**
     * toast提示没有网络
     */
    void showNoNetWorkViewToast();

    /**
     * 显示没有网络
     */
    void showNoNetWorkView();

    void showUserStateErrorDialog(int resId);

    void hideLikeView();

    /**
     * 没有数据显示
     */
    void showNoDataView();

    /**
     * token 失效
     */
    void showTokenFail();

    void addHeaderView(JsonLike likeInfo);

    void setAdapter();
}
