/*
 * Runs a firmware update over Bluetooth LE to one device, found by its MAC address, and reports
 * each stage to a listener. update() builds a DialogBle link and walks a fixed order of setup
 * steps on it. It then hands off to otaTask(), which streams the file in 240-byte blocks and ends
 * with a one-byte XOR checksum. A background thread reads the file into a bounded queue while the
 * calling thread sends the blocks, so update() blocks until the transfer ends. The block counters
 * are fields so that update() can report how far a failed transfer got.
 */
package com.garbebex.custom.ota.dialog;

import android.os.SystemClock;

import com.garbebex.sharkey.utils.SharkeyException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogOtaTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(DialogOtaTask.class.getSimpleName());

    /**
     * Returned by update() and otaTask() on success; the failure codes below are negative and are
     * both returned and passed to the listener as exceptionCode.
     */
    public static final int OTA_SUCC = 1000;

    public static final int ERROR_UNKOWN = -999;
    public static final int ERROR_CONNECT = -1000;
    public static final int ERROR_REFR_SERV = -1001;
    public static final int ERROR_OTA_SUPPORT = -1002;
    public static final int ERROR_ENABLE_NOTITY = -1003;
    public static final int ERROR_SET_SP_OTA_MEM = -1004;
    public static final int ERROR_SET_SP_GPIO_MAP = -1005;
    public static final int ERROR_SET_LEN = -1006;
    public static final int ERROR_SEND_BLOCK = -1007;
    public static final int ERROR_END_SIGNAL = -1008;

    private IDialogOta dialogOta;
    private OtaFile otaFile;
    private String mac;
    private IProcessListener processListener;

    public DialogOtaTask(OtaFile otaFile, String mac, IProcessListener processListener) {
        this.otaFile = otaFile;
        this.mac = mac;
        this.processListener = processListener;
    }

    /**
     * Each setup step must succeed before the next runs; the first failure reports OTA_START_FAIL
     * with its own code and returns it, while only a failure inside otaTask() reports OTA_FAIL
     * with the counters reached.
     */
    public int update() {
        try {
            try {
                dialogOta = new DialogBle(mac);
            } catch (SharkeyException e) {
                LOGGER.error("update SharkeyException", e);
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_UNKOWN);
                return ERROR_UNKOWN;
            }
            //系统版本以7开头时先额外连接一次
            if (SystemOsTool.getSystemVersion()!=null && SystemOsTool.getSystemVersion().startsWith("7")) {
                // The result of this extra connect is ignored; only the checked connect below
                // decides whether setup goes on.
                dialogOta.connect();
            }

            if (!dialogOta.connect()) {
                LOGGER.error("connect error!");
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_CONNECT);
                return ERROR_CONNECT;
            }

            if (!dialogOta.refreshAndDiscoverServices()) {
                LOGGER.error("refreshAndDiscoverServices error!");
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_REFR_SERV);
                return ERROR_REFR_SERV;
            }

            if (!dialogOta.checkOtaSupport()) {
                LOGGER.error("checkOtaSupport error!");
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_OTA_SUPPORT);
                return ERROR_OTA_SUPPORT;
            }

            if (!dialogOta.enableNotificatons()) {
                LOGGER.error("enableNotificatons error!");
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_ENABLE_NOTITY);
                return ERROR_ENABLE_NOTITY;
            }

            if (!dialogOta.setSpotaMemDev()) {
                LOGGER.error("setSpotaMemDev error!");
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_SET_SP_OTA_MEM);
                return ERROR_SET_SP_OTA_MEM;
            }

            if (!dialogOta.setSpotaGpioMap()) {
                LOGGER.error("setSpotaGpioMap error!");
                processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_SET_SP_GPIO_MAP);
                return ERROR_SET_SP_GPIO_MAP;
            }

            processListener.onOtaRes(IProcessListener.OTA_START_SUCCESS, 0, 0, 0);
            int res = otaTask();
            if (res!=OTA_SUCC) {
                LOGGER.error("otaTask error!");
                processListener.onOtaRes(IProcessListener.OTA_FAIL, otaReqNum, pushNum, res);
                return res;
            }
            // The reboot result is not checked, because the update already counts as done once the
            // end signal succeeded.
            dialogOta.sendRebootSignal();
            processListener.onOtaRes(IProcessListener.OTA_SUCC, 0, 0, 0);
            return OTA_SUCC;
        } catch (Exception e) {
            LOGGER.error("ota update caught Exception!", e);
            processListener.onOtaRes(IProcessListener.OTA_START_FAIL, 0, 0, ERROR_UNKOWN);
            return ERROR_UNKOWN;
        } finally {
            // dialogOta stays null when the DialogBle constructor throws, so no disconnect is
            // attempted then.
            if (dialogOta != null) {
                dialogOta.disConnect();
            }
        }
    }

    /**
     * Planned and sent block counts for the current transfer; otaTask() resets both, and update()
     * reads them when it reports a failure.
     */
    private int otaReqNum;
    private int pushNum ;

    private int otaTask() {

        otaReqNum = 0;
        pushNum = 0;
        InputStream in = null;
        Thread writerThread = null;
        try {
            in = new FileInputStream(otaFile.getFile());
            // Nothing has been read from the stream yet, so available() is taken as the file
            // length when planning the block count.
            int fileLen = in.available();
            int lastOneLen = 0;
            // 每包240字节，文件末尾额外附带1字节crc
            otaReqNum = (fileLen+1) / 240;
            // lastId 2 means the checksum rides on the final data block; lastId 1 means the file
            // is an exact multiple of 240 bytes, so the checksum goes alone as an extra block.
            // Example: 500 bytes gives blocks of 240, 240 and 20+1; 480 bytes gives 240, 240 and a
            // lone checksum; 479 bytes gives 240 and 239+1.
            int lastId = 2;
            if (((fileLen+1) % 240) !=0 ) {
                otaReqNum++;
                LOGGER.debug("otaReqNum with crc:{}", otaReqNum);
                if (fileLen % 240 == 0) {
                    lastId = 1;
                }
            }

            pushNum= 0;
            final long start = SystemClock.elapsedRealtime();
            // Holds at most three blocks, so the reader stays at most three blocks ahead and waits
            // in put() until the sender takes one.
            final BlockingQueue otaQu = new ArrayBlockingQueue(3);
            final InputStream is = in;

            writerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The same buffer is reused for every read, which is why each block is queued
                    // as a copy.
                    byte[] reqData = new byte[240];
                    try {
                        int len = -1;
                        while (!Thread.currentThread().isInterrupted()) {
                            len = is.read(reqData);
                            if (len == -1) {
                                break;
                            } else if (len != 240) {
                                otaQu.put(ArrayUtils.subarray(reqData, 0, len));
                                continue;
                            }
                            otaQu.put(ArrayUtils.clone(reqData));
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        LOGGER.error("send dialog ota block qu exp", e);
                    } finally {
                        try {
                            LOGGER.info("dialog bin split over!");
                            // 空数组作为结束标记
                            otaQu.put(new byte[0]);
                        } catch (Exception e) {
                            // NOP
                        }
                    }

                }
            });
            writerThread.start();

            int crc = 0;
            byte[] reqData = null;
            while (true) {
                // take() waits for the reader, and the empty array marks the end of the file.
                reqData = (byte[])otaQu.take();
                int len = reqData.length;
                if (len == 0) {
                    break;
                }
                pushNum++;
                // This is the last planned block when the checksum rides along: its bytes are
                // folded into the XOR first, then the checksum byte is appended, and no OTA_ING
                // report is sent for it.
                if (pushNum==otaReqNum && lastId==2) {
                    for (int i=0; i<len; i++) {
                        crc ^= reqData[i];
                    }
                    LOGGER.debug("crc: " + String.format("%#10x", (byte) crc));
                    reqData = ArrayUtils.add(reqData, (byte) crc);

                    len += 1;
                    // The patch length is sent only when the block size changes; lastOneLen starts
                    // at 0, so this usually happens once for 240 and once for the shorter final
                    // block.
                    if (len != lastOneLen) {
                        LOGGER.info("set pathlen end");
                        if (!dialogOta.setPatchLength(len)) {
                            LOGGER.error("set pathlen end error!");
                            return ERROR_SET_LEN;
                        }
                        lastOneLen = len;
                    }

                    if (!dialogOta.sendBlock(reqData)) {
                        LOGGER.error("sendBlock end error!");
                        return ERROR_SEND_BLOCK;
                    }
                    LOGGER.info("ota DATA send over");
                } else {
                    processListener.onOtaRes(IProcessListener.OTA_ING, otaReqNum, pushNum, 0);
                    for (int i=0; i<len; i++) {
                        crc ^= reqData[i];
                    }
                    if (len != lastOneLen) {
                        LOGGER.info("set pathlen");
                        if (!dialogOta.setPatchLength(len)) {
                            LOGGER.error("set pathlen error!");
                            return ERROR_SET_LEN;
                        }
                        lastOneLen = len;
                    }

                    if (!dialogOta.sendBlock(reqData)) {
                        LOGGER.error("sendBlock error!");
                        return ERROR_SEND_BLOCK;
                    }
                    LOGGER.info("ota DATA send {}/{}", pushNum, otaReqNum);
                }
            }

            LOGGER.info("dialog bin send over!");
            // The file was an exact multiple of 240 bytes, so every data block has gone out and
            // the checksum follows as a lone 1-byte block with its own patch length.
            if (lastId==1 && pushNum+1==otaReqNum) {
                pushNum++;
                LOGGER.info("set pathlen end crc");
                LOGGER.debug("final crc: " + String.format("%#10x", (byte) crc));
                if (!dialogOta.setPatchLength(1)) {
                    LOGGER.error("set pathlen end crc error!");
                    return ERROR_SET_LEN;
                }

                byte[] dataCrc = new byte[1];
                dataCrc[0] = (byte) crc;
                if (!dialogOta.sendBlock(dataCrc)) {
                    LOGGER.error("sendBlock end crc error!");
                    return ERROR_SEND_BLOCK;
                }
                LOGGER.info("ota DATA crc send over");
            }

            // A mismatch means the queue did not deliver exactly the planned blocks, for example
            // after a read error ended the reader early.
            if (pushNum != otaReqNum) {
                LOGGER.error("sendBlock only part:{}/{}!", pushNum, otaReqNum);
                return ERROR_SEND_BLOCK;
            }

            LOGGER.info("sendBlock over, cost time:{}ms!", SystemClock.elapsedRealtime()-start);
            if (!dialogOta.sendEndSignal()) {
                LOGGER.error("sendEndSignal error!");
                return ERROR_END_SIGNAL;
            }
            LOGGER.info("OTA exec succ!");
            return OTA_SUCC;

        } catch (Exception e) {
            LOGGER.error("ota step Exception!", e);
            return ERROR_UNKOWN;
        } finally {
            if (in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Interrupting wakes the reader if the sender returned early while the reader waits on
            // a full queue.
            if (writerThread!=null) {
                writerThread.interrupt();
            }
        }
    }
}
