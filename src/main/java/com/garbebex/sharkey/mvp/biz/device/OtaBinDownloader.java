/*
 * Fetches each firmware image over HTTP into an ota folder under the app's files directory,
 * walking the constructor's list in order, and records each saved file on its OtaBin. downBin
 * stops at the first failure, so parts fetched before it keep their binFile.
 */
package com.garbebex.sharkey.mvp.biz.device;

import com.garbebex.sharkey.utils.AppContextInit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the firmware images of an update into the app's files, one file a part.
 */
public class OtaBinDownloader {
    private static final Logger LOGGER = LoggerFactory.getLogger(OtaBinDownloader.class.getSimpleName());
    private final List<OtaBin> otaBins;

    public OtaBinDownloader(List<OtaBin> otaBins) {
        this.otaBins = otaBins;
    }

    /** Downloads every image; false as soon as one fails or comes back empty. */
    public boolean downBin() {
        // The ota folder is not created here; FileUtils.copyInputStreamToFile creates missing
        // parent directories itself.
        File dir = new File(AppContextInit.getIns().getApplicationContext().getFilesDir(), "ota");
        for (int i = 0; i < otaBins.size(); i++) {
            OtaBin bin = otaBins.get(i);
            // The index keeps two parts with the same protocol apart; e.g. i = 1 with protocol 4
            // goes to part1_4.bin, and a later run overwrites it.
            File file = new File(dir, "part" + i + "_" + bin.getOtaProtocol() + ".bin");
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                conn = (HttpURLConnection) new URL(bin.getBinUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Any status other than 200 ends the whole download with false.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    LOGGER.error("down bin http {}: {}", conn.getResponseCode(), bin.getBinUrl());
                    return false;
                }
                in = conn.getInputStream();
                FileUtils.copyInputStreamToFile(in, file);
            } catch (Exception e) {
                LOGGER.error("down bin fail: " + bin.getBinUrl(), e);
                return false;
            } finally {
                // Runs on every path, the early returns included, so the stream and connection are
                // released on failure too.
                IOUtils.closeQuietly(in);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // A zero-length file, such as a 200 response with an empty body, counts as a failed
            // part.
            if (file.length() == 0) {
                LOGGER.error("down bin empty: {}", bin.getBinUrl());
                return false;
            }
            bin.setBinFile(file);
        }
        return true;
    }
}
