/*
 * Body of the 0511 request. XStream writes a PhoneSoftParam element holding the UserId and Token
 * that the constructor stores into the nested holder. The holder is created with the field.
 * setPhoneSoftParam replaces it, and passing null removes the user data.
 */
package com.garbebex.sharkey.network.bean.account.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class UserParamSetDownloadBodyReq extends AbsBody {

    @XStreamAlias("PhoneSoftParam")
    private PhoneSoftParam phoneSoftParam = new PhoneSoftParam();

    public UserParamSetDownloadBodyReq(String userId, String token) {
        phoneSoftParam.setUserId(userId);
        phoneSoftParam.setToken(token);
    }

    public PhoneSoftParam getPhoneSoftParam() {
        return phoneSoftParam;
    }

    public void setPhoneSoftParam(PhoneSoftParam phoneSoftParam) {
        this.phoneSoftParam = phoneSoftParam;
    }

    /**
     * This class has no alias of its own, so the element name comes from the alias on the field
     * above.
     */
    static class PhoneSoftParam {
        /**
         * The Java field is spelled UserId, but the alias, not that name, sets the element name.
         */
        @XStreamAlias("UserId")
        private String UserId;
        @XStreamAlias("Token")
        private String token;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
