/*
 * Parses SE reply frames. The first two bytes pick a frame type, and a length field after them
 * sizes the payload, which isFinish uses to decide when enough bytes have arrived. analyzeResp
 * routes plain replies and system notices to the ICardListener and type-4 frames to MLUpgradeSe;
 * type-3 frames are not dispatched.
 */
package cn.com.cylalix.slmlib.utils.ml;

import android.util.Log;

import cn.com.cylalix.slmlib.listeners.ICardListener;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.util.Arrays;

public class MLSePacketResp {
    private static final String TAG = "MLSePacketResp";


    private static int getType(byte[] data) {
        // Any unrecognised header falls back to type 1, the same as the first header, so it is
        // handled as a plain reply.
        int nType = 1;
        byte[] notice = new byte[]{(byte) 0xF5, 0x5F};
        byte[] apdu = new byte[]{(byte) 0xF7, 0x7F};
        byte[] encrypt = new byte[]{(byte) 0xF3, 0x3F};
        byte[] temp = Arrays.copyOfRange(data, 0, 2);
        if (Arrays.equals(temp, new byte[]{(byte) 0xF1, 0x1F})) {
            nType = 1;
        } else if (Arrays.equals(temp, notice)) {
            nType = 2;
        } else if (Arrays.equals(temp, apdu)) {
            nType = 3;
        } else if (Arrays.equals(temp, encrypt)) {
            nType = 4;
        }
        return nType;
    }

    /**
     * 获取数据内容的长度
     */
    private static int getDataLen(int nType, byte[] data) {
        // Types 1, 2 and 4 keep the payload length in the single byte at offset 2, and type 3 in
        // the two bytes at offsets 2 and 3, both decoded by ConvertUtil.bytesToInt.
        int len = 0;
        switch (nType) {
            case 1:
            case 2:
            case 4:
                byte[] temp = Arrays.copyOfRange(data, 2, 3);
                len = ConvertUtil.bytesToInt(temp);
                break;
            case 3:
                byte[] temp_len = Arrays.copyOfRange(data, 2, 4);
                len = ConvertUtil.bytesToInt(temp_len);
                break;
        }
        return len;
    }

    /**
     * 判断数据是否接收完毕
     */
    public static boolean isFinish(byte[] data) {
        int nLen = 0;
        int type = getType(data);
        switch (type) {
            case 1:
            case 2:
            case 4:
                // A complete frame is the payload plus 5 bytes, or plus 6 when the length field is
                // two bytes; for example, a type-1 frame with length byte 4 is complete at 9
                // bytes.
                nLen = getDataLen(type, data) + 5;
                break;
            case 3:
                nLen = getDataLen(type, data) + 6;
                break;
        }
        if (data.length >= nLen)
            return true;
        else
            return false;
    }

    public static void analyzeResp(byte[] data, ICardListener cardListener) {
        int type = getType(data);
        if (cardListener == null) {
            Log.e(TAG, "card listener is null");
            return;
        }
        switch (type) {
            case 1:
                normalData(data, cardListener);
                break;
            case 2:
                systemData(data, cardListener);
                break;
            case 4:
                MLUpgradeSe.analyzeResp(data);
                break;
        }

    }


    /**
     * 系统通知
     */
    private static void systemData(byte[] data, ICardListener cardListener) {
        byte[] on_off_on = new byte[]{(byte) 0xA0, 0x01};
        byte[] on_off_off = new byte[]{(byte) 0xA0, 0x00};
        byte[] version = new byte[]{(byte) 0xA2};
        int len = getDataLen(2, data);
        // The payload starts at offset 3 and is len bytes long; shorter frames are logged and
        // dropped.
        if (data.length < len + 5) {
            Log.e(TAG, "packet is error!");
            return;
        }
        byte[] tempData = Arrays.copyOfRange(data, 3, len + 3);
        byte[] tempVer = Arrays.copyOfRange(data, 3, 4);
        // The on and off notices must match the whole payload, while a version notice only needs
        // A2 as its first payload byte and reports the following byte as a hex string.
        if (Arrays.equals(on_off_on, tempData)) {
            cardListener.onCardStatusChange(true);
        } else if (Arrays.equals(on_off_off, tempData)) {
            cardListener.onCardStatusChange(false);
        } else if (Arrays.equals(version, tempVer)) {
            byte[] v = Arrays.copyOfRange(data, 4, 4 + 1);
            cardListener.onSeVersion(ConvertUtil.bytesToHex(v));
        }
    }

    /**
     * 普通应答
     */
    private static void normalData(byte[] data, ICardListener cardListener) {
        byte[] temp = new byte[]{(byte) 0x61};
        byte[] timeout = new byte[]{(byte) 0x90, 0x00};
        byte[] remain = new byte[]{(byte) 0x91, 0x00};
        int len = getDataLen(1, data);
        if (data.length < len + 5) {
            Log.e(TAG, "packet is error!");
            return;
        }
        // The two status bytes are taken four bytes before the end of the frame, apart from the
        // payload slice.
        byte[] status = Arrays.copyOfRange(data, data.length - 4, data.length - 4 + 2);
        byte[] tempData = Arrays.copyOfRange(data, data.length - 4, data.length - 4 + 1);
        byte[] apdu = Arrays.copyOfRange(data, 3, 3 + len);
        // Status 90 00 or 91 00 reports code 1, a first status byte of 61 reports code 2, and
        // anything else reports code 0; the payload is passed in every case.
        if (Arrays.equals(timeout, status) || Arrays.equals(remain, status)) {
            cardListener.onCardRespData(1, apdu);
        } else if (Arrays.equals(temp, tempData)) {
            cardListener.onCardRespData(2, apdu);
        } else {
            cardListener.onCardRespData(0, apdu);
        }
    }
}
