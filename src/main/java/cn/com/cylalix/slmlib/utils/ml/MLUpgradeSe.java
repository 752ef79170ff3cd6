/*
 * Runs an SE upgrade as a small state machine kept in static fields, so only one upgrade can be in
 * progress at a time. upgradeSe computes a check value with A1501, splits the image into 128-byte
 * packets, resets the counters and hands the listener a start command. Each reply from the other
 * side goes to analyzeResp, which strips the frame and compares the inner two bytes with the reply
 * expected in the current m_nState (1 start, 2 sending, 3 ending, 4 finished). In state 2 each
 * accepted reply sends the next framed packet and reports progress. When no packets remain, the
 * end command is sent with the low byte of the check, and the outcome is reported. upgradeSe must
 * be called before analyzeResp, because analyzeResp uses the listener and the packet list.
 */
package cn.com.cylalix.slmlib.utils.ml;

import cn.com.cylalix.slmlib.jni.A1501;
import cn.com.cylalix.slmlib.listeners.IUpgradeListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SE升级工具类，分包、打包、解析服务器返回信息都在此完成
 */

public class MLUpgradeSe {
    /**
     * Packets still to be sent. sendUpgradeData removes the head packet each time, so this list
     * shrinks to empty, and the empty list is what triggers the end command.
     */
    private static List<byte[]> m_lstData;
    private static int m_nDataLen;//SE蓝牙升级数据的包总数
    private static int m_nCheck;//SE升级数据的校验值
    private static int m_nIndex = 0;//SE蓝牙升级数据的包序号
    private static IUpgradeListener m_lsnUpgrade;//升级监听器
    //启动升级过程，data:SE升级数据，lsnUpgrade：升级监听器
    public static void upgradeSe(byte[] data,IUpgradeListener lsnUpgrade) {
        // The check covers the whole image before it is split. Only its low byte is used, in
        // getEndCmd.
        m_nCheck = A1501.getCheck(data, data.length);
        m_lstData = getSendData(data);
        // A fixed total, kept apart from m_lstData because that list shrinks as packets go out,
        // and progress needs the original count.
        m_nDataLen = m_lstData.size();
        m_nIndex = 0;
        m_lsnUpgrade = lsnUpgrade;
        // The listener is stored before this call because analyzeResp uses it for every reply.
        // getStartCmd also resets m_nState to 1.
        m_lsnUpgrade.onUpgradeContinueSe(getStartCmd());
    }

    private static int MAX_DATA_LEN = 128;

    /*
     * 发送数据被分割成每MAX_DATA_LEN字节一包，最后一包不足的就直接按照剩余字节数来传输
     */
    //将SE升级数据进行分包，data:SE升级数据
    public static List<byte[]> getSendData(byte[] data) {
        List<byte[]> sSendBuff = new ArrayList<byte[]>();

        // Example: 300 bytes gives 300/128 = 2 full packets, then a 44-byte tail from the check
        // below. An exact multiple of 128 adds no tail, and empty data gives an empty list.
        for (int i = 0; i < data.length / MAX_DATA_LEN; i++) {
            byte[] sBuf = new byte[MAX_DATA_LEN];
            System.arraycopy(data, (MAX_DATA_LEN) * i, sBuf, 0, MAX_DATA_LEN);
            sSendBuff.add(sBuf);
        }
        if ((data.length % MAX_DATA_LEN) > 0) {
            byte[] sBuf2 = new byte[data.length % MAX_DATA_LEN];
            System.arraycopy(data, data.length - data.length % MAX_DATA_LEN,
                    sBuf2, 0, data.length % MAX_DATA_LEN);
            sSendBuff.add(sBuf2);
        }
        return sSendBuff;
    }

