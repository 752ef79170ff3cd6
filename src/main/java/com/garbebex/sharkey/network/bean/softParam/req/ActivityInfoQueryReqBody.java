/*
 * Wraps the activity query parameters in a PhoneSoftParam element that XStream writes with UserId,
 * Token and ActivityIDS children.
 */
package com.garbebex.sharkey.network.bean.softParam.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

public class ActivityInfoQueryReqBody extends AbsBody {

   /**
    * Initialised at declaration so the constructor can fill it. If setPhoneSoftParam replaces it,
    * the replacement is what gets serialised.
    */
   @XStreamAlias("PhoneSoftParam")
   private PhoneSoftParam phonesoftparam = new PhoneSoftParam();

   public ActivityInfoQueryReqBody(String userId, String token, String activityIds) {
       phonesoftparam.setUserId(userId);
       phonesoftparam.setToken(token);
       phonesoftparam.setActivityIDS(activityIds);
   }

    public PhoneSoftParam getPhoneSoftParam() {
        return phonesoftparam;
    }

    public void setPhoneSoftParam(PhoneSoftParam phonesoftparam) {
        this.phonesoftparam = phonesoftparam;
    }
    /**
     * A nested static class with no class alias, so its element name comes from the field alias
     * above.
     */
    static class  PhoneSoftParam {
        @XStreamAlias("UserId")
        private String UserId;

        @XStreamAlias("Token")
        private String Token;

        /**
         * activityIds travels as one String, unsplit and unchecked, in whatever format the caller
         * passed.
         */
        @XStreamAlias("ActivityIDS")
        private String ActivityIDS;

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
        public String getActivityIDS() {
            return ActivityIDS;
        }

        public void setActivityIDS(String activityIds) {
           ActivityIDS = activityIds;
        }
    }
}
