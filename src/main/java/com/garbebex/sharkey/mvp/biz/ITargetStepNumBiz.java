/*
 * Sport targets and body data, held locally and on the server. Only the upload declares Throwable.
 * The stored steps value and its update use strings.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.network.bean.NoBodyResp;

/**
 * 目标步数和运动参数
 */
public interface ITargetStepNumBiz {

    /**
     * Ten string parameters, in the order height, age, sex, weight, then the targets. Callers must
     * keep this order.
     */
    NoBodyResp uploadSportInfo(String height, String age, String sex, String weight, String targetSteps,String strideType,String strideHeight,String targetDis,String targetCal,String targetDura) throws Throwable;

    /**
     * The profile order here differs from uploadSportInfo: sex, age, weight, height.
     */
    void saveSportsInfo(String userID, String userSex, String userAge, String userWeight, String userHeight, String targetStepNum, String strideParams);

    void insertUserSportsInfo(UserSportsInfo userSportsInfo);

    void updateTargetStemNum(String stepNum, String userId);

    String getTargetStepNumFromDb();

    UserSportsInfo getUserSportsInfoFromDb(String userId);
}
