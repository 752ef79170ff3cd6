/*
 * Holds what a trade with the platform needs: the card channel and configuration given at
 * construction, a message handler taken once from the factory, and a busy flag. A trade calls
 * businessReady first to claim the flag and ends with businessFinish, which frees it and can close
 * the card. interaction posts one message over HTTP and returns the answer's bytes, turning a read
 * failure or a too-short answer into a BusinessException.
 */
package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.MessageHandleFactory;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.ScriptHandler;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What every trade of CardAppTradeImpl rests on: the card channel, the message handler, and the
 * exchange with the platform (one message posted, one answer read back).
 */
public class CardBusinessBasic {
    private final ApduHandler apduHandler;
    private final Configration configration;
    private final IMessageHandler messageHandler = MessageHandleFactory.getMessageHandler();
    /**
     * Set by businessReady and cleared by businessFinish or logoutServer; while set, a second
     * businessReady fails with local_business_apdu_handler_busying.
     */
    private boolean busy;

    public CardBusinessBasic(ApduHandler apduHandler, Configration configration) {
        this.apduHandler = apduHandler;
        this.configration = configration;
    }

    public ApduHandler getApduHandler() {
        return apduHandler;
    }

    public Configration getConfigration() {
        return configration;
    }

    public IMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * A new ScriptHandler on each call, each sharing the one card channel.
     */
    public ScriptHandler getScriptHandler() {
        return new ScriptHandler(apduHandler);
    }

    /** The address for this trade code, or null when no platform is set. */
    public String getServer4Business(int tradeCode) {
        // Depends only on the configuration, so each trade code gets the same address.
        return configration == null ? null : configration.getServer();
    }

    public void businessReady(String trace, String server) throws BusinessException {
        if (busy) {
            throw new BusinessException(trace, ErrorMessage.local_business_apdu_handler_busying);
        }
        busy = true;
    }

    public void businessFinish(boolean closeCard) {
        busy = false;
        if (closeCard && apduHandler != null) {
            apduHandler.close();
        }
    }

    /**
     * Always ends in a throw, after the flag is cleared and the card is closed if asked, so
     * callers need no cleanup of their own.
     */
    public void throwExceptionAndClose(String trace, ErrorMessage error, boolean closeCard) throws BusinessException {
        businessFinish(closeCard);
        throw new BusinessException(trace, error);
    }

    /** Posts the message to server and gives back the answer's bytes. */
    public byte[] interaction(byte[] message, String trace, boolean closeCard, String server) throws BusinessException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(message);
            } finally {
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            try {
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] data = answer.toByteArray();
            // The message code takes the first two bytes, so an answer shorter than two bytes
            // cannot be a message and is refused.
            if (data.length < 2) {
                throwExceptionAndClose(trace, ErrorMessage.local_communication_invalid_response, closeCard);
            }
            return data;
        } catch (java.io.IOException e) {
            throwExceptionAndClose(trace + e, ErrorMessage.local_communication_invalid_response, closeCard);
            return null;
        } finally {
            // Runs on success and on both failure paths, so the connection is released whichever
            // way the method leaves.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean logoutServer(String server) {
        busy = false;
        return server != null;
    }

    public void disconnect(String server) {
        businessFinish(true);
    }
}
