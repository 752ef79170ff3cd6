/*
 * Contract for an about screen: report the current version, which may throw NameNotFoundException,
 * and show update dialogs.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.pm.PackageManager;

public interface IAboutView {
    String getCurrentVersion() throws PackageManager.NameNotFoundException;
    void showNoUpdateDialog(String version);
    void showAppUpdateDialog();
}
