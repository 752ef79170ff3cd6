/*
 * Holds the three credential strings that Gson fills in getSensitiveInfo. The field names are the
 * JSON keys, so renaming a field silently leaves it null after parsing.
 */
package com.garbebex.sharkeylibrary.lnt.biz.bean;

/**
 * key 和 商户号
 */

public class LntInfoBean {

    private String lnt_key;
    private String lnt_appkey;
    private String lnt_merchId;

    public String getLnt_merchId() {
        return lnt_merchId;
    }

    public void setLnt_merchId(String lnt_merchId) {
        this.lnt_merchId = lnt_merchId;
    }

    public String getLnt_key() {
        return lnt_key;
    }

    public void setLnt_key(String lnt_key) {
        this.lnt_key = lnt_key;
    }

    public String getLnt_appkey() {
        return lnt_appkey;
    }

    public void setLnt_appkey(String lnt_appkey) {
        this.lnt_appkey = lnt_appkey;
    }
}
