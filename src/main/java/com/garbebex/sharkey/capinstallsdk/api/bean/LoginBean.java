package com.garbebex.sharkey.capinstallsdk.api.bean;

import com.garbebex.sharkey.capinstallsdk.api.annotation.Input;
import com.garbebex.sharkey.capinstallsdk.api.annotation.Output;

/**
 * Signs the user in to the card issue service; the answer's userId and token are kept by it.
 */
public class LoginBean {
    @Input
    private String mobile;
    @Output
    private String userId;
    @Output
    private String token;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
