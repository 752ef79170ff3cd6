/*
 * Holds the signed-in account and its sport settings. The account fields each have a getter and
 * setter. tokenFail, sportsInfo and every SportsInfo field are filled through setters. All account
 * values are Strings, and nothing is validated, so a null or empty value is stored as given.
 */
package com.garbebex.sharkey.mvp.biz.model.bean;

/**
 * 当前登录用户：账号、token和运动参数
 */
public class UserBean {
    private String nationCode;
    private String mobile;
    private String password;
    private String userId;
    private String token;
    /**
     * Defaults to false until setTokenFail is called.
     */
    private boolean tokenFail;
    /**
     * Stays null until setSportsInfo is called.
     */
    private SportsInfo sportsInfo;

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenFail(boolean tokenFail) {
        this.tokenFail = tokenFail;
    }

    public void setSportsInfo(SportsInfo sportsInfo) {
        this.sportsInfo = sportsInfo;
    }

    /**
     * 运动参数：年龄、身高、体重、性别、目标步数和昵称
     */
    public static class SportsInfo {
        /**
         * Every sport value is a String, height, weight and step target included, so any
         * conversion to numbers happens outside this class.
         */
        private String age;
        private String height;
        private String weight;
        private String sex;
        private String stepTarget;
        private String nickName;

        public void setAge(String age) {
            this.age = age;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStepTarget(String stepTarget) {
            this.stepTarget = stepTarget;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
