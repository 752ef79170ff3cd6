/*
 * Drives a group detail screen. It reads the group id from the view, fetches the group's details
 * and its first page of members, lets the user quit the group, and loads more member pages on
 * scroll. Each action checks the network on the calling thread, submits the blocking biz calls to
 * threadExecutor, and posts each view update back through postExeUiThread. The groupId,
 * nextMemberId and memberInfoList fields are shared by all three actions, so queryGroupInfo must
 * run first: the quit and load-more actions both use the groupId it stores.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.mvp.biz.group.IGroupDetailBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.group.IGroupDetailView;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoDetailQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupMemberListQueryRespBody;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GroupDetailPresenter extends AbsPresenter {
    private IGroupDetailView groupDetailView;
    private IGroupDetailBiz groupDetailBiz;
    /**
     * Holds the members shown so far. It is replaced by the first page in queryGroupInfo and
     * extended in place by each later page in queryMoreMemberInfo.
     */
    private List<GroupMemberListQueryRespBody.MemberInfo> memberInfoList;      //成员列表
    private String groupId;         //群组id
    /**
     * Cursor passed with the next member page request. It is set from each reply's
     * nextMemberIdFromSer, and a value of "0" makes queryMoreMemberInfo return at once, so "0"
     * marks that no page remains.
     */
    private String nextMemberId = null;       //滚动加载更多成员

    public GroupDetailPresenter(IGroupDetailView groupDetailView, IGroupDetailBiz groupDetailBiz) {
        this.groupDetailView = groupDetailView;
        this.groupDetailBiz = groupDetailBiz;
    }

    /**
     * 打开群详细信息页面
     */
    public void queryGroupInfo() {
        // Stored in a field because the quit and load-more actions reuse it. A blank id stops here
        // with a dialog, and no request is made.
        groupId = groupDetailView.getIntentData();
        if (StringUtils.isBlank(groupId)) {
            groupDetailView.showSingleBtnDialog(R.string.group_detail_groupid_null);
            return;
        }

        // Offline, only a dialog is shown. Otherwise the loading dialog opened here stays up until
        // one of the posted branches below calls dismissAllDialog.
        if (NetworkUtils.isNetworkAvailable()) {
            groupDetailView.showLoadingDialog(R.string.traffic_searching);

            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 查询群详细信息
                        GroupInfoDetailQueryRespBody.GroupInfoDetailQueryRespGroupInfo groupDetailInfo
                                = groupDetailBiz.queryGroupDetailInfo(groupId);
                        // A null detail ends the task before any member request is made. A
                        // non-null detail is posted to the view before the member download starts.
                        if (groupDetailInfo == null) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupDetailView.dismissAllDialog();
                                    groupDetailView.showSingleBtnDialog(R.string.group_detail_groupinfo_fail);
                                }
                            });
                            return;
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupDetailView.setGroupInfo(groupDetailInfo);
                                }
                            });
                        }

                        // 查询群成员信息并保存到数据库
                        Map<String, Object> resultMap = groupDetailBiz.downloadGroupMemberFromSerAndSaveToDb(groupId);

                        // The biz call returns its results in a map keyed by these three strings.
                        // The casts expect a String, a member list and a String, and a value of
                        // another type throws ClassCastException, which lands in the catch below.
                        final String nextMemberIdFromSer = (String) resultMap.get("nextMemberIdFromSer");
                        final List<GroupMemberListQueryRespBody.MemberInfo> memberInfoListFromSer
                                = (List<GroupMemberListQueryRespBody.MemberInfo>) resultMap.get("memberInfoListFromSer");
                        String resultCode = (String)resultMap.get("resultCode");

                        // Members are shown only when the code is "0000" and the reply has both a
                        // non-blank next id and a non-null list. "0000" without either counts as a
                        // failure, "0002" is treated as a group with no members, and any other
                        // code is a failure.
                        if ("0000".equals(resultCode)) {
                            if (!StringUtils.isBlank(nextMemberIdFromSer)
                                    && memberInfoListFromSer != null) {

                                // Both fields are written in the submitted task and read again in
                                // the posted runnable. The runnable shows the stored list and
                                // hides the footer when the returned cursor is already "0".
                                nextMemberId = nextMemberIdFromSer;
                                memberInfoList = memberInfoListFromSer;
                                postExeUiThread.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if ("0".equals(nextMemberId)) {
                                            groupDetailView.hideFooter();
                                        }

                                        groupDetailView.dismissAllDialog();
                                        groupDetailView.showMemberInfo(groupId, memberInfoList);
                                    }
                                });

                            } else {
                                postExeUiThread.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        groupDetailView.dismissAllDialog();
                                        groupDetailView.showToast(R.string.group_detail_member_fail);
                                    }
                                });
                            }
                        } else if ("0002".equals(resultCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Setting the cursor to "0" makes later queryMoreMemberInfo
                                    // calls return without sending a request.
                                    nextMemberId = "0";
                                    groupDetailView.hideFooter();
                                    groupDetailView.dismissAllDialog();
                                    groupDetailView.showToast(R.string.group_nodata);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupDetailView.dismissAllDialog();
                                    groupDetailView.showToast(R.string.group_detail_member_fail);
                                }
                            });
                        }

                    } catch (Throwable e) {
                        // Any Throwable from either biz call or from the map casts is printed and
                        // reported through one dialog, which also replaces the loading dialog.
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                groupDetailView.dismissAllDialog();
                                groupDetailView.showSingleBtnDialog(R.string.account_user_sports_info_exception);
                            }
                        });
                    }
                }
            });

        } else {
            groupDetailView.showSingleBtnDialog(R.string.account_prompt_info4);
        }
    }

    /**
     * 退出群组点击事件
     */
    public void onQuitGroupClick() {
        // Uses the groupId stored by queryGroupInfo, so this method depends on that one having
        // run. A false result and a thrown Throwable end with the same failure toast.
        if (NetworkUtils.isNetworkAvailable()) {
            groupDetailView.showLoadingDialog(R.string.traffic_searching);

            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isSuccess = groupDetailBiz.groupQuit(groupId);
                        if (isSuccess) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupDetailView.dismissAllDialog();
                                    groupDetailView.showToast(R.string.group_detail_dialog_quit_success);
                                    // afterQuit is reached only on success, after the loading
                                    // dialog is closed and the success toast is shown.
                                    groupDetailView.afterQuit();
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupDetailView.dismissAllDialog();
                                    groupDetailView.showToast(R.string.group_detail_dialog_quit_fail);
                                }
                            });
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                groupDetailView.dismissAllDialog();
                                groupDetailView.showToast(R.string.group_detail_dialog_quit_fail);
                            }
                        });
                    }
                }
            });

        } else {
            // Offline, this action reports with a toast, where queryGroupInfo uses a dialog for
            // the same message.
            groupDetailView.showToast(R.string.account_prompt_info4);
        }
    }

    /**
     * 滚动加载更多成员信息
     */
    public void queryMoreMemberInfo() {
        // A cursor of "0" means the last page is already loaded, so no footer is shown and no
        // request is sent.
        if ("0".equals(nextMemberId)) {
            return;
        }

        // With no network, nothing happens here at all: no footer appears and no message is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            // The footer shown here is hidden only once the cursor reaches "0". A page that fails
            // while more pages remain leaves it visible.
            groupDetailView.showFooter();

            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Requests the page that starts at the current cursor. The reply map
                        // carries the same three keys as the first-page download.
                        Map<String, Object> resultMap = groupDetailBiz.queryGroupMemberFromSer(groupId, nextMemberId);
                        final String nextMemberIdFromSer = (String) resultMap.get("nextMemberIdFromSer");
                        final List<GroupMemberListQueryRespBody.MemberInfo> memberInfoListFromSer
                                = (List<GroupMemberListQueryRespBody.MemberInfo>) resultMap.get("memberInfoListFromSer");
                        String resultCode = (String)resultMap.get("resultCode");

                        if ("0000".equals(resultCode)) {
                            if (!StringUtils.isBlank(nextMemberIdFromSer)
                                    && memberInfoListFromSer != null) {

                                // The cursor is advanced before the runnable is posted, so the
                                // runnable sees the new value. For example, a returned "0" hides
                                // the footer and blocks further requests.
                                nextMemberId = nextMemberIdFromSer;
                                // Appends to the list held since the first page, so
                                // updateMemberInfo receives the whole accumulated list rather than
                                // just this page. With no list held yet, this page starts it.
                                if (memberInfoList == null) {
                                    memberInfoList = memberInfoListFromSer;
                                } else {
                                    memberInfoList.addAll(memberInfoListFromSer);
                                }
                                postExeUiThread.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if ("0".equals(nextMemberId)) {
                                            groupDetailView.hideFooter();
                                        }

                                        groupDetailView.updateMemberInfo(memberInfoList);
                                    }
                                });

                            } else {
                                // When a "0000" reply lacks a next id or a list, the cursor is
                                // left unchanged, so the next scroll retries the same page.
                                postExeUiThread.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if ("0".equals(nextMemberId)) {
                                            groupDetailView.hideFooter();
                                        }
                                        groupDetailView.showToast(R.string.group_detail_member_fail);

                                    }
                                });
                            }
                        } else if ("0002".equals(resultCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // As in queryGroupInfo, "0002" ends paging: the cursor becomes
                                    // "0" and the footer is hidden.
                                    nextMemberId = "0";
                                    groupDetailView.hideFooter();
                                    groupDetailView.showToast(R.string.group_nodata);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    if ("0".equals(nextMemberId)) {
                                        groupDetailView.hideFooter();
                                    }
                                    groupDetailView.showToast(R.string.group_detail_member_fail);
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // A Throwable, such as a ClassCastException from the map casts, gets the
                        // same toast as a failure code and also leaves the cursor unchanged.
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                if ("0".equals(nextMemberId)) {
                                    groupDetailView.hideFooter();
                                }
                                groupDetailView.showToast(R.string.group_detail_member_fail);
                            }
                        });
                    }
                }
            });

        }
    }

}
