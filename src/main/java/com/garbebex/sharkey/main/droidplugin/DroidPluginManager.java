/*
 * Static helpers around the DroidPlugin framework and the host package manager for checking,
 * installing and removing plugin packages. Version checks compare versionCode values and answer
 * true only for a strictly higher version, while missing packages are logged and count as false.
 * getAppInfo reads an archive file without installing it, and the archive-versus-installed check
 * builds on it. Installation and removal go through PluginManager, while isInstalled and
 * getLaunchIntent ask the host package manager for a launch intent. Remote failures are caught and
 * logged and become false, null or a plain return.
 */
package com.garbebex.sharkey.main.droidplugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import com.garbebex.sharkey.utils.CommonUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DroidPluginManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(DroidPluginManager.class.getSimpleName());

    /**
     * True only when the package found for pluginName has a versionCode above curVerCode:
     * installed 5 against 4 gives true, 4 against 4 gives false, and a missing package gives
     * false.
     */
    public static boolean checkUp(String pluginName, int curVerCode) {
        boolean flag = false;
        PackageInfo packageInfo = CommonUtils.pkgInstalled(pluginName);
        if (packageInfo != null) {
            if (packageInfo.versionCode > curVerCode) {
                flag = true;
            }
        } else {
            LOGGER.warn("PackageInfo {} not found!", pluginName);
        }

        return flag;
    }


    /**
     * Same rule for an already fetched PackageInfo, where null yields false.
     */
    public static boolean checkUp(PackageInfo usedPlugin, int verCode) {
        boolean flag = false;
        if (usedPlugin != null) {
            if (usedPlugin.versionCode > verCode) {
                flag = true;
            }
        } else {
            LOGGER.warn("PackageInfo is null!");
        }
        return flag;
    }

    /**
     * srcPlugnName is an archive path read through getAppInfo and usedPlugName is a package name;
     * true only when both resolve, share a package name and the archive is newer, for example
     * archive 7 over installed 6.
     */
    public static boolean checkUp(String srcPlugnName, String usedPlugName) {
        boolean flag = false;

        PackageInfo srcPkg = DroidPluginManager.getAppInfo(srcPlugnName);
        PackageInfo usedPkg = CommonUtils.pkgInstalled(usedPlugName);

        if (null == srcPkg){
            LOGGER.warn("PackageInfo {} not found!", srcPlugnName);
            return false;
        }
        if(null == usedPkg){
            LOGGER.warn("PackageInfo {} not found!", usedPlugName);
            return false;
        }

        // 新老安装包校验
        if (!StringUtils.equals(srcPkg.packageName, usedPkg.packageName)) {
            LOGGER.warn("PackageInfo: {} diff:{}!", srcPkg.packageName, usedPkg.packageName);
            return false;
        }

        if (srcPkg.versionCode > usedPkg.versionCode) {
            flag = true;
        }

        return flag;
    }

    /**
     * Parses the archive at path with GET_ACTIVITIES and returns null when the file cannot be
     * parsed or any exception is thrown.
     */
    public static PackageInfo getAppInfo(String path) {
        PackageInfo info = null;
        try {
            info = CommonUtils.getAppContext().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if(info != null) {
                LOGGER.debug("pkg:{};ver:{};vercode:{}", info.packageName, info.versionName, info.versionCode);
            }
        }catch (Exception e){
            LOGGER.error("getAppInfo exp!",e);
        }
        return info;
    }

    /**
     * 判断指定的插件是否安装了
     *
     * @param pluginName
     * @return
     */
    public static boolean isInstalled(String pluginName) {
        // Presence is judged by a launch intent from the host package manager, so a package
        // without a launcher activity reads as not installed.
        Intent intent = getLaunchIntent(pluginName);
        boolean flag = false;
        if (null != intent) {
            LOGGER.info("found pkg:{}", pluginName);

            flag = true;
        } else {
            LOGGER.info("not found pkg:{}", pluginName);
        }
        return flag;

    }

    /**
     * 判断指定的插件是否安装了
     *
     * @param pluginNamePre
     * @return
     */
    public static PackageInfo isInstalledPlugin(String pluginNamePre) {
        PackageInfo pkgInfo = null;
        try {
            // Scans every package DroidPlugin reports with flags 0; if several share the name the
            // last one in the list is returned, and null comes back on no match or on
            // RemoteException.
            List<PackageInfo> packageInfoList = PluginManager.getInstance().getInstalledPackages(0);
            if (packageInfoList == null) {
                return pkgInfo;
            }

            LOGGER.debug("installed pkg num:{}", packageInfoList.size());
            for (PackageInfo info : packageInfoList) {
                if (StringUtils.equals(pluginNamePre, info.packageName)){
                    LOGGER.info("found pkg:{}", pluginNamePre);
                    pkgInfo = info;
                }
                LOGGER.debug("installed pkg:{}", info.packageName);
            }
        } catch (RemoteException e) {
            LOGGER.error("isInstalledPlugin exp!",e);
        }

        return pkgInfo;
    }

    /**
     * @param tarPackagePath 安装包路径
     */
    public static boolean installOrUpdate(String tarPackagePath) {
        // Returns true only when the file exists and installPackage answers 1; any other code,
        // including a RemoteException mapped to 0, is logged as a failure.
        boolean result = false;
        File file = new File(tarPackagePath);
        if (file.exists()) {  //安装包存在，需要安装

            LOGGER.debug("installOrUpdate file:{} ok", tarPackagePath);
            int res;

            try {
                // 2：覆盖已安装的同名插件
                res = PluginManager.getInstance().installPackage(file.getAbsolutePath(), 2);
            } catch (RemoteException e) {
                LOGGER.error("installOrUpdate exp!",e);
                res = 0;
            }
            if (res == 1) {
                LOGGER.info("install file succ!", tarPackagePath);
                result = true;
            } else {
                LOGGER.error("install file failed! ErrorCode:{}", res);
            }
        } else {
            LOGGER.error("install error for no file:{}", tarPackagePath);
        }

        return result;
    }

    public static void unInstall(String pkg) {
        try {
            // Flags 0 is passed; a RemoteException is only logged and the method still returns
            // normally.
            PluginManager.getInstance().deletePackage(pkg, 0);
            LOGGER.info("unInstall succ app:{}!", pkg);
        } catch (RemoteException e) {
            LOGGER.error("unInstall failed app:{}!", pkg);
        }
    }

    /**
     * 获取插件的启动Activity
     *
     * @param context
     * @param pluginNamePre
     * @return
     */
    public static Intent getLaunchIntent(Context context, String pluginNamePre) {
        // Wraps the private lookup with logging; null means the host package manager found no
        // launch intent for pluginNamePre.
        Intent intent = getLaunchIntent(pluginNamePre);
        if (null != intent) {
            LOGGER.info("{} install ok!", pluginNamePre);
        } else {
            LOGGER.error("{} not install!", pluginNamePre);
        }
        return intent;
    }

    /**
     * 获取插件的启动Activity
     *
     * @param pluginNamePre
     * @return
     */
    private static Intent getLaunchIntent(String pluginNamePre) {
        return CommonUtils.getAppContext().getPackageManager().getLaunchIntentForPackage(pluginNamePre);
    }
}
