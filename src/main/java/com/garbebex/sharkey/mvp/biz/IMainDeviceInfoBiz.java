/*
 * Main-tab data for the bound band. Step and sleep refresh take the SharkeyDevice. Card names,
 * balances, images and units are all keyed by an int cardType. Card records and bank info are
 * queried by proper ID together with a city code or an AID. Only appUpdateReq declares Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardBiz;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Main tab's band data: steps, sleep, cards and balances, heart rate, blood oxygen.
 */
public interface IMainDeviceInfoBiz {
    void refreshPedometerData(SharkeyDevice sharkeyDevice);

    /**
     * Sleep refresh reports success as a boolean, while step refresh returns nothing.
     */
    boolean refreshSleepData(SharkeyDevice sharkeyDevice);

    String getCityName(int cardType);

    /**
     * Balances come back as strings, not numbers.
     */
    String refreshCityBalance(int cardType);

    String getBankName(int cardType);

    String refreshBankBalance(int cardType);

    int getLastCityCode();

    int getConnectedCityCode(SharkeyDevice sharkeyDevice);

    AllUpdateBodyResp.Other appUpdateReq(String deviceType, String appName, String appType) throws Throwable;

    /**
     * Takes the concrete TrafficCardBiz class rather than an interface.
     */
    void queryRecordAndUpload(TrafficCardBiz bizI, String proper_id, String city_code);

    String getLastDeviceId();

    DeviceCardInfo getCityInfo(String deviceId,int cardType);

    Bitmap getCardImageBitmap(String appPicURL);

    List<DeviceCardInfo> getMultiAppInfo(String deviceId);

    /**
     * Tells callers whether card info should be queried automatically.
     */
    boolean isNeedQueryCardInfoAuto();

    void queryBankInfoFromSer(String proper_id, String aid, String serial_number);

    void saveOrUpdateCityCardInfo(DeviceCardInfo cityCardInfo);

    boolean isMultiApp(int cityCode);

    int getCityImage(int cardType);

    String getCityUnit(int cardType);

    int getBankImage(int cardType);

    /**
     * Both navigation lists are built from string-keyed maps.
     */
    ArrayList<HashMap<String, Object>> getSingaporeNavigation();

    ArrayList<HashMap<String, Object>> getMainNavigation();

    void reqHeartrateDataFromDevice();

    void reqBloodOxygenDataFromDevice();
}

