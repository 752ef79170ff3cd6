/*
 * Loads a group's notice messages page by page on a background executor and reports each outcome
 * to the fragment view by posting to the UI thread. showGroupMessage fetches the first page and
 * replaces the held list, and showGroupMessageAgain fetches later pages and appends them to that
 * same list. Both send the paging cursor nextNoticeId and needDayRank kept in fields. Each
 * successful response overwrites these fields, so later pages depend on what the earlier calls
 * stored. Result codes are mapped to view calls, while unhandled codes and thrown errors are only
 * logged.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.mvp.biz.group.IGroupMainBiz;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.group.IGroupMainFragView;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryRespBody;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * threadExecutor and postExeUiThread are used here without being declared in this class, so they
 * come from AbsPresenter.
 */
public class GroupmainNoticePresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(GroupmainNoticePresenter.class.getSimpleName());
    private IGroupMainFragView iGroupMainFragView;
    private IGroupMainBiz iGroupMainBiz;
    /**
     * Both loads share this cursor. A successful response replaces it with the server's next id,
     * and a value of "0" later makes showGroupMessageAgain stop without sending a request.
     */
    private String nextNoticeId = "0"; // 查询消息时下一页消息id 第一次请求传0
    /**
     * Each successful response overwrites this value, and the next request sends it back
     * unchanged.
     */
    private String needDayRank = "0"; // 消息、排行榜信息需要返回的天数
    /**
     * Holds every message shown so far. The first load sets it to the response's own list object
     * and later pages are appended to it, so the view always receives the accumulated list rather
     * than a single page.
     */
    private List<GroupInfoListQueryRespBody.GroupMsg> groupMsgListFirst;
    private List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList;

    public GroupmainNoticePresenter(IGroupMainFragView iGroupMainFragView,
            GroupMainBiz iGroupMainBiz) {
        this.iGroupMainFragView = iGroupMainFragView;
        this.iGroupMainBiz = iGroupMainBiz;

    }

    /**
     * Loads the first page. The network check runs on the caller's thread; if it fails, no request
     * is made and the no-network view is shown rather than the toast used for later pages.
     */
    public void showGroupMessage(final String groupId) {
        if (NetworkUtils.isNetworkAvailable()) {
            // The blocking biz call runs on the executor, so every view call below is posted back
            // through postExeUiThread.
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        GroupInfoListQueryResp groupMessage = iGroupMainBiz
                                .getGroupMessage(groupId, null, nextNoticeId, needDayRank, "001");
                        final String resultCode = groupMessage.getResultCode();
                        if (resultCode.equals("0000")) {
                            GroupInfoListQueryRespBody.GroupMsgResp groupMsgResp = groupMessage
                                    .getBodyRes().getGroupMsgResp();
                            // The cursor fields are updated before the list is checked, so even an
                            // empty first page moves the paging state forward.
                            nextNoticeId = groupMsgResp.getNextNoticeId();
                            needDayRank = groupMsgResp.getNeedDayRank();
                            // Replaces any list from earlier loads and drops pages appended to it,
                            // so calling this again restarts the list from this response.
                            groupMsgListFirst = groupMsgResp.getGroupMsgList();
                            if (groupMsgListFirst == null || groupMsgListFirst.size() == 0) {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView.showNoDataView();
                                    }
                                });
                            } else {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The runnable reads the field when it runs on the UI
                                        // thread, not when it is posted.
                                        iGroupMainFragView
                                                .showRankOrNoticeList(groupMsgListFirst);
                                    }
                                });

                            }
                        } else if (resultCode.equals("0043")) { //选择的用户状态不正确
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView
                                            .showUserStateErrorDialog(R.string.group_userStateException);
                                }
                            });
                        } else if (resultCode.equals("0029")) { //Token验证失败
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView.showTokenFail();
                                }
                            });
                        } else {
                            // Codes other than the three handled here, including "0002", only
                            // reach the log and leave the view without a callback.
                            LOGGER.error("ERROR: 群公告界面" + resultCode);
                        }
                    } catch (Throwable e) {
                        // Any Throwable, such as a null result code or a missing body, is printed
                        // and logged, and the view gets no callback.
                        e.printStackTrace();
                        LOGGER.error("ERROR: 群公告界面" + e);
                    }
                }
            });
        } else {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    iGroupMainFragView.showNoNetWorkView();
                }
            });
        }

    }

    /**
     * 群消息第二页开始
     */
    public void showGroupMessageAgain(final String groupId) {
        // When the network is unavailable, a later page shows a toast instead of the no-network
        // view used by showGroupMessage.
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This check runs on the worker thread before any request. For example, if
                        // the last response returned nextNoticeId "0", or showGroupMessage never
                        // succeeded so the field keeps its initial "0", this returns at once with
                        // showNoMoreData.
                        if (nextNoticeId.equals("0")) {  // nextNoticeId 为 0 表示没有下一页
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView.showNoMoreData();
                                }
                            });
                            return;
                        }
                        GroupInfoListQueryResp groupMessage = iGroupMainBiz
                                .getGroupMessage(groupId, null, nextNoticeId, needDayRank, "001");
                        final String resultCode = groupMessage.getResultCode();
                        if (resultCode.equals("0000")) {
                            GroupInfoListQueryRespBody.GroupMsgResp groupMsgResp = groupMessage
                                    .getBodyRes().getGroupMsgResp();
                            // The cursor is updated from this page before anything is appended, so
                            // the next call continues from here.
                            nextNoticeId = groupMsgResp.getNextNoticeId();
                            needDayRank = groupMsgResp.getNeedDayRank();
                            // This local holds only the new page and shadows the field of the same
                            // name.
                            List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList = groupMsgResp.getGroupMsgList();
                            // An empty or null page is handled like the "0002" code: nothing is
                            // appended and the view is told there is no more data.
                            if (groupMsgList == null || groupMsgList.size() == 0) {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView.showNoMoreData();
                                    }
                                });
                            } else {
                                // The field is null only when the first page's list was null while
                                // nextNoticeId was not "0". In that case this page starts a fresh
                                // list.
                                if (groupMsgListFirst == null) {
                                    groupMsgListFirst = new ArrayList<>();
                                }
                                // Appends in place, possibly to the list object taken from the
                                // first response, and then hands the whole accumulated list to the
                                // view, not just the new page.
                                groupMsgListFirst.addAll(groupMsgList);
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView
                                                .showRankOrNoticeListAgain(groupMsgListFirst);
                                    }
                                });

                            }
                        } else if (resultCode.equals("0002")) { //返回数据为空
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView.showNoMoreData();
                                }
                            });
                        } else if (resultCode.equals("0043")) { //选择的用户状态不正确
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView
                                            .showUserStateErrorDialog(R.string.group_userStateException);
                                }
                            });
                        } else if (resultCode.equals("0029")) { //Token验证失败
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView.showTokenFail();
                                }
                            });
                        } else {
                            // Any other code is only logged.
                            LOGGER.error("ERROR: 群公告界面" + resultCode);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LOGGER.error("ERROR: 群公告界面" + e);
                    }
                }
            });
        } else {
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    iGroupMainFragView.showNoNetWorkViewToast();
                }
            });

        }
    }

}
