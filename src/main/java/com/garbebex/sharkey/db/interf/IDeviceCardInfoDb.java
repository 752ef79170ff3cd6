/*
 * Declares storage of card entries per device, looked up by device id together with an aid or a
 * card type. updateCardNumByDeviceIdAndCardType takes the new number first and the key pair after
 * it, so its argument order differs from the matching getter.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.DeviceCardInfo;
import java.util.List;

public interface IDeviceCardInfoDb {
    void insertDeviceCardInfo(DeviceCardInfo msg);
    void updateDeviceCardInfo(DeviceCardInfo msg);
    void deleteDeviceCardInfo(DeviceCardInfo msg);
    void insertOrUpdateDeviceCardInfo(DeviceCardInfo msg);
    void deleteDeviceCardInfoByDeviceId(String deviceId);
    DeviceCardInfo getDeviceCardInfoByAid(String deviceId, String aid);
    String getCardNameByAid(String deviceId, String aid);
    List<DeviceCardInfo> getDeviceCardInfoListByDeviceIdAndCardType(String deviceId, int cardType);
    List<DeviceCardInfo> getDeviceCardInfoListByDeviceId(String deviceId);
    DeviceCardInfo getDeviceCardInfoByDeviceIdAndCardType(String deviceId, int cardType);
    List<DeviceCardInfo> getBySynNoAndhasAid(String deviceId);
    String getCardNumByDeviceIdAndCardType(String deviceId, int cardType);
    void updateCardNumByDeviceIdAndCardType(String cardNum, String deviceId, int cardType);
    void deleteDeviceCardInfoAll();
}
