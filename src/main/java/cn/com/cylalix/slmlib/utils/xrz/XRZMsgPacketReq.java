/*
 * Builds request frames for the band protocol. Each method writes a two-byte command (mostly 0xC7
 * followed by a command byte), adds an optional payload, and hands both to A1601.encode, which
 * returns the bytes to send. Methods without a payload pass null and 0. The text payloads (caller
 * number, message) go through ConvertUtil.toUnicode and strToBytes, are cut to 24 bytes, and are
 * prefixed by a flag byte and a length byte. The class holds no state, so calls can happen in any
 * order. XRZMsgPacketResp calls getSportData and getSleepData itself to request the next page of
 * multi-page data.
 */
package cn.com.cylalix.slmlib.utils.xrz;

import cn.com.cylalix.slmlib.entities.NotifySwtichEntity;
import cn.com.cylalix.slmlib.jni.A1601;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.nio.ByteBuffer;

/**
 * XRZ　通讯协议数据包拼接工具
 *
 */
public class XRZMsgPacketReq {

    public static byte[] connConfirm(){
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xFC);
        bb_direct.put((byte) 0xC3);

        ByteBuffer bb_info = null;

        // bb_info is always null here, so the ternaries pass null and a length of 0, and the frame
        // carries only the two command bytes. The other no-payload methods below use the same
        // pattern.
        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 设置震动提醒开关
     */
    public static byte[] setVibrateSwitch(boolean isOpen) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x18);

        // A one-byte payload: 0x01 when isOpen is true, otherwise 0x00.
        ByteBuffer bb_info = ByteBuffer.allocate(1);

        if (isOpen) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 设置通知开关状态
     */
    public static byte[] setNotifySwitch(NotifySwtichEntity entity) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x11);

        // Six bytes, one per switch, in a fixed order: call, SMS, notify, connection, wrist, key
        // motor. XRZMsgPacketResp.notifySwitch reads a reply back in the same order, so the two
        // must change together. A null entity throws.
        ByteBuffer bb_info = ByteBuffer.allocate(6);

        if (entity.isCallOn()) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }
        if (entity.isSmsOn()) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }
        if (entity.isNotifyOn()) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }
        if (entity.isConnOn()) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }
        if (entity.isWristOn()) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }
        if (entity.isKeyMotor()) {
            bb_info.put((byte) 0x01);
        } else {
            bb_info.put((byte) 0x00);
        }

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 获取通知开关状态
     */
    public static byte[] getNotifySwith(){
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x12);

        ByteBuffer bb_info = null;

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 获取运动数据
     */
    public static byte[] getSportData(int index) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x0A);

        ByteBuffer bb_info = ByteBuffer.allocate(1);
        // Only the low byte of index is sent, so 256 becomes 0. XRZMsgPacketResp.healthData
        // requests index + 1 while pages remain.
        bb_info.put((byte) (index & 0xFF));

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 按小时获取运动数据
     */
    public static byte[] getSportDataForHour(int index) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        // The command byte is written in decimal (23, 0x17). XRZMsgPacketResp.analyzeResp
        // dispatches the reply on the same value.
        bb_direct.put((byte) 23);

        ByteBuffer bb_info = ByteBuffer.allocate(1);
        bb_info.put((byte) (index & 0xFF));

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 获取睡眠数据
     */
    public static byte[] getSleepData(int index) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x0B);

        ByteBuffer bb_info = ByteBuffer.allocate(1);
        // The page number is one byte. XRZMsgPacketResp.sleepData requests page curNum + 1 after
        // storing page 0.
        bb_info.put((byte) (index & 0xFF));

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 设置来电信息、来电挂断
     */
    public static byte[] setCallState(String phoneNum, String typeNum) {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x13);

        ByteBuffer bb_info;

        int type = 0;                       //0:电话挂断  1：来电呼入
        // Only the exact string "来电呼入" selects an incoming call. Any other value sends the
        // one-byte hang-up payload 0, and a null typeNum throws.
        if (typeNum.equals("来电呼入")) {
            type = 1;

            byte[] data = ConvertUtil.strToBytes(ConvertUtil.toUnicode(phoneNum));
            // The encoded number is cut at 24 bytes. The payload is then 2 + n bytes: state,
            // length, then the number bytes.
            int nPhoneNumLength = data.length > 24 ? 24 : data.length;  //最多24字节，即12个字符

            bb_info = ByteBuffer.allocate(2 + nPhoneNumLength);
            bb_info.put((byte) (type & 0xFF));              //第1字节为来电状态
            bb_info.put((byte) (nPhoneNumLength & 0xFF));   //第2字节为来电号码长度
            // This put copies only the first nPhoneNumLength bytes, so any longer encoding is
            // dropped.
            bb_info.put(data, 0, nPhoneNumLength);
        } else {
            bb_info = ByteBuffer.allocate(1);
            bb_info.put((byte) (type & 0xFF));
        }

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 消息通知(短信，微信等)
     */
    public static byte[] setReceivedNotify(String msg){
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        // The command byte is decimal 24 (0x18).
        bb_direct.put((byte) 24);
        byte[] data = ConvertUtil.strToBytes(ConvertUtil.toUnicode(msg));
        // Like setCallState, the text is cut to 24 bytes. The payload starts with a fixed 0x01
        // byte and then the length byte, so a 10-byte encoding yields a 12-byte payload.
        int msgLen = data.length > 24 ? 24 : data.length;
        byte[] msgData = new byte[msgLen];
        System.arraycopy(data, 0, msgData, 0, msgLen);//content

        ByteBuffer bb_info = ByteBuffer.allocate(2 + msgLen);
        bb_info.put((byte)0x01);
        bb_info.put((byte)(msgLen & 0xFF));
        bb_info.put(msgData);

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }

    /**
     * 查找手机，呼叫手机
     */
    public static byte[] setFindDevice() {
        // No payload: just the two command bytes.
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x15);

        ByteBuffer bb_info = null;

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);

    }

    /**
     * 恢复出厂设置
     */
    public static byte[] reset() {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x19);

        ByteBuffer bb_info = null;

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);

    }

    /**
     * DFU升级模式
     */
    public static byte[] setDuf() {
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x14);

        ByteBuffer bb_info = null;

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);

    }

    /**
     * No payload: just the two command bytes.
     */
    public static byte[] await(){
        ByteBuffer bb_direct = ByteBuffer.allocate(2);

        bb_direct.put((byte) 0xC7);
        bb_direct.put((byte) 0x25);

        ByteBuffer bb_info = null;

        return A1601.encode(bb_direct.array(), bb_direct.array().length, bb_info == null ? null : bb_info.array(), bb_info == null ? 0 : bb_info.array().length);
    }
}
