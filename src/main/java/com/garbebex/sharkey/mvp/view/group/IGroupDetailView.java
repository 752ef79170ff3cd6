/*
 * Declares the group detail screen a presenter updates: it reads a String from the launching
 * intent, shows group info and member lists taken from the group query response bodies, shows
 * loading and message dialogs, and shows or hides a list footer.
 */
package com.garbebex.sharkey.mvp.view.group;

import com.garbebex.sharkey.network.bean.group.resp.GroupInfoDetailQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupMemberListQueryRespBody;

import java.util.List;

public interface IGroupDetailView {
    String getIntentData();

    void showToast(int resId);

    void dismissAllDialog();

    void showLoadingDialog(int resId);

    void setGroupInfo(GroupInfoDetailQueryRespBody.GroupInfoDetailQueryRespGroupInfo groupInfo);

    void showMemberInfo(String applyerName, List<GroupMemberListQueryRespBody.MemberInfo> memberInfo);

    void updateMemberInfo(List<GroupMemberListQueryRespBody.MemberInfo> memberInfo);

    void showSingleBtnDialog(int resId);

    void afterQuit();

    void showFooter();

    void hideFooter();
}
