/*
 * Performs a blocking POST with java.net's HttpURLConnection. It opens a connection to
 * getSerUrl(), lets URLConProcess adjust it, writes the request as UTF-8 and reads the whole
 * response back as UTF-8 text. The inherited timeout field is used for both connecting and
 * reading.
 */
package com.garbebex.sharkey.network.http.impl;

import com.garbebex.sharkey.network.http.AbsHttpConn;
import com.garbebex.sharkey.network.http.HttpMethods;
import com.garbebex.sharkey.network.http.URLConProcess;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrlHttpConnImpl extends AbsHttpConn {

    private final static Logger LOGGER = LoggerFactory.getLogger(UrlHttpConnImpl.class.getSimpleName());

    @Override
    public String sendPostSync(String req) throws Throwable {
        LOGGER.debug("http send from UrlHttpConnImpl");
        HttpURLConnection      http   = null;
        DataOutputStream       dos    = null;
        InputStream            is     = null;
        BufferedReader         reader = null;

        try {
            URL url = new URL(getSerUrl());
            http = (HttpURLConnection) url.openConnection();
            // Must come before the first write or read, because requesting the output stream opens
            // the connection.
            URLConProcess.processConn(http);
            http.setRequestMethod(HttpMethods.POST.name());
            http.setDoOutput(true);
            http.setConnectTimeout(timeout);
            // The same value, in milliseconds, limits both setting up the connection and each
            // read.
            http.setReadTimeout(timeout);
            http.setUseCaches(false);
            dos = new DataOutputStream(http.getOutputStream());
            dos.write(req.getBytes("UTF-8"));
            dos.flush();
            is = http.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb   = new StringBuilder();
            String        line = "";

            // Lines are joined without separators, so a body with the lines "a" and "b" comes back
            // as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            // Runs on success and on any exception. When getInputStream throws, for example on an
            // HTTP error status, reader and is are still null here.
            if (http != null) {
                http.disconnect();
            }
            if (dos != null) {
                dos.close();
            }
            if (is != null) {
                is.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }


}
