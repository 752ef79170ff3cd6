/*
 * Loads a group's rank list page by page, plus a separate like summary that is shown as a list
 * header. Requests run on the background executor and view updates are posted to the UI thread.
 * The first load requests the rank list with "002"; on success, the same background task requests
 * the like data with "003" through reqLikeInfo. It then shows the list, the header, both, or the
 * no-data view. Paging state is the date cursor nextDate plus needDayRank, which all requests
 * share and each successful rank response overwrites, and showGroupMessageAgain appends later
 * pages to the held list.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.google.gson.Gson;
import com.garbebex.sharkey.mvp.biz.group.IGroupMainBiz;
import com.garbebex.sharkey.mvp.biz.gson.groupMain.JsonLike;
import com.garbebex.sharkey.mvp.biz.impl.group.GroupMainBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.group.IGroupMainFragView;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupInfoListQueryRespBody;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupmainRankPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(GroupmainRankPresenter.class.getSimpleName());
    private IGroupMainFragView iGroupMainFragView;
    private IGroupMainBiz iGroupMainBiz;
    /**
     * The rank requests and the like request all send this value. It changes only when a rank
     * response succeeds.
     */
    private String needDayRank = "0"; //信息、排行榜信息需要返回的天数
    /**
     * Evaluated once when the presenter is built, using the default locale and time zone, so a
     * presenter kept past midnight still starts from the earlier day. A null value later means
     * there are no further pages.
     */
    private String nextDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); // 排行榜查询时下一页日期，第一次传当前日期
    /**
     * Holds the first rank page and any pages appended by showGroupMessageAgain. View runnables
     * read it when they run.
     */
    private List<GroupInfoListQueryRespBody.GroupMsg> groupMsgListFirst;
    private List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList;

    public GroupmainRankPresenter(IGroupMainFragView iGroupMainFragView,
            GroupMainBiz iGroupMainBiz) {
        this.iGroupMainFragView = iGroupMainFragView;
        this.iGroupMainBiz = iGroupMainBiz;
    }

    /**
     * Checks the network on the caller's thread; the requests themselves run in reqRankInfo on the
     * executor.
     */
    public void showGroupMessage(final String groupId) {
        if (NetworkUtils.isNetworkAvailable()) {
            reqRankInfo(groupId);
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
     * Makes up to two blocking requests in one background task, first the rank list and then the
     * likes. The like request runs only after a successful rank response has rewritten the cursor
     * fields.
     */
    private void reqRankInfo(final String groupId) {
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupInfoListQueryResp groupMessage = iGroupMainBiz
                            .getGroupMessage(groupId, nextDate, null, needDayRank, "002");
                    String resultCode = groupMessage.getResultCode();
                    if (resultCode.equals("0000")) {
                        GroupInfoListQueryRespBody.GroupMsgResp groupMsgResp = groupMessage
                                .getBodyRes().getGroupMsgResp();
                        // These fields are overwritten before reqLikeInfo runs, so the like
                        // request below sends the next date returned here, not the date used for
                        // this rank request.
                        nextDate = groupMsgResp.getNextDate();
                        needDayRank = groupMsgResp.getNeedDayRank();
                        groupMsgListFirst = groupMsgResp.getGroupMsgList();
                        // When there are rank items, the like header is optional: a null result
                        // skips only addHeaderView, and the list is still shown.
                        if (groupMsgListFirst != null && groupMsgListFirst.size() != 0) {
                            LOGGER.debug("rank 有排行信息");
                            final JsonLike jsonLike = reqLikeInfo(groupId);
                            if (jsonLike != null) {
                                // This header runnable is posted before the list runnable below.
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView.addHeaderView(jsonLike);
                                    }
                                });
                            }
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView.showRankOrNoticeList(groupMsgListFirst);
                                }
                            });
                        } else {
                            LOGGER.debug("rank 无排行信息");
                            // When there are no rank items, the like data decides the screen. A
                            // null result gives the no-data view; otherwise only the header is
                            // added, and setAdapter is called without passing any rank list.
                            final JsonLike jsonLike = reqLikeInfo(groupId);
                            if (jsonLike == null) {
                                LOGGER.debug("rank 无点赞信息");
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView.showNoDataView();
                                    }
                                });
                            } else {
                                LOGGER.debug("rank 有点赞信息");
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView.addHeaderView(jsonLike);
                                        iGroupMainFragView.setAdapter();
                                    }
                                });
                            }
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
                        // "0002" is not handled on the first load, so that code, like any other
                        // unhandled code, only reaches the log.
                        LOGGER.error("ERROR: 群排行界面" + resultCode);
                    }

                } catch (Throwable e) {
                    // A thrown error ends the task with no view callback. reqLikeInfo catches its
                    // own errors, so a failed like request never reaches this catch.
                    e.printStackTrace();
                    LOGGER.error("ERROR: 群排行界面" + e);
                }
            }
        });
    }

    /**
     * 获取点赞信息
     */
    private JsonLike reqLikeInfo(String groupId) {
        // Runs synchronously on the calling worker thread and reports each failure as null: a code
        // other than "0000", a null list, or any Throwable.
        try {
            GroupInfoListQueryResp groupMessage = iGroupMainBiz
                    .getGroupMessage(groupId, nextDate, null, needDayRank, "003");
            String resultVal = groupMessage.getResultCode();
            if (resultVal.equals("0000")) {
                List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList = groupMessage
                        .getBodyRes().getGroupMsgResp().getGroupMsgList();
                // Only null is checked here. An empty list makes get(0) throw
                // IndexOutOfBoundsException, which the catch below also turns into null.
                if (groupMsgList == null) {
                    return null;
                }
                // Only the first message is read. Its msgDetail is itself a JSON string that Gson
                // parses into JsonLike, and Gson returns null when that string is null.
                String msgDetail = groupMsgList.get(0).getMsgDetail();
                JsonLike gsonDetails = new Gson().fromJson(msgDetail, JsonLike.class);
                return gsonDetails;
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the next rank page with the current cursor. Unlike the first load, it makes no like
     * request.
     */
    public void showGroupMessageAgain(final String groupId) {
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // For example, if the last successful rank response had no next date,
                        // getNextDate gave null and this stops with showNoMoreData without a
                        // request. The initial date is never null, so calling this before
                        // showGroupMessage requests the construction day's page.
                        if (nextDate == null) { // nextDate 为 null 表示没有下一页
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    iGroupMainFragView.showNoMoreData();
                                }
                            });
                            return;
                        }
                        GroupInfoListQueryResp groupMessage = iGroupMainBiz
                                .getGroupMessage(groupId, nextDate, null, needDayRank, "002");
                        String resultCode = groupMessage.getResultCode();
                        if (resultCode.equals("0000")) {
                            GroupInfoListQueryRespBody.GroupMsgResp groupMsgResp = groupMessage
                                    .getBodyRes().getGroupMsgResp();
                            // The cursor advances before the empty check, so a page with no items
                            // still moves nextDate, possibly to null.
                            nextDate = groupMsgResp.getNextDate();
                            needDayRank = groupMsgResp.getNeedDayRank();
                            List<GroupInfoListQueryRespBody.GroupMsg> groupMsgList = groupMsgResp.getGroupMsgList();
                            if (groupMsgList == null || groupMsgList.size() == 0) {
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        iGroupMainFragView.showNoMoreData();
                                    }
                                });
                            } else {
                                // The field is null when the first load's list was null, and the
                                // new page then starts a fresh list.
                                if (groupMsgListFirst == null) {
                                    groupMsgListFirst = new ArrayList<GroupInfoListQueryRespBody.GroupMsg>();
                                }
                                // Appends in place and passes the whole accumulated list to the
                                // view; the runnable reads it from the field when it runs.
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
                            LOGGER.error("ERROR: 群排行界面" + resultCode);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LOGGER.error("ERROR: 群排行界面" + e);
                    }
                }
            });
        } else {
            // When the network is unavailable, a later page shows a toast instead of the
            // no-network view used by showGroupMessage.
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    iGroupMainFragView.showNoNetWorkViewToast();
                }
            });

        }
    }
}
