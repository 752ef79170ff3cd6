/*
 * Builds the login request body: the constructor copies nation code, mobile, password and
 * verification code into a nested User. XStream writes it under the aliases User, Mail, Mobile,
 * NationCode, Password and VerifyCode.
 */
package com.garbebex.sharkey.network.bean.account;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/**
 * 用户登录请求数据体
 */
public class UserLoginBodyReq extends AbsBody {
    @XStreamAlias("User")
    private User user = new User();

    public UserLoginBodyReq(String nationCode,String mobile, String password,String verifyCode) {
        user.setNationCode(nationCode);
        user.setMobile(mobile);
        user.setPassword(password);
        // Mail is always set to an empty string here, while the other four fields take the
        // arguments as given, including null.
        user.setMail("");
        user.setVerifyCode(verifyCode);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Static nested class, so a User carries no reference to its enclosing body object.
     */
    static class User {
        @XStreamAlias("Mail")
        private String Mail;
        @XStreamAlias("Mobile")
        private String Mobile;
        @XStreamAlias("NationCode")
        private String NationCode;
        @XStreamAlias("Password")
        private String Password;
        @XStreamAlias("VerifyCode")
        private String VerifyCode;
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
        public String getPassword() {
            return Password;
        }
        public void setPassword(String password) {
            Password = password;
        }
        public String getMail() {
            return Mail;
        }
        public void setMail(String mail) {
            Mail = mail;
        }
        public String getVerifyCode() {
            return VerifyCode;
        }
        public void setVerifyCode(String verifyCode) {
            VerifyCode = verifyCode;
        }
        
    }

}
