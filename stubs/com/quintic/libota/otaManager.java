/*
 * Stand-in for the Quintic OTA library (com.quintic.libota), which no registry serves. Writes a
 * firmware image to the band: a meta packet (type, size, CRC32), then data packets (type, 3-byte
 * offset, up to 16 bytes), each sent when the previous write completed; the band's result packet
 * (type, status 0 = image verified) ends the update. Progress is polled with otaGetProcess.
 */
package com.quintic.libota;

import com.quintic.libota.bleGlobalVariables.otaResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public class otaManager {
    private static final long RESPONSE_TIMEOUT_MS = 5000;

    private final Semaphore writeDone = new Semaphore(0);
    private final Semaphore resultGot = new Semaphore(0);
    private volatile otaResult result = otaResult.OTA_RESULT_SUCCESS;
    private volatile int sent;
    private volatile int total;
    private volatile int bandStatus = -1;
    private volatile boolean stopped;
    private long startMs;
    private Thread sender;

    /** Reads the image and starts sending it; anything but success means nothing was sent. */
    public otaResult otaStart(String fileName, BluetoothLeInterface ble) {
        if (fileName == null || ble == null || !ble.isReady()) {
            return otaResult.OTA_RESULT_INVALID_ARGUMENT;
        }
        final byte[] image;
        try (FileInputStream in = new FileInputStream(new File(fileName))) {
            image = new byte[(int) in.getChannel().size()];
            int off = 0;
            for (int n; off < image.length && (n = in.read(image, off, image.length - off)) > 0; ) {
                off += n;
            }
        } catch (IOException e) {
            return otaResult.OTA_RESULT_OPEN_FIRMWAREFILE_ERROR;
        }
        if (image.length == 0 || image.length > 0xFFFFFF) {
            return otaResult.OTA_RESULT_FW_SIZE_ERROR;
        }
        stopped = false;
        sent = 0;
        total = image.length;
        bandStatus = -1;
        result = otaResult.OTA_RESULT_SUCCESS;
        writeDone.drainPermits();
        resultGot.drainPermits();
        startMs = System.currentTimeMillis();
        final BluetoothLeInterface link = ble;
        sender = new Thread(new Runnable() {
            @Override
            public void run() {
                result = send(link, image);
            }
        }, "otaManager");
        sender.start();
        return otaResult.OTA_RESULT_SUCCESS;
    }

    private otaResult send(BluetoothLeInterface link, byte[] image) {
        CRC32 crc = new CRC32();
        crc.update(image);
        long c = crc.getValue();
        byte[] meta = {bleGlobalVariables.PKT_META, (byte) (total >> 24), (byte) (total >> 16), (byte) (total >> 8), (byte) total,
                (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c};
        if (!link.writeData(meta)) {
            return otaResult.OTA_RESULT_SEND_META_ERROR;
        }
        if (!await(writeDone)) {
            return stopped ? otaResult.OTA_RESULT_UNKNOWN_ERROR : otaResult.OTA_RESULT_META_RESPONSE_TIMEOUT;
        }
        for (int off = 0; off < image.length; off += bleGlobalVariables.DATA_LEN) {
            int len = Math.min(bleGlobalVariables.DATA_LEN, image.length - off);
            byte[] pkt = new byte[4 + len];
            pkt[0] = bleGlobalVariables.PKT_DATA;
            pkt[1] = (byte) (off >> 16);
            pkt[2] = (byte) (off >> 8);
            pkt[3] = (byte) off;
            System.arraycopy(image, off, pkt, 4, len);
            if (!link.writeData(pkt) || !await(writeDone)) {
                return stopped ? otaResult.OTA_RESULT_UNKNOWN_ERROR : otaResult.OTA_RESULT_DATA_RESPONSE_TIMEOUT;
            }
            sent = off + len;
        }
        if (!await(resultGot)) {
            return otaResult.OTA_RESULT_DATA_RESPONSE_TIMEOUT;
        }
        return bandStatus == 0 ? otaResult.OTA_RESULT_SUCCESS : otaResult.OTA_RESULT_FW_VERIFY_ERROR;
    }

    private boolean await(Semaphore s) {
        try {
            return s.tryAcquire(RESPONSE_TIMEOUT_MS, TimeUnit.MILLISECONDS) && !stopped;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * progress[0] percent (100 only once the band verified the image), [1] bytes a second,
     * [2] seconds since the start. The result stays success while the update runs.
     */
    public otaResult otaGetProcess(int[] progress) {
        long secs = Math.max(1, (System.currentTimeMillis() - startMs) / 1000);
        int percent = total == 0 ? 0 : (int) (sent * 100L / total);
        if (percent == 100 && bandStatus != 0) {
            percent = 99;
        }
        progress[0] = percent;
        progress[1] = (int) (sent / secs);
        progress[2] = (int) secs;
        return result;
    }

    public void otaStop() {
        stopped = true;
        writeDone.release();
        resultGot.release();
    }

    /** The previous packet was written. */
    public void notifyWriteDataCompleted() {
        writeDone.release();
    }

    /** A notification from the band: its result packet, or an invalid one. */
    public void otaGetResult(byte[] value) {
        if (value == null || value.length < 2 || value[0] != bleGlobalVariables.PKT_RESULT) {
            result = otaResult.OTA_RESULT_RECEIVED_INVALID_PACKET;
            return;
        }
        bandStatus = value[1];
        resultGot.release();
    }
}
