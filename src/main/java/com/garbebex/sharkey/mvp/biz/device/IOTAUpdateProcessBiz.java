/*
 * Declares the steps of writing an update to a band. It finds the band by MAC, backs up its data
 * and turns one OtaBin into a list with genAbFile. It then loads the file and records the status
 * and success. regEvent and unRegEvent come as a pair, and the presenter is handed in through a
 * setter.
 */
package com.garbebex.sharkey.mvp.biz.device;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.model.ISharkeyDeviceModel;
import com.garbebex.sharkey.mvp.presenter.device.OTAUpdateProcessPresenter;
import java.util.List;

public interface IOTAUpdateProcessBiz {
    SharkeyDevice findDevByMac(String desMac);
    boolean backUpData(SharkeyDevice dev);
    List<OtaBin> genAbFile(OtaBin otaBin);
    void loadFileToDevice(DevOtaInfo devOtaInfo, String bleMac);
    void regEvent();
    void unRegEvent();
    void saveOtaStatus(String bleMac, int status);
    void notifyOtaLoad(boolean succ);
    void setOtaUpdateProcessPresenter(OTAUpdateProcessPresenter presenter);
    ISharkeyDeviceModel getISharkeyDeviceModel();
    void saveSuccToDb(DevOtaInfo devOtaInfo, OtaBin otaBin);
}
