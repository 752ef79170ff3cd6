/*
 * Drives a list of groups. When the server's group list version is newer than the stored one, it
 * downloads the list page by page into the local database, then shows the rows read back through
 * getNotJoinedGroupInfo. It also queries the user's state in a clicked group and submits join
 * applications. Network work is submitted to threadExecutor, and view updates are posted through
 * postExeUiThread. The stored GroupListVersion links calls of queryGroupListSaveDB: it is saved
 * only after a pull, so a later call with no newer server version skips the download and reads the
 * database.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import android.content.Context;

import com.garbebex.sharkey.confmanager.bean.GroupListVersion;
import com.garbebex.sharkey.db.bean.JoinedGroupInfo;
import com.garbebex.sharkey.db.impl.JoinedGroupInfoDbImpl;
import com.garbebex.sharkey.main.utils.TokenErrorUtils;
import com.garbebex.sharkey.mvp.biz.group.IGroupListBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.group.IGroupListView;
import com.garbebex.sharkey.network.bean.group.req.GroupListQueryReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;
import com.garbebex.sharkey.network.bean.group.resp.GroupUserStateQueryRespBody;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.math.BigInteger;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupListPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupListPresenter.class.getSimpleName());
    private IGroupListView groupListView;
    private IGroupListBiz groupListBiz;

    private List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groupInfoList;
    /**
     * Cursor for the first probe request. It is reset to "0" at the start of each
     * queryGroupListSaveDB call.
     */
    private String nextGroupId = "0";     //获取群组列表
    /**
     * Used from posted runnables to resolve error strings and to pass to the token error handler.
     */
    private Context mContext;

    public GroupListPresenter(Context context, IGroupListView groupListView, IGroupListBiz groupListBiz) {
        this.groupListBiz = groupListBiz;
        this.groupListView = groupListView;
        this.mContext = context;
    }

    /**
     * 分页查询群信息，如果本地是空，显示数据库中的数据
     */
    public void queryGroupListSaveDB() {
        //初始值为0
        nextGroupId = "0";
        // Offline, the no-network view is shown and no request is sent.
        if (NetworkUtils.isNetworkAvailable()) {
            this.threadExecutor.submitExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        //first get

                        GroupListQueryResp groupListResp = GroupListQueryReq.groupListQuery("2", nextGroupId);
                        // This first page is read only for its result code and the server's list
                        // version. When a full pull follows, the pull restarts from cursor "0" and
                        // fetches this page again.
                        final String resultCode = groupListResp.getResultCode();

                        if ("0000".equals(resultCode)) {
                            // Versions are compared as numbers when both are numeric, otherwise
                            // as strings with String.compareTo.
                            String groupVersion = groupListResp.getBodyRes().getGroupInfoResp().getUserGroupVersion();
                            // get() loads the stored version into this fresh object, and
                            // getValue() then reads it back for the comparison.
                            final GroupListVersion localVersion = new GroupListVersion();
                            localVersion.get();

                            //如果服务器版本号大于本地版本号
                            if (compareVersion(groupVersion, localVersion.getValue()) > 0) {
                                LOGGER.debug("grouplist 如果服务器版本号大于本地版本号.--全部请求并存在本地数据库中.");
                                // The pull keeps its own cursor starting at "0", separate from
                                // nextGroupId.
                                String queryGroupId = "0";
                                String latestVersion = null;
                                // Each pass fetches one page, stores its groups and moves
                                // queryGroupId to the page's next id. The loop ends on "0002", on
                                // a next id of "0", or, after that page's rows are stored, on any
                                // code other than "0000".
                                while (true) {
                                    GroupListQueryResp resp = GroupListQueryReq.groupListQuery("2", queryGroupId);
                                    String nextResultcode = resp.getResultCode();

                                    queryGroupId = resp.getBodyRes().getGroupInfoResp().getNextGroupId();
                                    String userGroupVersion = resp.getBodyRes().getGroupInfoResp().getUserGroupVersion();

                                    //如果返回0002代表已经拉取完毕
                                    if (nextResultcode.equals("0002")) {
                                        LOGGER.debug("grouplist 群组列表已经请求完毕，无返回数据");
                                        break;
                                    }

                                    // The version is remembered per page and saved only after all
                                    // pages have been stored.
                                    latestVersion = userGroupVersion;

                                    //解析保存到数据库
                                    List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> cells = resp.getBodyRes().getGroupInfoResp()
                                            .getGroupInfoList();
                                    // Each group becomes a JoinedGroupInfo of type "2", with the
                                    // literal "x" in four fields, and is inserted or updated one
                                    // row at a time. A group id that is not a decimal long makes
                                    // Long.parseLong throw, which abandons the pull before the
                                    // version is saved.
                                    for (int i = 0; i < cells.size(); i++) {
                                        GroupListQueryRespBody.GroupListQueryRespGroupInfo groupInfo = cells.get(i);

                                        JoinedGroupInfo mGroupInfo = new JoinedGroupInfo();
                                        mGroupInfo.setGroupType("2");
                                        mGroupInfo.setGroupId(Long.parseLong(groupInfo.getGroupId()));
                                        mGroupInfo.setGroupName(groupInfo.getName());
                                        mGroupInfo.setGroupIconUrl(groupInfo.getIconUrl());
                                        mGroupInfo.setGroupIntroduction(groupInfo.getGroupIntroduction());
                                        mGroupInfo.setGroupMsgSwitch("x");
                                        mGroupInfo.setGroupNickName("x");
                                        mGroupInfo.setEasemobGroupId("x");
                                        mGroupInfo.setIsGroupAdmin("x");
                                        JoinedGroupInfoDbImpl mJoinedGroupInfoDb = new JoinedGroupInfoDbImpl();
                                        mJoinedGroupInfoDb.insertOrUpdateNotJoinedGroupInfo(mGroupInfo);
                                    }

                                    //解析完毕
                                    if (nextResultcode.equals("0000") && !queryGroupId.equals("0")) {
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                                // latestVersion stays null when the pull's very first page returns
                                // "0002". The stored version is then left as it was, so the next
                                // call attempts the full pull again.
                                if (latestVersion != null) {
                                    GroupListVersion groupListVersion = new GroupListVersion();
                                    groupListVersion.setValue(latestVersion);
                                    groupListVersion.save();
                                }

                                //拉取完毕显示列表
                                JoinedGroupInfoDbImpl db = new JoinedGroupInfoDbImpl();
                                // Read on the submitted task and handed to the view only inside
                                // the posted runnable.
                                final List<JoinedGroupInfo> notJoinedInfo = db.getNotJoinedGroupInfo();
                                postExeUiThread.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        groupListView.showGroupList(notJoinedInfo);
                                    }
                                });
                                //如果 服务器版本号小于或等于本地版本号
                            } else {

                                //拉取完毕显示列表
                                JoinedGroupInfoDbImpl db = new JoinedGroupInfoDbImpl();
                                // With no newer server version, the database is shown as it is and
                                // no page is stored during this call.
                                final List<JoinedGroupInfo> notJoinedInfo = db.getNotJoinedGroupInfo();
                                postExeUiThread.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        groupListView.showGroupList(notJoinedInfo);
                                    }
                                });

                            }

                        } else if ("0002".equals(resultCode)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Code "0002" on the probe page shows the no-data text in the
                                    // error view.
                                    groupListView.showErrorView(mContext.getString(R.string.group_nodata));
                                }
                            });

                        } else if ("0029".equals(resultCode)){
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Code "0029" goes to TokenErrorUtils.showTokenError with the
                                    // stored context instead of the error view.
                                    TokenErrorUtils.showTokenError(mContext);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    // Any other code is appended to the server-error text so that
                                    // it shows on screen.
                                    groupListView.showErrorView(mContext.getString(R.string.group_servererror) + resultCode);
                                }
                            });
                        }

                    } catch (Throwable e) {
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                // The Throwable's toString is appended to the same server-error
                                // text. This also covers failures inside the pull loop, after some
                                // pages may already be stored.
                                groupListView.showErrorView(mContext.getString(R.string.group_servererror) + e.toString());
                            }
                        });
                        e.printStackTrace();
                    }
                }
            });
        } else {
            groupListView.showNoNetWorkView();
        }
    }

    /**
     * Returns a negative, zero or positive value. Example: "10" against "9" parses as numbers and
     * gives a positive value, where string order would give a negative one. "1.10" against "1.9"
     * fails to parse and falls back to String.compareTo, which compares '1' with '9' and gives a
     * negative value.
     */
    private static int compareVersion(String a, String b) {
        try {
            return new BigInteger(a).compareTo(new BigInteger(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * Queries the user's state in the clicked group, turning its long id into a string. A null
     * state shows a failure toast; otherwise the join dialog opens with both the group and the
     * state. The loading dialog is dismissed on every path.
     */
    public void onGroupClick(final JoinedGroupInfo group) {
        if (NetworkUtils.isNetworkAvailable()) {
            groupListView.showLoadingDialog(R.string.traffic_searching);

            threadExecutor.submitExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        GroupUserStateQueryRespBody.GroupUserState userState = groupListBiz.queryGroupStatus(group.getGroupId() + "");
                        if (userState == null) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupListView.dismissAllDialog();
                                    groupListView.showToast(R.string.traffic_search_fail);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupListView.dismissAllDialog();
                                    groupListView.showJoinGroupDialog(group, userState);
                                }
                            });
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                groupListView.dismissAllDialog();
                                groupListView.showToast(R.string.account_user_sports_info_exception);
                            }
                        });

                    }
                }
            });

        } else {
            groupListView.showSingleBtnDialog(R.string.account_prompt_info4);
        }
    }

    /**
     * Closes any dialog already open before showing the applying dialog, and also closes it when
     * offline.
     */
    public void onJoinGroupClick(final String groupId, final String userName, final String userDepartment) {
        if (NetworkUtils.isNetworkAvailable()) {
            groupListView.dismissAllDialog();
            groupListView.showLoadingDialog(R.string.group_joingroup_appling);

            threadExecutor.submitExec(new Runnable() {

                @Override
                public void run() {
                    try {
                        String result = groupListBiz.applyJoinGroup(groupId, userName, userDepartment);
                        // StringUtils.equals is null-safe, so a null result falls through to the
                        // generic failure toast. "0000", "0042" and "0044" each pick their own
                        // message.
                        if (StringUtils.equals("0000", result)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupListView.dismissAllDialog();
                                    groupListView.showToast(R.string.group_joingroup_success);
                                }
                            });
                        } else if (StringUtils.equals("0042", result)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupListView.dismissAllDialog();
                                    groupListView.showToast(R.string.group_joingroup_exp);
                                }
                            });
                        } else if (StringUtils.equals("0044", result)) {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupListView.dismissAllDialog();
                                    groupListView.showToast(R.string.group_joingroup_full);
                                }
                            });
                        } else {
                            postExeUiThread.post(new Runnable() {

                                @Override
                                public void run() {
                                    groupListView.dismissAllDialog();
                                    groupListView.showToast(R.string.group_joingroup_fail);
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // A thrown Throwable shows the general exception toast rather than the
                        // join failure toast.
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {

                            @Override
                            public void run() {
                                groupListView.dismissAllDialog();
                                groupListView.showToast(R.string.account_user_sports_info_exception);
                            }
                        });
                    }
                }
            });

        } else {
            groupListView.dismissAllDialog();
            groupListView.showToast(R.string.account_prompt_info4);
        }
    }
}
