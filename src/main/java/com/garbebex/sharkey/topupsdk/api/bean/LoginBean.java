/*
 * Plain mutable holder for a login's token and user id. Nothing is validated, and both values
 * start as null.
 */
package com.garbebex.sharkey.topupsdk.api.bean;

public class LoginBean {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
