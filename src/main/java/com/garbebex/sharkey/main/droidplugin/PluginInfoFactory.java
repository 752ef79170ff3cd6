/*
 * Maps a city code to its plugin description: code 3 yields a new ShangHaiPlugin, and any other
 * code returns null.
 */
package com.garbebex.sharkey.main.droidplugin;

public class PluginInfoFactory {
    /**
     * 根据城市编号创建插件信息对象
     * @param cityCode 城市编号
     * @return 插件信息，未知城市返回 null
     */
    public static  final BasePluginInfo getPluginInfo(int cityCode)
    {
        switch (cityCode){
            case 3:
                return new ShangHaiPlugin();
            default:
                return null;
        }

    }

}