    //打包启动升级命令
    private static byte[] getStartCmd() {
        // The state changes as a side effect of building the command, so analyzeResp then expects
        // the start reply.
        m_nState = 1;
        byte[] data = new byte[] {(byte) 0x01, (byte) 0x73};
        return A1501.packUpgradeData(data,data.length);
    }
    //打包结束升级命令
    private static byte[] getEndCmd() {
        m_nState = 3;
        // The end command carries only m_nCheck & 0xFF, for example 0x1234 becomes 0x34.
        byte[] data = new byte[] {(byte) 0x01 ,(byte) 0x31, (byte) (m_nCheck & 0xFF)};
        return A1501.packUpgradeData(data,data.length);
    }
    //转换升级过程中的SE数据
    private static byte[] packData(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] packData = null;
        // Frame = 4 header bytes + payload + 2 trailer bytes. For a 128-byte packet the third byte
        // holds 129 (0x81), which still fits in one unsigned byte.
        ByteBuffer bb = ByteBuffer.allocate(data.length + 6);
        bb.put((byte)0xf3);//第1字节
        bb.put((byte)0x3f);//第2字节
        bb.put((byte)(data.length + 1));//第3字节
        bb.put((byte)0x00);//第4字节
        bb.put(data);
        bb.put((byte)0xf4);//尾部2字节
        bb.put((byte)0x4f);
        packData = bb.array();
        return packData;
    }
    //发送经过转换的升级数据，listener:升级监听器
    private static void sendUpgradeData(IUpgradeListener listener) {
        int percent = 0;
        if (m_lstData.size() > 0) {
            listener.onUpgradeContinueSe(packData(m_lstData.get(0)));
            // The denominator is m_nDataLen + 1 and integer division is used. Example: 3 packets,
            // first send with m_nIndex 0 gives 100*1/4 = 25.
            percent = (100 * (m_nIndex + 1) / (m_nDataLen + 1));
            listener.onUpgradeProgress(1, percent);
            m_lstData.remove(0);
        } else {
            listener.onUpgradeContinueSe(getEndCmd());
        }
        // The index is derived from packets already removed, plus one. Example: 3 packets, after
        // the first removal 3 - 2 + 1 = 2.
        m_nIndex = m_nDataLen - m_lstData.size() + 1;
    }
    //状态值，当前升级状态
    private static int m_nState = 1;
    //解析服务器应答包，resp：放服器返回应答数据包
    public static void analyzeResp(byte[] resp) {
        // Drops a 3-byte head and a 2-byte tail. A reply shorter than 5 bytes makes copyOfRange
        // throw.
        byte[] realResp = Arrays.copyOfRange(resp, 3, resp.length - 2);
        byte[] startResqok = new byte[] {(byte) 0x01, (byte) 0x61};//成功，可发送升级数据（开始升级）
        byte[] endResqfail = new byte[] {(byte) 0x01, (byte) 0x33};//升级异常
        byte[] endResqok = new byte[] {(byte) 0x01, (byte) 0x34};
        byte[] notiResp = new byte[] {(byte) 0x00, (byte) 0x65};//服务器应答消息通知结束MCU升级操作
        byte[] sendResp = new byte[] {(byte) 0x00, (byte) 0x66};//服务器应答升级数据包接收成功

        // A reply that does not match the current state's expected bytes is ignored. Nothing is
        // sent and the state stays, so the exchange waits for the right reply.
        switch (m_nState) {
            case 1:
                if (Arrays.equals(startResqok, realResp)) {
                    m_nState = 2;
                    sendUpgradeData(m_lsnUpgrade);
                }
                break;
            case 2:
                if (Arrays.equals(sendResp, realResp)) {
                    // Stays in state 2 while packets remain. Once the list is empty,
                    // sendUpgradeData calls getEndCmd, which moves the state to 3.
                    m_nState = 2;
                    sendUpgradeData(m_lsnUpgrade);
                }
                break;
            case 3:
                if (Arrays.equals(endResqok, realResp)) {
                    m_nState = 4;
                    // Success reports (2, 100) and waits in state 4 for the final notice, which
                    // reports (0, 100). Failure reports (-1, 2002) and leaves the state at 3.
                    m_lsnUpgrade.onUpgradeProgress(2, 100);
                } else if (Arrays.equals(endResqfail, realResp)) {
                    m_lsnUpgrade.onUpgradeProgress(-1, 2002);
                }
                break;
            case 4:
                if (Arrays.equals(notiResp, realResp)) {
                    m_lsnUpgrade.onUpgradeProgress(0, 100);
                }
                break;
        }
    }
}
