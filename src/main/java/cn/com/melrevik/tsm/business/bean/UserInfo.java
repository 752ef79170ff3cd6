/*
 * Plain holder for one platform user's account and contact data. Callers fill it before register,
 * registerVer2 and the modify requests, and queryUserInfo fills it from an answer. No setter
 * checks or converts its value. Fields are independent of one another.
 */
package cn.com.melrevik.tsm.business.bean;

/**
 * A user of the platform. certType and userType are -1 while unknown.
 */
public class UserInfo {
    private String userName;
    private String password;
    private String realName;
    private String phone;
    private String mail;
    private String certNo;
    /**
     * The -1 defaults mean "not set". register, registerVer2 and both modify requests send tag 7
     * only while certType is not -1. queryUserInfo leaves certType and userType at -1 when the
     * answer lacks tag 7 or tag 1.
     */
    private int certType = -1;
    private int userType = -1;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
