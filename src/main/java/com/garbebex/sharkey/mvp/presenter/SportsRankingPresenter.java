/*
 * Acts as the presenter for the step-ranking screen. initData loads the last city code and the
 * user's avatar. A city or group ranking is then fetched on threadExecutor: the first entry
 * becomes the current user and the rest the list, and view updates are posted to the UI thread. A
 * second constructor adapts SportsRankingView to ISportsRankingView and keeps it for onScroll
 * pinning. getFirstLikeMe computes a list position, and onResult swaps in an edited row.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.mvp.biz.ISportsRankingBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.ISportsRankingView;
import com.garbebex.sharkey.mvp.view.SportsRankingView;
import android.widget.RelativeLayout;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportsRankingPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(SportsRankingPresenter.class.getSimpleName());

    private ISportsRankingView sportsRankingView;
    private ISportsRankingBiz sportsRankingBiz;

    public SportsRankingPresenter(ISportsRankingBiz sportsRankingBiz, ISportsRankingView view) {
        this.sportsRankingBiz = sportsRankingBiz;
        this.sportsRankingView = view;
    }

    /**
     * SportsRankingActivity draws the ranking through SportsRankingView, whose methods stand
     * for ISportsRankingView's under other names; the current user's row is pinned by onScroll.
     */
    public SportsRankingPresenter(ISportsRankingBiz sportsRankingBiz, final SportsRankingView view) {
        // The adapter is stored as sportsRankingView, so every presenter call to the interface
        // reaches the concrete view through it. rankView can be set only after this(...) returns.
        this(sportsRankingBiz, new ISportsRankingView() {
            public void setHeadPic(Bitmap bitmap) { view.setAvatar(bitmap); }
            public void setCurUserInvisible() { view.hideCurUser(); }
            public void setCurUser() { view.alignCurUserBottom(view.createCurUserParams()); }
            public void setCurUserColorRank1() { view.setHighlightColor(); }
            public void setCurUserColorRank2() { view.setWarningColor(); }
            public void setCurUserColorRank3() { view.setAlertColor(); }
            public void setCurUserColorRankElse() { view.setDefaultColor(); }
            public void setRankTopInfo(UserRankInfo userRankInfo) { }
            public RelativeLayout.LayoutParams getCurUserLayoutParams() { return view.createCurUserParams(); }
            public void setTitle(String title) { view.setCityArea(title); }
            public void setCurUserData(String rank, String nickname, String voteNum, String stepNum) {
                view.setRankInfo(rank, nickname, voteNum, stepNum);
            }
            public int getBottomNum() { return view.getItemHeightCount(); }
            public void showListView(List<UserRankInfo> listDatas, int first, Bitmap headPic, int i) {
                view.showRankList(listDatas, first, headPic);
            }
            public void showLoadingDialog(int content) { view.showLoading(content); }
            public void showSingleBtnDialog(int content) { view.showError(content); }
            public void dismissAllDialog() { view.dismissDialogs(); }
            public void showToast(int content) { view.showToast(content); }
            public void updataListView(List<UserRankInfo> listDatas) { view.updateRankList(listDatas); }
        });
        // Only this constructor sets rankView; with the interface constructor it stays null and
        // onScroll does nothing.
        this.rankView = view;
    }

    private SportsRankingView rankView;

    /**
     * Call this before loadRankList: the ranking request sends cityCode, which stays null until
     * initData has run.
     */
    public void loadUserInfo() {
        initData();
    }

    public void loadRankList() {
        requestSportsRanking();
    }

    /**
     * The current user's row (suspendIndex, counted from 1) is pinned to the top while it is
     * above the visible rows, to the bottom while below, and hidden while it is in sight.
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount) {
        // Example: suspendIndex 12 gives row 11. With firstVisibleItem 3 and visibleItemCount 8,
        // rows 3 to 10 are visible; 11 is not below 11, so the row is pinned to the bottom.
        if (rankView == null || curUserInfo == null || suspendIndex <= 0) {
            return;
        }
        int row = suspendIndex - 1;
        if (row < firstVisibleItem) {
            rankView.alignCurUserTop(rankView.createCurUserParams());
        } else if (row >= firstVisibleItem + visibleItemCount) {
            rankView.alignCurUserBottom(rankView.createCurUserParams());
        } else {
            rankView.hideCurUser();
        }
    }

    /**
     * Scroll state is ignored; pinning depends only on the positions passed to onScroll.
     */
    public void onScrollStateChanged(int scrollState) {
    }

    /**
     * Holds the first downloaded entry (the current user), removed from the list before display.
     */
    private UserRankInfo curUserInfo;
    /**
     * Ranked rows other than the current user; onResult expects row index = rank - 1.
     */
    private List<UserRankInfo> userInfoList = new ArrayList<>();
    /**
     * The current user's numeric rank, counted from 1; 0 or less turns off pinning in onScroll.
     */
    private int suspendIndex;
    private int count = 0;
    private String cityCode;
    /**
     * The avatar from the business layer, reused as the user's picture when the list is shown.
     */
    private Bitmap roundBitmap = null;

    public void initData() {
        cityCode = sportsRankingBiz.getLastCityCode();
        //设置本地用户的头像
        roundBitmap = sportsRankingBiz.getImageBitmap();
        sportsRankingView.setHeadPic(roundBitmap);
    }


    /**
     * With no network, the error dialog shows at once on the calling thread and no loading dialog
     * appears. Otherwise the download runs in the background, and any Throwable, including a
     * failed cast or a non-numeric rank, ends in the exception dialog.
     */
    public void requestSportsRanking() {
        if (NetworkUtils.isNetworkAvailable()) {
            sportsRankingView.showLoadingDialog(R.string.traffic_searching);
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, Object> resultMap = sportsRankingBiz.dowmloadSportsRank(cityCode);

                        List<UserRankInfo> ret = (List<UserRankInfo>) resultMap.get("userRankInfoList");
                        final String rankTitle = (String) resultMap.get("rankTitle");
                        // The title is posted on its own, so it is shown even when the list then
                        // turns out empty.
                        if (StringUtils.isBlank(rankTitle) == false) {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    sportsRankingView.setTitle(rankTitle);
                                }
                            });
                        }
                        // More than one entry is required: the current user plus at least one
                        // ranked row. Otherwise the "no data" dialog is shown.
                        if (ret != null && ret.size() > 1) {
                            //当前用户信息
                            curUserInfo = ret.get(0);
                            //挂起的item
                            suspendIndex = Integer.parseInt(curUserInfo.getUserRank());
                            LOGGER.info("suspendIndex:" + suspendIndex);

                            // Removing the user entry changes the returned list itself, which then
                            // becomes userInfoList.
                            ret.remove(0);
                            userInfoList = ret;

                            getRankInfoSuccess();
                        } else {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    sportsRankingView.dismissAllDialog();
                                    sportsRankingView.showSingleBtnDialog(R.string.group_nodata);
                                }
                            });
                        }
                    } catch (Throwable exp) {
                        exp.printStackTrace();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                sportsRankingView.dismissAllDialog();
                                sportsRankingView.showSingleBtnDialog(R.string.account_user_sports_info_exception);
                            }
                        });

                    }


                }
            });
        } else {
            sportsRankingView.showSingleBtnDialog(R.string.account_prompt_info4);
        }
    }

    public void requestSportsRankingInGroup(final String groupId, final String time) {
        if (NetworkUtils.isNetworkAvailable()) {
            sportsRankingView.showLoadingDialog(R.string.traffic_searching);
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Matches requestSportsRanking, except that it queries one group, and
                        // every "." in time becomes "-" before the call.
                        Map<String, Object> resultMap = sportsRankingBiz.dowmloadSportsRankInGroup(groupId, time.replace(".", "-"));
                        List<UserRankInfo> ret = (List<UserRankInfo>) resultMap.get("userRankInfoList");
                        final String rankTitle = (String) resultMap.get("rankTitle");
                        if (StringUtils.isBlank(rankTitle) == false) {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    sportsRankingView.setTitle(rankTitle);
                                }
                            });
                        }
                        if (ret != null && ret.size() > 1) {
                            curUserInfo = ret.get(0);
                            //挂起的item
                            suspendIndex = Integer.parseInt(curUserInfo.getUserRank());

                            ret.remove(0);
                            userInfoList = ret;

                            getRankInfoSuccess();
                        } else {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    sportsRankingView.dismissAllDialog();
                                    sportsRankingView.showSingleBtnDialog(R.string.group_nodata);
                                }
                            });
                        }
                    } catch (Throwable exp) {
                        exp.printStackTrace();
                        postExeUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                sportsRankingView.dismissAllDialog();
                                sportsRankingView.showSingleBtnDialog(R.string.account_user_sports_info_exception);
                            }
                        });
                    }


                }
            });
        } else {
            sportsRankingView.showSingleBtnDialog(R.string.account_prompt_info4);
        }
    }

    /**
     * Runs on the worker thread and posts each view change to the UI thread. The rank is parsed
     * before any truncation, so the colour choice and suspendIndex use the real number.
     */
    private void getRankInfoSuccess() {
        //设置个人信息
        int rank = Integer.parseInt(curUserInfo.getUserRank());
        // Only the display text changes: 1000 shows as "999+". The later check against "0" is
        // unaffected.
        if (rank >= 1000)
            curUserInfo.setUserRank("999+");
        //设置用户名颜色
        if (rank == 1) {//第一名
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    sportsRankingView.setCurUserColorRank1();
                }
            });
        } else if (rank == 2) {//第二名
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    sportsRankingView.setCurUserColorRank2();
                }
            });
        } else if (rank == 3) {//第三名
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    sportsRankingView.setCurUserColorRank3();
                }
            });
        } else {//其它
            postExeUiThread.post(new Runnable() {
                @Override
                public void run() {
                    sportsRankingView.setCurUserColorRankElse();
                }
            });
        }

        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {

                sportsRankingView.setCurUserData(curUserInfo.getUserRank(), curUserInfo.getNickName(),
                        curUserInfo.getWalkNum(), curUserInfo.getVotedNum());

                //设置头部信息
                LOGGER.info("======userInfoList:" + userInfoList.size());
                // The top row is the first entry left after the current user was removed.
                if (userInfoList != null && userInfoList.size() > 0) {
                    sportsRankingView.setRankTopInfo(userInfoList.get(0));
                }

                // A rank of "0" hides the pinned row for the current user; any other rank shows
                // it.
                if ("0".equals(curUserInfo.getUserRank())) {
                    sportsRankingView.setCurUserInvisible();
                } else {
                    sportsRankingView.setCurUser();
                }

                //显示List
                sportsRankingView.showListView(userInfoList, suspendIndex, roundBitmap, getFirstLikeMe(userInfoList));

                sportsRankingView.dismissAllDialog();
                LOGGER.info("=====suspendIndex:" + suspendIndex);
            }
        });

    }

    /**
     * Returns a 1-based list position, or 0. i+1 is the position of the first row with isLikeMe; 0
     * if there is none.
     */
    private int getFirstLikeMe(List<UserRankInfo> userInfoList) {

        int flikemeindex = 0;

        if (userInfoList == null || userInfoList.size() == 0) {
            return 0;
        }

        for (int i = 0; i < userInfoList.size(); i++) {
            if (userInfoList.get(i).isLikeMe()) {
                flikemeindex = i + 1;
                break;
            }
        }

        //List少于底部显示个数的就不用做要不要抬起数据的操作了
        if (userInfoList.size() < sportsRankingView.getBottomNum()) {
            if (flikemeindex > 1) {
                flikemeindex = userInfoList.size();
            } else {
                flikemeindex = 0;
            }
        } else {
            //把数据抬高底部显示个数一半的位置
            flikemeindex = flikemeindex - (sportsRankingView.getBottomNum() / 2);
            if (flikemeindex == 0) {
                flikemeindex = 1;
            } else if (flikemeindex < 0) {
                flikemeindex = 0;
            }
        }


        LOGGER.info("============firstLikeMe:" + flikemeindex);

        return flikemeindex;
    }

    /**
     * Expects a parcelable "UserRankInfo" extra whose rank is a plain number from 1 to the list
     * size. A display value such as "999+" makes parseInt throw, and an out-of-range rank makes
     * set throw.
     */
    public void onResult(Intent intent) {
        UserRankInfo userRankInfo = (UserRankInfo) intent.getExtras().getParcelable("UserRankInfo");
        int index = Integer.parseInt(userRankInfo.getUserRank());
        userInfoList.set(index - 1, userRankInfo);

        sportsRankingView.updataListView(userInfoList);
    }

    /**
     * Returns "" until a ranking has loaded and set curUserInfo.
     */
    public String getCurUserName(){
        if(curUserInfo != null){
            return curUserInfo.getNickName();
        }else{
            return "";
        }
    }
}
