/*
 * Builds SE command frames through the native A1501 calls: power on or off, one APDU, or a batch.
 * packData picks a builder by type number.
 */
package cn.com.cylalix.slmlib.utils.ml;

import cn.com.cylalix.slmlib.jni.A1501;

import java.nio.ByteBuffer;
import java.util.List;

public class MLSePacketReq {

    /**
     * 打开或关闭卡片电源
     */
    public static byte[] setSePower(boolean bOnOff) {
        if (bOnOff) {
            return A1501.openCard();
        } else {
            return A1501.closeCard();
        }
    }

    /**
     * 写入一条APDU命令
     */
    public static byte[] setSeData(byte[] data) {
        int len = data.length;
        return A1501.packSeApdu(data, len);
    }

    /**
     * 批量发送apdu命令
     */
    public static byte[] setSeBatData(List<byte[]> lstData) {
        // Each command is prefixed by one length byte, so commands of 5 and 3 bytes give 10 bytes
        // laid out as 5, the five bytes, 3, the three bytes.
        int len = 0;
        for (int i = 0; i < lstData.size(); i++) {
            len += lstData.get(i).length + 1;
        }
        ByteBuffer buff = ByteBuffer.allocate(len);

        for (int j = 0; j < lstData.size(); j++) {
            buff.put((byte) (lstData.get(j).length & 0xFF));
            buff.put(lstData.get(j));
        }
        return A1501.packBatData(buff.array(), len);
    }

    /**
     * 组装se数据帧
     */
    public byte[] packData(int nType, Object object) {
        // Types other than 1 and 3 return null, and object must already have the matching type or
        // the cast fails.
        byte[] data = null;
        switch (nType) {
            case 1:
                data = MLSePacketReq.setSeData((byte[]) object);
                break;
            case 3:
                data = MLSePacketReq.setSeBatData((List<byte[]>) object);
                break;
        }
        return data;
    }
}
