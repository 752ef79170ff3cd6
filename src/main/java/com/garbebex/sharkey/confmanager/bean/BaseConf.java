/*
 * Common base for these settings: every subclass is bound to the preference file named
 * applicationFile, using the instance returned by SharkeyApplication.getIns().
 */
package com.garbebex.sharkey.confmanager.bean;

import com.garbebex.sharkey.confmanager.base.SharePreferenceConfImpl;
import com.garbebex.sharkeyII.SharkeyApplication;

/**
 * 公共配置项基类
 */
public abstract class BaseConf<V> extends SharePreferenceConfImpl<V> {
    public static final String SP_FILE_SHARKEY = "applicationFile";

    public BaseConf() {

        super(SP_FILE_SHARKEY, SharkeyApplication.getIns());
    }
}
