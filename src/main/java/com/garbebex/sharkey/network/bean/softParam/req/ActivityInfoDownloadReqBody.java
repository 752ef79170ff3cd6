/*
 * Wraps the activity download parameters in a PhoneSoftParam element that XStream writes with
 * UserId, Token and CityCode children.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 活动信息下载
 */
public class ActivityInfoDownloadReqBody extends AbsBody {

    /**
     * The alias applies to the field below despite the blank line. Field initializers run before
     * the constructor body, so the constructor can fill the object directly.
     */
    @XStreamAlias("PhoneSoftParam")

    private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();


    public ActivityInfoDownloadReqBody(String userId, String token, String cityCode) {
        phoneSoftParam.setUserId(userId);
        phoneSoftParam.setToken(token);
        phoneSoftParam.setCityCode(cityCode);

    }

    public PhoneSoftParam getPhoneSoftParam() {
        return phoneSoftParam;
    }

    public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
        this.phoneSoftParam = phoneSoftParam;
    }


    /**
     * A package-private static class. The capitalised UserId and Token field names do not affect
     * the XML, which follows the aliases.
     */
    static class PhoneSoftParam {

        @XStreamAlias("UserId")
        private String UserId;

        @XStreamAlias("Token")
        private String Token;

        @XStreamAlias("CityCode")
        private String cityCode;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            Token = token;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }
    }
}
