/*
 * Body of the 0108 request. XStream aliases map it to a User element holding UserId, Token,
 * BusiType and LocationInfo. The nested holder is created with the field, and the constructor
 * fills all four values into it, so the body is complete once built. setUser replaces the whole
 * holder.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class LocationAndWeatherReqBody extends AbsBody {
    /**
     * The field alias names the element written for this body, and it matches the alias placed on
     * the nested class.
     */
    @XStreamAlias("User")
    private LocationAndWeatherReqUser user = new LocationAndWeatherReqUser();

    public LocationAndWeatherReqBody(String userId, String token, String busiType, String locationInfo) {
        user.setBusiType(busiType);
        user.setLocationInfo(locationInfo);
        user.setToken(token);
        user.setUserId(userId);
    }

    public LocationAndWeatherReqUser getUser() {
        return user;
    }

    /**
     * Passing null leaves the body without user data, since nothing recreates the holder.
     */
    public void setUser(LocationAndWeatherReqUser user) {
        this.user = user;
    }

    @XStreamAlias("User")
    static class LocationAndWeatherReqUser {
        /**
         * Each alias fixes the element name, so renaming a Java field leaves the written element
         * names unchanged.
         */
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("BusiType")
        private String busiType;
        @XStreamAlias("LocationInfo")
        private String locationInfo;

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

        public String getBusiType() {
            return busiType;
        }

        public void setBusiType(String busiType) {
            this.busiType = busiType;
        }

        public String getLocationInfo() {
            return locationInfo;
        }

        public void setLocationInfo(String locationInfo) {
            this.locationInfo = locationInfo;
        }
    }
}
