/*
 * Data object for one row of the sports info table, keyed by a String userId. All seven fields are
 * held as text, even age, weight, height and the step target, so any numeric use needs parsing
 * first.
 */
package com.garbebex.sharkey.db.bean;

/**
 * Entity of table "userSportsInfo".
 */
public class UserSportsInfo {

    private String userId;
    private String userSex;
    private String userAge;
    private String userWeight;
    private String userHeight;
    private String targetStepNum;
    /**
     * A free-form text field; this class gives it no structure.
     */
    private String otherInfo;

    public UserSportsInfo() {
    }

    /**
     * Sets only userId; the six other fields stay null.
     */
    public UserSportsInfo(String userId) {
        this.userId = userId;
    }

    /**
     * Seven String arguments in field order. Because they share one type, a swapped pair compiles
     * but fills the wrong fields.
     */
    public UserSportsInfo(String userId, String userSex, String userAge, String userWeight, String userHeight, String targetStepNum, String otherInfo) {
        this.userId = userId;
        this.userSex = userSex;
        this.userAge = userAge;
        this.userWeight = userWeight;
        this.userHeight = userHeight;
        this.targetStepNum = targetStepNum;
        this.otherInfo = otherInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserWeight() {
        return userWeight;
    }

    public void setUserWeight(String userWeight) {
        this.userWeight = userWeight;
    }

    public String getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(String userHeight) {
        this.userHeight = userHeight;
    }

    public String getTargetStepNum() {
        return targetStepNum;
    }

    public void setTargetStepNum(String targetStepNum) {
        this.targetStepNum = targetStepNum;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

}
