/*
 * Loads the user's group list page by page on a background executor and reports each result to the
 * view on the UI thread. showMyGroupList resets the paging cursor, fetches the first page and
 * replaces the stored list; showMyGroupListAgain fetches the page after the cursor and appends it
 * to that list. The fields groupInfoList, nextGroupId and pageGeneration are shared between these
 * tasks, and the generation counter lets a pending append be dropped when a first-page load starts
 * after it. Result code "0000" shows data, "0029" reports a token failure, "0002" means empty or
 * no more data, and any other code or thrown error shows the network-failure view.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import com.garbebex.sharkey.mvp.biz.group.IMyGroupBiz;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.group.IMyGroupView;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupListQueryRespBody;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyGroupPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(MyGroupPresenter.class.getSimpleName());

    private IMyGroupView mMyGroupView;
    private IMyGroupBiz mMyGroupBiz;
    /**
     * Sent unchanged as the first argument of every queryGrouplist call; nothing in this class
     * changes it.
     */
    private String type = "1";
    /**
     * Paging cursor sent with each request; "0" asks for the first page, and when the server
     * returns "0" there is no further page.
     */
    private String nextGroupId = "0";
    /**
     * List handed to the view: replaced by first-page loads, extended by next-page loads, and null
     * until a first page succeeds.
     */
    private List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groupInfoList;
    /**
     * Bumped on every first-page load so that next-page results started earlier are dropped.
     */
    private int pageGeneration;

    public MyGroupPresenter(IMyGroupView pMyGroupView, IMyGroupBiz pMyGroupBiz) {
        this.mMyGroupView = pMyGroupView;
        this.mMyGroupBiz = pMyGroupBiz;
    }

    public void showMyGroupList() {
        synchronized (this) {
            // Incrementing under the lock makes any next-page task that captured the old value
            // discard its result instead of appending to the list this load is about to replace.
            pageGeneration++;
            nextGroupId = "0";
        }
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {


                    try {
                        // Runs on the executor thread, so the network call does not block the UI.
                        final GroupListQueryResp resp = mMyGroupBiz.queryGrouplist(type, nextGroupId);
                        String resultCode = resp.getResultCode();
                        LOGGER.debug("mygroup==" + resultCode);
                        switch (resultCode) {
                            case "0000":
                                // Replaces rather than appends, so a reload drops all previously
                                // appended pages.
                                groupInfoList = resp.getBodyRes().getGroupInfoResp().getGroupInfoList();
                                nextGroupId = resp.getBodyRes().getGroupInfoResp().getNextGroupId();
                                LOGGER.debug("nextGroupId11111111" + nextGroupId);
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The runnable reads the shared fields when it runs on the
                                        // UI thread, not when it is posted.
                                        if (null != groupInfoList && groupInfoList.size() != 0) {
                                            mMyGroupView.showGroupList(groupInfoList);

                                            // A first page can already be the last: for example, 5
                                            // groups with nextGroupId "0" shows the 5 rows and the
                                            // no-more-data state together.
                                            if (nextGroupId.equals("0")) {
                                                mMyGroupView.showNoMoreData();
                                            }
                                        } else {
                                            mMyGroupView.setEmptyViewVisible();
                                        }
                                    }
                                });
                                break;
                            case "0029":
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMyGroupView.tokenFail();
                                    }
                                });
                                break;
                            // On the first page "0002" is shown as an empty list, whereas the
                            // next-page path treats it as the end of data.
                            case "0002":
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMyGroupView.setEmptyViewVisible();
                                    }
                                });
                                break;
                            default:
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMyGroupView.showNetWorkFailView();
                                    }
                                });
                                break;
                        }


                    } catch (Throwable e) {
                        // A null response or body also lands here, because the getter chain
                        // throws, so the user sees the network-failure view.
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mMyGroupView.showNetWorkFailView();
                            }
                        });
                    }
                }

            });
        } else {
            // Called directly on the caller's thread, whereas the next-page method posts this same
            // call to the UI thread.
            mMyGroupView.showNetWorkFailView();
        }
    }

    public void showMyGroupListAgain() {
        final int generation;
        synchronized (this) {
            // Snapshot of the generation this request belongs to, compared again once the response
            // arrives.
            generation = pageGeneration;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Cursor "0" means the server reported no more pages, so no request is
                        // sent.
                        if (nextGroupId.equals("0")) {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    mMyGroupView.showNoMoreData();
                                }
                            });
                            return;
                        }
                        final GroupListQueryResp resp = mMyGroupBiz.queryGrouplist(type, nextGroupId);
                        String resultCode = resp.getResultCode();
                        LOGGER.debug("mygroup==" + resultCode);
                        switch (resultCode) {
                            case "0000":

                                final List<GroupListQueryRespBody.GroupListQueryRespGroupInfo> groupInfoListTemp = resp.getBodyRes()
                                        .getGroupInfoResp().getGroupInfoList();
                                synchronized (MyGroupPresenter.this) {
                                    // Example: this task captured generation 3, and a reload
                                    // raised it to 4 before the response came back, so the page is
                                    // discarded with no view update.
                                    if (generation != pageGeneration) {
                                        return;
                                    }
                                    // Null when no first page has succeeded yet, so the appended
                                    // page becomes the whole list.
                                    if (groupInfoList == null) {
                                        groupInfoList = new ArrayList<>();
                                    }
                                    groupInfoList.addAll(groupInfoListTemp);
                                    // Cursor and list are updated under the same lock, so a reload
                                    // cannot interleave between them.
                                    nextGroupId = resp.getBodyRes().getGroupInfoResp().getNextGroupId();
                                }
                                LOGGER.debug("nextGroupId22222222" + nextGroupId);

                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The toast depends on the size of the new page, but the
                                        // view is given the whole accumulated list.
                                        if (groupInfoListTemp.size() == 0) {
                                            mMyGroupView.showToast(R.string.group_nodata);
                                        } else {
                                            mMyGroupView.showGroupListAgain(groupInfoList);
                                        }
                                    }
                                });
                                break;
                            case "0029":
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMyGroupView.tokenFail();
                                    }
                                });
                                break;
                            case "0002":
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On this path "0002" is taken to mean that paging has
                                        // reached the end.
                                        mMyGroupView.showNoMoreData();
                                    }
                                });
                                break;
                            default:
                                postExeUiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mMyGroupView.showNetWorkFailView();
                                    }
                                });
                                break;
                        }


                    } catch (Throwable e) {
                        e.printStackTrace();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mMyGroupView.showNetWorkFailView();
                            }
                        });

                    }
                }
            });
        } else {
            // Posted to the UI thread like every other view call in this method.
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    mMyGroupView.showNetWorkFailView();
                }
            });

        }
    }
}
