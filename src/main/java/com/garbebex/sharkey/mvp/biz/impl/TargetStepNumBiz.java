/*
 * Manages a user's sports profile and target step count. uploadSportInfo sends the profile to the
 * server through SportParamSetReq, while the other methods write and read UserSportsInfo records
 * through one IUserSportsInfoDb held by each instance. Uploading and saving locally are separate
 * calls, so a caller that wants both must make both.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.db.interf.IUserSportsInfoDb;
import com.garbebex.sharkey.mvp.biz.ITargetStepNumBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.sport.req.SportParamSetReq;

/**
 * 设置运动目标的业务实现类
 */
public class TargetStepNumBiz implements ITargetStepNumBiz {

    /**
     * A single database helper per instance is shared by every method below.
     */
    private IUserSportsInfoDb iUserSportsInfoDb = new UserSportsInfoDbImpl();

    @Override
    public NoBodyResp uploadSportInfo(String height, String age, String sex, String weight, String targetSteps,String strideType,String strideHeight,String targetDis,String targetCal,String targetDura) throws Throwable {
        // All ten values pass through unchanged as strings with no checks or conversion here, and
        // exceptions from the request reach the caller.
        return SportParamSetReq.sportParamSet(height, age, sex,weight,targetSteps,strideType,strideHeight, targetDis, targetCal, targetDura);
    }

    @Override
    public void saveSportsInfo(String userID, String userSex, String userAge, String userWeight, String userHeight, String targetStepNum, String strideParams) {
        // Stride parameters are stored in otherInfo, and fields not set here keep the bean's
        // defaults.
        UserSportsInfo userSportsInfo = new UserSportsInfo();
        userSportsInfo.setUserId(userID);
        userSportsInfo.setUserSex(userSex);
        userSportsInfo.setUserAge(userAge);
        userSportsInfo.setUserHeight(userHeight);
        userSportsInfo.setUserWeight(userWeight);
        userSportsInfo.setTargetStepNum(targetStepNum);
        userSportsInfo.setOtherInfo(strideParams);
        iUserSportsInfoDb.insertUserSportsInfo(userSportsInfo);
    }

    @Override
    public void insertUserSportsInfo(UserSportsInfo userSportsInfo){
        iUserSportsInfoDb.insertUserSportsInfo(userSportsInfo);
    }

    @Override
    public void updateTargetStemNum(String stepNum, String userId) {
        // This is a read-modify-write that keeps every other stored field. It does nothing when no
        // record exists for userId.
        UserSportsInfo userSportsInfo = iUserSportsInfoDb.getUserSportsInfo(userId);
        if(userSportsInfo != null){
            userSportsInfo.setTargetStepNum(stepNum);
            iUserSportsInfoDb.updateSportInfo(userSportsInfo);
        }
    }

    @Override
    public String getTargetStepNumFromDb() {
        // Looks up the record of the user id that UserModelImpl currently returns, and yields null
        // when there is no record.
        UserSportsInfo userSportsInfo = iUserSportsInfoDb.getUserSportsInfo(UserModelImpl.getUserId());
        return userSportsInfo != null ? userSportsInfo.getTargetStepNum() : null;
    }

    @Override
    public UserSportsInfo getUserSportsInfoFromDb(String userId) {
        return iUserSportsInfoDb.getUserSportsInfo(userId);
    }
}
