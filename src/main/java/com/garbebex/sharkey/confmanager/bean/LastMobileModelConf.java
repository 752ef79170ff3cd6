/*
 * String setting under the key last_mobile_model, with the empty string as default.
 */
package com.garbebex.sharkey.confmanager.bean;

public class LastMobileModelConf extends BaseKvConf<String> {
    public LastMobileModelConf() {
        keyForConf = "last_mobile_model";
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
