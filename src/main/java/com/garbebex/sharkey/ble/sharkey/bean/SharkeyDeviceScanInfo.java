/*
 * Parses a raw BLE advertising payload into a name, a product type string, a service UUID, flag
 * bytes and manufacturer data. parseAdvertisingData walks the length-type-value structures and
 * hands each to addInfo, which writes into one result object through the setters. Repeated
 * structures are merged by the rules in addInfo and setServiceUUIDString.
 */
package com.garbebex.sharkey.ble.sharkey.bean;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 这个类维护了广播包的一些数据，用于方便app那边对广播数据的获取
 */
public class SharkeyDeviceScanInfo implements Serializable {

    /**
     * AD type 0xFF, manufacturer-specific data, which reads as -1 because Java bytes are signed.
     */
    public static final byte TYPE_CUSTOM=-1;

    private static final long serialVersionUID = -8512867331821175610L;
    private byte[] type;
    private String name;
    private String serviceUUIDString;//广播包的 service UUID 字符串形式
    /**
     * AD type of the structure whose UUID was kept.
     */
    private byte serviceUUIDType;
    private String sharkeyTypeString;
    private String rawCustomData;

    public static final byte TYPE_CONN = 1;

    public static final byte TYPE_SEVICE_UUID_16_PART = 2;
    public static final byte TYPE_SEVICE_UUID_16 = 3;

    public static final byte TYPE_SEVICE_UUID_32_PART = 4;
    public static final byte TYPE_SEVICE_UUID_32 = 5;

    public static final byte TYPE_SEVICE_UUID_128_PART = 6;
    public static final byte TYPE_SEVICE_UUID_128 = 7;


    public static final byte TYPE_NAME = 8;
    public static final byte TYPE_NAME_ALL = 9;


    public String getServiceUUIDString() {
        return serviceUUIDString;
    }

    public byte[] getType() {
        return type;
    }



    public String getName() {
        return name;
    }


    public String getSharkeyTypeString() {
        return sharkeyTypeString;
    }

    public String getRawCustomData() {
        return rawCustomData;
    }

    /*
    * 因为最好只获取一个 UUID，所以值设置最大长度的
    * */
    public void setServiceUUIDString(String serviceUUIDString, byte type) {
        // StringUtils.length treats null as 0, so the first UUID is always stored. A longer
        // existing string wins and an equal length replaces it: a stored 32-character UUID
        // survives a later 4-character one, while a stored 4-character one is replaced by a
        // 32-character one.
        int size = StringUtils.length(this.serviceUUIDString);
        int addSize = StringUtils.length(serviceUUIDString);
        if (size > addSize) {
            return;
        }
        this.serviceUUIDString = serviceUUIDString;
        this.serviceUUIDType = type;
    }

    public void setType(byte[] type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharkeyTypeString(String sharkeyTypeString) {
        this.sharkeyTypeString = sharkeyTypeString;
    }

    public void setRawCustomData(String rawCustomData) {
        this.rawCustomData = rawCustomData;
    }

    /**
     * 解析出广播包的含义
     */
    public static final SharkeyDeviceScanInfo parseAdvertisingData(byte[] adv) {
        byte[] advData = ArrayUtils.clone(adv);
        SharkeyDeviceScanInfo sdsi = new SharkeyDeviceScanInfo();
        int idx = 0;
        while (true) {
            if (idx >= advData.length) {
                break;
            }
            // Each structure is a length byte (counting the type byte plus the data), then the
            // type, then the data. A zero length, or no room for a type byte, ends the scan, so
            // trailing zero padding stops it too.
            int l = advData[idx] & 0xFF;
            if (l == 0 || idx + 1 >= advData.length) {
                break;
            }
            byte t = advData[idx + 1];
            // ArrayUtils.subarray cuts the end at the array length, so a structure that runs past
            // the payload yields shorter data. Example: bytes 02 01 06 give l=2, type 1 and data
            // {06}, and idx moves to 3.
            byte[] v = ArrayUtils.subarray(advData, idx + 2, idx + l + 1);
            addInfo(sdsi, t, v);
            idx = idx + l + 1;
        }
        return sdsi;
    }

    private static void addInfo(SharkeyDeviceScanInfo sdsi, byte t, byte[] v) {
        // AD types not listed here are ignored.
        switch (t) {
            case TYPE_NAME_ALL:
            case TYPE_NAME:
                // The name data must contain a zero byte: the UTF-8 name is the bytes before it,
                // and the next four bytes, if present, are read as an ASCII type string. Example:
                // 'A','B',0,'S','0','0','1' gives l=2, name "AB" and type "S001".
                int l = ArrayUtils.indexOf(v, (byte) 0);
                if (l < 0) {
                    return;
                }
                String name = l == 0 ? "" : CommonUtils.getUtf8(ArrayUtils.subarray(v, 0, l));
                String sharkeyTypeString = null;
                if (v.length >= l + 5) {
                    sharkeyTypeString = CommonUtils.getAscii(ArrayUtils.subarray(v, l + 1, l + 5));
                }
                // Stored only when a type string was found; a short name (8) fills the fields only
                // while they are empty, while a complete name (9) always overwrites them.
                if (StringUtils.isNotBlank(sharkeyTypeString)) {
                    if (TYPE_NAME == t) {
                        //可能出现多个相同广播 所以这里要判断
                        if (StringUtils.isBlank(sdsi.getSharkeyTypeString())) {
                            sdsi.setSharkeyTypeString(sharkeyTypeString);
                            sdsi.setName(name);
                        }
                    } else {
                        sdsi.setSharkeyTypeString(sharkeyTypeString);
                        sdsi.setName(name);
                    }
                }
                break;
            case TYPE_SEVICE_UUID_128:
            case TYPE_SEVICE_UUID_128_PART:
            case TYPE_SEVICE_UUID_32:
            case TYPE_SEVICE_UUID_32_PART:
            case TYPE_SEVICE_UUID_16_PART:
            case TYPE_SEVICE_UUID_16:
                // Advertising data stores UUIDs little-endian, so a copy is reversed before hex
                // conversion; for example, bytes 0x0D,0x18 become 0x18,0x0D.
                v = ArrayUtils.clone(v);
                ArrayUtils.reverse(v);
                sdsi.setServiceUUIDString(HexSupport.toHexFromBytes(v), t);
                break;
            case TYPE_CONN:
                sdsi.setType(v);
                break;
            case TYPE_CUSTOM:
            	sdsi.setRawCustomData(HexSupport.toHexFromBytes(v));
            	return;
        }
    }

    public byte getServiceUUIDType() {
        return serviceUUIDType;
    }

}
