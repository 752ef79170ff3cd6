/*
 * Builds the body of the verification code request: the constructor fills a nested User with
 * nation code and mobile. XStream aliases give the element names User, Mail, Mobile and
 * NationCode.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 获取验证码请求数据体
 */
public class RandomCodeLoginBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    public RandomCodeLoginBodyReq(String nationCode,String mobile) {
        user.setNationCode(nationCode);
        user.setMobile(mobile);
        // Mail is given an empty string rather than left null, so all three User fields are set
        // once the constructor finishes.
        user.setMail("");
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    static class User {
        @XStreamAlias("Mail")
        private String Mail;
        @XStreamAlias("Mobile")
        private String Mobile;
        @XStreamAlias("NationCode")
        private String NationCode;
        public String getNationCode() {
            return NationCode;
        }
        public void setNationCode(String nationCode) {
            NationCode = nationCode;
        }
        public String getMobile() {
            return Mobile;
        }
        public void setMobile(String mobile) {
            Mobile = mobile;
        }
        public String getMail() {
            return Mail;
        }
        public void setMail(String mail) {
            Mail = mail;
        }
        
    }

}
