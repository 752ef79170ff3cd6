/*
 * Ranking data. Rankings download as loose string-keyed maps, either city-wide or within a group,
 * and may throw any Throwable. The group-rank call returns a typed response keyed by a rank code.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.network.bean.group.resp.GroupRankInfoQueryResp;

import java.util.Map;

/**
 * 运动排行
 */
public interface ISportsRankingBiz {

    Bitmap getImageBitmap();

    String getLastCityCode();

    Map<String, Object> dowmloadSportsRank(String cityCode) throws Throwable;

    Map<String, Object> dowmloadSportsRankInGroup(String groupId, String cityCode) throws Throwable;

    /**
     * Declares no exceptions, so upload failures are not reported to the caller.
     */
    void uploadVoted(String voteUserId, String groupId);

    GroupRankInfoQueryResp dowmloadSportsRankFromGroup(String groupId, String rankCode) throws Throwable;
}
