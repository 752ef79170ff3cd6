/*
 * Stores a version string under a key combined from the constant B3VER and the MAC passed to the
 * constructor, so each MAC gets its own entry. The instance registers itself as its own
 * combined-key provider, and the default value is the empty string.
 */
package com.garbebex.sharkey.confmanager.bean;

import com.garbebex.sharkey.confmanager.base.ICombinedKey;

/**
 * 保存对应手表版本号：key为固定字符（B3VER）加手表MAC地址，Value为手表版本号
 */
public class B3VerConf extends BaseConf<String> implements ICombinedKey {
    private static final String B3_VER = "B3VER";
    private String mac;

    public B3VerConf(String mac) {
        this.mac = mac;
        setCombinedKey(this);
    }

    @Override
    public void genKey() {
        combineToKey(B3_VER, mac);
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
