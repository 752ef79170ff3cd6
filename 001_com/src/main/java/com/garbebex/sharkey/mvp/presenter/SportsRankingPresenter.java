package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.mvp.biz.ISportsRankingBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.ISportsRankingView;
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

    private UserRankInfo curUserInfo;
    private List<UserRankInfo> userInfoList = new ArrayList<>();
    private int suspendIndex;
    private int count = 0;
    private String cityCode;
    private Bitmap roundBitmap = null;

    public void initData() {
        cityCode = sportsRankingBiz.getLastCityCode();
        //设置本地用户的头像
        roundBitmap = sportsRankingBiz.getImageBitmap();
        sportsRankingView.setHeadPic(roundBitmap);
    }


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
                        if (StringUtils.isBlank(rankTitle) == false) {
                            postExeUiThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    sportsRankingView.setTitle(rankTitle);
                                }
                            });
                        }
                        if (ret != null && ret.size() > 1) {
                            //当前用户信息
                            curUserInfo = ret.get(0);
                            //挂起的item
                            suspendIndex = Integer.parseInt(curUserInfo.getUserRank());
                            LOGGER.info("suspendIndex:" + suspendIndex);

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

    private void getRankInfoSuccess() {
        //设置个人信息
        int rank = Integer.parseInt(curUserInfo.getUserRank());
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
                if (userInfoList != null && userInfoList.size() > 0) {
                    sportsRankingView.setRankTopInfo(userInfoList.get(0));
                }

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

    public void onResult(Intent intent) {
        UserRankInfo tt = (UserRankInfo) intent.getExtras().getParcelable("UserRankInfo");
        int index = Integer.parseInt(tt.getUserRank());
        userInfoList.set(index - 1, tt);

        sportsRankingView.updataListView(userInfoList);
    }

    public String getCurUserName(){
        if(curUserInfo != null){
            return curUserInfo.getNickName();
        }else{
            return "";
        }
    }
}
