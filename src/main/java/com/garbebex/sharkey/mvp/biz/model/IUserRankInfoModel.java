/*
 * Declares turning a downloaded ranking into display rows, given the voted-for ids, the current
 * user and the likeMe ids, plus a getter and setter for a single UserRankInfo.
 */
package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadRespBody;

import java.util.List;

/**
 * 排行榜显示数据
 */
public interface IUserRankInfoModel {

    List<UserRankInfo> dealwithInfoList(List<SportRankDownloadRespBody.SportRankDownloadRespUserInfo> userInfoList,
                                        List<String> votedIdList,
                                        SportRankDownloadRespBody.SportRankDownloadRespCurUser curUser,
                                        List<String> likeMeIdList);

    UserRankInfo getUserRankInfo();

    void setUserRankInfo(UserRankInfo userRankInfo);
}
