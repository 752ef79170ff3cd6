/*
 * Commands for the add-band screen as it moves through scanning, picking a band and pairing: title
 * and guide text, a guide picture, scan state, fragment switches and pairing results.
 */
package com.garbebex.sharkey.mvp.view.device;

import android.graphics.Bitmap;

/**
 * Add-a-band screen: scan, pick, pair.
 */
public interface ISelcectDeviceView {
    void initScanFrag();

    void setTitleContent(int resId);

    void setGuideTitleContent(int resId);

    void setGuideContent(int resId);

    void setGuideTitleContent(String msg);

    void setGuideContent(String msg);

    void setGuideView(Bitmap mBitmap);

    void setGuideView(int imgId);

    void showReScan();

    void showScanning();

    void hideReScanAndScanning();

    void backClick();

    void changeSelectDevInfoFrag();

    void changeCodePairFrag();

    void pairDevOk();

    void showTokenError();

    void showErrorPair(int resId);

    /**
     * The only query here: the presenter asks whether the scan fragment is currently shown.
     */
    boolean isScanFragShow();

    void showError(int msg);
}

