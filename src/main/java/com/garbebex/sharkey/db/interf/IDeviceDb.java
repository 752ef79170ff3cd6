/*
 * Declares device storage looked up by serial number, MAC address or device id, plus queries for
 * the latest device and its city code. getCityCodeBySn returns an int and getCityCodeStrBySn a
 * String. updateCityCodeBySn and updateCardNunBySn take the value first and the serial last.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Device;
import java.util.List;

public interface IDeviceDb {
    Device findBySn(String sn);
    void saveOrUpAll(List<Device> devices);
    void delAll();
    boolean isSupportSedentaryLastConnect();
    boolean isHaveDevice();
    Device findByMac(String dev_mac);
    void saveOrUp(Device device);
    void update(Device device);
    void updateCityCodeBySn(String cityCode, String sn);
    String getCardNumBySn(String sn);
    void updateCardNunBySn(String cardNum, String sn);
    List<Device> findAll();
    String getLatestCityCode();
    Device getLatestDevice();
    void updateLastConnTimeBySn(String sn);
    int getBindTime(String sn);
    int getCityCodeBySn(String sn);
    int getLatestType();
    String getCityCodeStrBySn(String sn);
    void upFirmVerInfo(String deviceId, String firmwareVer, int firmwareVerSyn);
    void upOtaStatus(String deviceId, int status);
    void deleteByMac(String dev_mac);
    void deleteBySn(String sn);
}
