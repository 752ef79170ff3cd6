/*
 * Parses a Bluetooth advertising payload into a BleProfileEntity. spliteScanData cuts the payload
 * into length-prefixed records. analyzeData then reads each record's type byte to fill the address
 * from the manufacturer-specific record and the name from a name record.
 */
package cn.com.cylalix.slmlib;

import cn.com.cylalix.slmlib.entities.BleProfileEntity;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanManager {
    private static final String TAG = "ScanManager";

    /**
     * Each record is one length byte followed by that many bytes, the first of which is the type.
     * For 02 01 06 03 09 41 42 00: at i=0 it reads length 2 and copies 01 06, and i becomes 3. It
     * then reads length 3, copies 09 41 42, and i becomes 7, where the zero length ends the loop.
     */
    private List<byte[]> spliteScanData(byte[] arrData){
        List<byte[]> lstData = new ArrayList<>();
        int i = 0;

        while (i < arrData.length){
            int nLength = arrData[i] & 0xFF;
            if (0 == nLength) {
                break;
            }

            i++;

            // A length that runs past the end is cut to the bytes present. If the length byte was
            // the last byte, nEnd equals i and the loop stops rather than adding an empty record.
            int nEnd = Math.min(i + nLength, arrData.length);
            if (nEnd <= i) {
                break;
            }

            byte[] arrTemp = Arrays.copyOfRange(arrData, i, nEnd);
            lstData.add(arrTemp);

            i += nLength;
        }

        return lstData;
    }

    public BleProfileEntity analyzeData(byte[] arrData){

        // Null or empty input gives null; any other input gives an entity, possibly with no field
        // set.
        if (null == arrData || arrData.length == 0) {
            return null;
        }

        BleProfileEntity objProfile = new BleProfileEntity();

        List<byte[]> lstData = spliteScanData(arrData);
        // Records are never empty, so arrTemp[0] is always the type byte. Types not listed are
        // skipped, and a later record of the same type overwrites the value set by an earlier one.
        for (byte[] arrTemp : lstData){
            byte bFlag = arrTemp[0];

            switch (bFlag & 0xFF) {
                case 0x0FF:
                    // 厂商定义域
                    if (arrTemp.length < 7) {
                        break;
                    }
                    byte[] arrAddr = Arrays.copyOfRange(arrTemp, arrTemp.length - 6, arrTemp.length);
                    String strAddr = null;
                    for (int i = 0; i < arrAddr.length; i++) {
                        if (null == strAddr) {
                            strAddr = ConvertUtil.bytesToHex(ConvertUtil.intToBytes(arrAddr[i] & 0xFF)).toUpperCase();
                        } else {
                            strAddr += ":" + ConvertUtil.bytesToHex(ConvertUtil.intToBytes(arrAddr[i] & 0xFF)).toUpperCase();
                        }
                    }
                    objProfile.setAddr(strAddr);
                    break;

                case 0x09:
                case 0x08:
                    // 设备名
                    // The name bytes follow the type byte and are UTF-8.
                    String strName = new String(arrTemp, 1, arrTemp.length - 1, Charset.forName("UTF-8"));
                    objProfile.setName(strName);
                    break;

                case 0x03:
                    break;

                case 0x01:
                    break;
            }

        }

        return objProfile;
    }
}
