/*
 * Stand-in for DroidPlugin's PluginManager (a plug-in host, not served by any registry). It runs no
 * plug-in: it keeps the list of plug-in packages installed from APK files, reading each package's
 * name and version from its archive with the platform's PackageManager.
 */
package com.morgoo.droidplugin.pm;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;

    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, PackageInfo> installed = new LinkedHashMap<String, PackageInfo>();
    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<PackageInfo> getInstalledPackages(int flags) throws RemoteException {
        return new ArrayList<PackageInfo>(installed.values());
    }

    public synchronized int installPackage(String filepath, int flags) throws RemoteException {
        PackageInfo info;
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            info = app.getPackageManager().getPackageArchiveInfo(filepath, 0);
        } catch (ReflectiveOperationException e) {
            info = null;
        }
        if (info == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        installed.put(info.packageName, info);
        return INSTALL_SUCCEEDED;
    }

    public synchronized void deletePackage(String packageName, int flags) throws RemoteException {
        installed.remove(packageName);
    }
}
