/*
 * Describes a city plugin: subclasses give a name prefix, the install path joins the SD card path
 * and that prefix, and installAsPlugin defaults to true.
 */
package com.garbebex.sharkey.main.droidplugin;

import com.garbebex.sharkey.utils.AssetCopyUtil;

public abstract class  BasePluginInfo {
    /**
     * 所属城市
     */
    protected int cityCode;


    protected final String prePathDir = "file:///android_asset/";

    public abstract String pluginNamePre();         //插件名前缀，用于保证插件名的唯一


    public final String  pluginPath(){          //安装路径：SD卡路径 + 插件名前缀
        return AssetCopyUtil.getSDPath() + pluginNamePre();
    }

    public boolean installAsPlugin() {
        return true;
    }
}
