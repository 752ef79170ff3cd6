/*
 * Builds SE request frames whose first command byte is 0x5E, each encoded by A1601.encode like the
 * other request builder. No state is kept. showBalance builds the only payload here that has a
 * computed layout: a card flag, a version byte, then each item with a 2-byte length prefix.
 */
package cn.com.cylalix.slmlib.utils.xrz;

import android.util.Log;

import cn.com.cylalix.slmlib.jni.A1601;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 手环数据包拼装
 */

public class XRZSePacketReq {
    public static byte[] setSePower(boolean isOpen){
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0x5E);
        bb_direct.put((byte) 0xD1);

        // A one-byte payload: 0x01 when isOpen is true, otherwise 0x00.
        ByteBuffer bb_info = ByteBuffer.allocate(1);

        if (isOpen) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);

    }


    public static byte[] setSeData(byte[] allData) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0x5E);
        bb_direct.put((byte) 0xD0);

        // allData becomes the whole payload, unchanged. A null array throws when its length is
        // read.
        return A1601.encode(bb_direct.array(), bb_direct.array().length, allData, allData.length);

    }

    public static byte[] showBalance(boolean isBigCard, int version, List<byte[]> bytes){
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0x5E);
        bb_direct.put((byte) 0xDC);

        // Payload size = 2 flag/version bytes + for each item a 2-byte length prefix plus its
        // bytes. Example: items of 3 and 5 bytes give 2 + 4 + 8 = 14. A null list sends only the
        // two leading bytes.
        int length = 2;
        if(bytes != null) {
            length += bytes.size() * 2;
            for(int i = 0; i< bytes.size();i++) {
                length += bytes.get(i).length;
            }
        }

        ByteBuffer bb_info = ByteBuffer.allocate(length);

        if (isBigCard) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }
        // Only the low byte of version is kept, so 300 becomes 44.
        bb_info.put((byte) (version&0xFF));

        if(bytes != null) {
            for(int i = 0; i< bytes.size();i++) {
                // The length prefix is exactly 2 bytes wide, which matches the 2 per item counted
                // in the size above.
                bb_info.put(ConvertUtil.intToBytes(bytes.get(i).length, 2));
                bb_info.put(bytes.get(i));
            }
        }
        Log.e("showBalance", ConvertUtil.bytesToHex(bb_info.array()));
        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);

    }
}
