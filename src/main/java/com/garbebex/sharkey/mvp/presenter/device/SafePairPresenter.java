/*
 * Drives the safe-pairing screen for the currently connected device. init reads the device,
 * requires safe mode 2, then sendPair requires the BLE state to be PairSuccState before it shows
 * the yes/no or click confirmation UI. The blocking safePair call runs on threadExecutor, and its
 * result is posted to the UI thread through postExeUiThread. That result is kept in pairRes, which
 * canBack and uiDestory read later. A missing device, wrong mode, wrong connection state or
 * unknown result all end in disConnAndShowDialog.
 */
package com.garbebex.sharkey.mvp.presenter.device;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.state.impl.PairSuccState;
import com.garbebex.sharkey.mvp.biz.device.ISafePairBiz;
import com.garbebex.sharkey.mvp.biz.device.impl.SafePairBiz;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyProductInfoModel;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.device.ISafePairView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafePairPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(SafePairPresenter.class.getSimpleName());
    ISafePairView safePairView;
    private ISafePairBiz safePairBiz;

    /**
     * Pairing outcome shared by the worker thread and the UI callbacks: -1 while pending, 1 on
     * success, 2 when timed out, rejected or cancelled.
     */
    public int pairRes = -1;

    private ISharkeyDeviceModel sharkeyDeviceModel;

    private ISharkeyProductInfoModel sharkeyProductInfoModel = new SharkeyProductInfoModel();

    private SharkeyDevice sharkeyDevice;

    public SafePairPresenter(ISafePairView safePairView) {
        this.safePairView = safePairView;
        this.safePairBiz = new SafePairBiz();
        this.sharkeyDeviceModel = new SharkeyDeviceModel();
    }

    /**
     * Must run before getSharkeyDevice is useful or sendPair can work, since it sets
     * sharkeyDevice; the view first receives the current pairRes, which is -1 on a fresh
     * presenter.
     */
    public void init() {
        safePairView.setPairStatus(pairRes);
        sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if(sharkeyDevice == null) {
            disConnAndShowDialog();
            return;
        }

        // 2 is the safe pairing mode
        if(sharkeyDevice.getSafeMode() != 2) {
            LOGGER.error("pair mode not SAFE_MODE!");
            disConnAndShowDialog();
            return;
        }

        sendPair();
    }

    public Bitmap findPairBitmap(SharkeyDevice sharkeyDevice) {
        return sharkeyProductInfoModel.findPairBitmap(sharkeyDevice);
    }

    /**
     * The disconnect runs on the executor while the dialog is shown at once, so the view does not
     * wait for the disconnect to finish.
     */
    public void disConnAndShowDialog() {
        //断开
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                SharkeyDeviceModel.disconnect();
            }
        });

        safePairView.showDeviceDisConn();
    }

    /**
     * The link must already be in PairSuccState; a null state or any other state drops the
     * connection instead of pairing.
     */
    private void sendPair() {
        if (SharkeyDeviceModel.getBLEConnState() == null) {
            disConnAndShowDialog();
            return;
        }
        if (!(SharkeyDeviceModel.getBLEConnState() instanceof PairSuccState)) {
            disConnAndShowDialog();
            return;
        }
        // The confirmation UI is shown before the pairing request starts; an unknown type only
        // logs, and pairing still goes ahead.
        switch (sharkeyDevice.getSafePairType()) {
            case 0: // yes/no confirmation
                safePairView.showSafePairYN(sharkeyDevice);
                break;
            case 1: // click confirmation
                safePairView.showSafePairClick(sharkeyDevice);
                break;
            default:
                LOGGER.error("Not support safe pair type!");
                break;
        }
        //发送安全配对
        threadExecutor.submitExec(() -> {
            pairRes = safePairBiz.safePair(sharkeyDevice);

            safePairView.setPairStatus(pairRes);
            switch (pairRes) {
                case 1: // success
                    postExeUiThread.post(new ClosePairUiRunnable(SafePairPresenter.this));

                    sharkeyDeviceModel.setSafePairSucc();
                    break;
                case 2: // timed out or rejected
                    postExeUiThread.post(new TimeOutOrRejectRunnable(SafePairPresenter.this));

                    SharkeyDeviceModel.disconnect();
                    break;
                default:
                    LOGGER.error("pair res not know!");
                    // Posted so that disConnAndShowDialog, and its showDeviceDisConn call, runs on
                    // the UI thread.
                    postExeUiThread.post(SafePairPresenter.this::disConnAndShowDialog);
                    break;
            }
        });
    }

    /**
     * Leaving the screen with any result other than 1 drops the connection, so a pending, rejected
     * or cancelled pairing does not stay connected.
     */
    public void uiDestory() {
        if(pairRes != 1) {
            LOGGER.debug("device disconnect()");
            SharkeyDeviceModel.disconnect();
        }
    }

    /**
     * Back is allowed only once an outcome is recorded, by safePair or by
     * setPairStateCancelOrTimeOut; while pending it returns false.
     */
    public boolean canBack() {
        if(pairRes != -1) {
            return true;
        }

        return false;
    }

    public SharkeyDevice getSharkeyDevice() {
        return sharkeyDevice;
    }

    /**
     * Marks the pairing as cancelled or timed out, so canBack allows leaving and uiDestory
     * disconnects.
     */
    public void setPairStateCancelOrTimeOut() {
        pairRes = 2;
    }
}
