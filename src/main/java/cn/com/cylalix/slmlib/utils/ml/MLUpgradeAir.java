/*
 * Drives an upgrade as a step-numbered exchange. The caller keeps the current step, passes it to
 * sendUpgradeControl, sendUpgradeData and analyzeResp, and stores the step each one returns.
 * getSendData cuts the natively read image into 128-byte blocks, and each block is cut into
 * 16-byte chunks sent one at a time through the IUpgradeListener. All progress state is static, so
 * getSendData must run before step 5, and concurrent upgrades would share it.
 */
package cn.com.cylalix.slmlib.utils.ml;

import cn.com.cylalix.slmlib.jni.A1501;
import cn.com.cylalix.slmlib.listeners.IUpgradeListener;
import cn.com.cylalix.slmlib.utils.ConvertUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MLUpgradeAir {

    /**
     * Total block count from getSendData, used as the divisor in progress reports.
     */
    private static int m_nDataLen = 0;
    private static int m_nIndex = 0;
    private static int MAX_DATA_LEN = 128;
    private static int MAX_LENGHT = 16;
    /**
     * m_lstData holds blocks not yet split, and m_lstSend holds the chunks of the current block
     * still to send.
     */
    private static List<byte[]> m_lstData, m_lstSend;

    public static byte[] getUpgradeData(String fileName) {

        return A1501.readFile(fileName);
    }

    public static byte[] getUpgradeLen(byte[] buff) {
        // Encodes the image length in four bytes; step 2 sends it.
        return ConvertUtil.intToByteBig(buff.length, 4);
    }

    public static byte[] getUpgradeCheck(byte[] buff) {
        // The native CRC of the whole image is packed into two bytes; step 3 sends it.
        int check = A1501.getCRC(buff, buff.length);
        return ConvertUtil.intToByteBig(check, 2);
    }

    public static List<byte[]> getSendData(byte[] data) {
        List<byte[]> lstData = new ArrayList<byte[]>();
        // A 300-byte image gives two full 128-byte blocks plus a 44-byte tail, so m_nDataLen
        // becomes 3.
        for (int i = 0; i < (data.length / MAX_DATA_LEN); i++) {
            byte[] temp = new byte[MAX_DATA_LEN];
            System.arraycopy(data, i * MAX_DATA_LEN, temp, 0, MAX_DATA_LEN);
            lstData.add(temp);
        }
        int nLast = data.length % MAX_DATA_LEN;
        if (nLast > 0) {
            byte[] temp = new byte[nLast];
            System.arraycopy(data, data.length - nLast, temp, 0, nLast);
            lstData.add(temp);
        }
        // The returned list is the same object sendData later consumes, so changing it changes
        // what is sent.
        m_lstData = lstData;
        m_nDataLen = lstData.size();
        return lstData;
    }


    /**
     * 将数据按 MAX_LENGHT 字节拆分
     */
    private static List<byte[]> splitData(byte[] data) {
        int len = data.length;
        // A 128-byte block gives eight 16-byte chunks; a 44-byte tail gives two of 16 and one of
        // 12.
        int temp = len / MAX_LENGHT;
        List<byte[]> lstData = new ArrayList<byte[]>();
        for (int i = 0; i < temp; i++) {
            lstData.add(Arrays.copyOfRange(data, i * MAX_LENGHT, (i + 1) * MAX_LENGHT));
        }
        if (len % MAX_LENGHT > 0) {
            lstData.add(Arrays.copyOfRange(data, temp * MAX_LENGHT, len));
        }

        return lstData;
    }


    private static void cleanData() {
        m_nDataLen = 0;
        m_nIndex = 0;
        // Either list may not exist yet when the upgrade stops before getSendData or the first
        // sendData call.
        if (m_lstData != null) m_lstData.clear();
        if (m_lstSend != null) m_lstSend.clear();
        m_lstData = null;
        m_lstSend = null;
    }

    /**
     * 开始更新数据
     */
    public static void upgradeAir(IUpgradeListener upgradeListener) {
        // Starts the exchange with control byte 1 and changes no state; the device replies then go
        // through analyzeResp.
        upgradeListener.onUpgradeContinueControl(new byte[]{(byte) 0x01});
    }

    /**
     * 发送更新命令
     */
    public static int sendUpgradeControl(int nstep, byte[] data, IUpgradeListener upgradeListener) {
        // Steps 2 and 3 send the length and the CRC but keep the step. Step 4 sends control 08 08
        // 00 and moves to 5, and step 5 sends the first chunk and moves to 6. Step 8 clears all
        // state and reports completion as (0, 100), and any other step comes back unchanged.
        int next = nstep;
        switch (nstep) {
            case 2:
                upgradeListener.onUpgradeContinueData(getUpgradeLen(data));
                break;
            case 3:
                upgradeListener.onUpgradeContinueData(getUpgradeCheck(data));
                break;
            case 4:
                upgradeListener.onUpgradeContinueControl(new byte[]{(byte) 0x08, (byte) 0x08, 0x00});
                next = 5;
                break;
            case 5:
                sendData(upgradeListener);
                next = 6;
                break;
            case 8:
                cleanData();
                upgradeListener.onUpgradeProgress(0, 100);
                break;
        }
        return next;
    }

    public static void sendUpgradeData(int nStep, IUpgradeListener upgradeListener) {
        switch (nStep) {
            case 6:
                continueSend(upgradeListener);
                break;
        }
    }

    private static void sendData(IUpgradeListener upgradeListener) {
        // Needs m_lstData from getSendData. A new block is split only after all chunks of the
        // previous one are sent; once both lists are empty nothing goes out.
        if (m_lstData.size() > 0 || (m_lstSend != null && m_lstSend.size() > 0)) {
            if (m_lstSend == null || m_lstSend.size() == 0) {
                m_lstSend = splitData(m_lstData.get(0));
                m_lstData.remove(0);
            }
            continueSend(upgradeListener);
        }
        // This counts the blocks handed out before the current one. For example, with 3 blocks
        // after the first send it gives 0.
        m_nIndex = m_nDataLen - m_lstData.size() - 1;
    }

    private static void continueSend(IUpgradeListener upgradeListener) {
        // Sends the head chunk and drops it, so each call advances one chunk; with no chunks left
        // it does nothing.
        if (m_lstSend != null && m_lstSend.size() != 0) {
            upgradeListener.onUpgradeContinueData(m_lstSend.get(0));
            if (m_lstSend.size() > 1) {
                m_lstSend.remove(0);
            } else {
                m_lstSend.clear();
            }
        }

    }


    /**
     * 解析回复命令，先判断命令在 根据当前的微控制器状态，开始进行下步
     */
    public static int analyzeResp(int nStep, byte[] data, IUpgradeListener upgradeListener) {
        int next = nStep;
        byte[] upgrade_dataNext = new byte[]{0x10, 0x01, 0x01};
        byte[] upgrade_lenNext = new byte[]{0x10, 0x02, 0x01};
        byte[] upgrade_verfiyNext = new byte[]{0x10, 0x03, 0x01};
        byte[] upgrade_finishNext = new byte[]{0x10, 0x04, 0x01};
        byte[] upgrade_stop = new byte[]{0x10, 0x04, 0x05};

        // Only three-byte replies are matched. A data ack outside step 2 resends control 02 and a
        // length ack outside step 3 resends control 03, both keeping the step. A verify ack moves
        // to step 7 with control 04, and a finish ack moves to step 8 with control 05. The stop
        // reply clears all state and reports (-1, 1001).
        if (data.length == 3) {
            if (Arrays.equals(data, upgrade_dataNext) && next != 2) {
                upgradeListener.onUpgradeContinueControl(new byte[]{0x02});
            } else if (Arrays.equals(data, upgrade_lenNext) && next != 3) {
                upgradeListener.onUpgradeContinueControl(new byte[]{0x03});
            } else if (Arrays.equals(data, upgrade_verfiyNext)) {
                next = 7;
                upgradeListener.onUpgradeContinueControl(new byte[]{0x04});
            } else if (Arrays.equals(data, upgrade_finishNext)) {
                next = 8;
                upgradeListener.onUpgradeContinueControl(new byte[]{0x05});
            } else if (Arrays.equals(data, upgrade_stop)) {
                cleanData();
                upgradeListener.onUpgradeProgress(-1, 1001);
            }

        }
        // At steps 2 and 3 the matching ack sends its control and advances the step. At step 6 any
        // reply of any length reports progress and sends the next chunk: with 3 blocks and
        // m_nIndex 0, progress is 1 * 100 / 4 = 25.
        switch (next) {
            case 2:
                if (Arrays.equals(data, upgrade_dataNext)) {
                    upgradeListener.onUpgradeContinueControl(new byte[]{0x02});
                    next = 3;
                }
                break;
            case 3:
                if (Arrays.equals(data, upgrade_lenNext)) {
                    upgradeListener.onUpgradeContinueControl(new byte[]{0x03});
                    next = 4;
                }
                break;
            case 6:
                upgradeListener.onUpgradeProgress(1, (m_nIndex + 1) * 100 / (m_nDataLen + 1));
                sendData(upgradeListener);
                break;
        }

        return next;
    }
}
