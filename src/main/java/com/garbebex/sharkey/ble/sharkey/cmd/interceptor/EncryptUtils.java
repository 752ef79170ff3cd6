/*
 * Applies the link cipher to command frames. The frame header stays in clear, and only the bytes
 * after it go to a shared IEncryptionAlgorithm. initAlgorithm must run first because it sets that
 * static algorithm from the protocol version; encryptCmd, decryptCmd and getCheckData throw
 * IllegalStateException while it is null. WdCmdReqInterceptor and WdCmdRespInterceptor call
 * encryptCmd and decryptCmd for each frame.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

import com.garbebex.sharkey.utils.CommonUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EncryptUtils {
    public static final String RC4_ALGORITHM_VER = "1.76";
    private final static Logger LOGGER = LoggerFactory.getLogger(EncryptUtils.class.getSimpleName());
    /**
     * Shared by every caller in the process; a later initAlgorithm call replaces it for all of
     * them.
     */
    private static IEncryptionAlgorithm encryptionAlgorithm;

    public static void initAlgorithm(String blProtocolVer) {
        // A blank version returns without touching the current algorithm, so a previous choice, or
        // null, remains.
        if (StringUtils.isBlank(blProtocolVer)) {
            LOGGER.error("initAlgorithm blProtocolVer is blank!");
            return;
        }
        // XorAlgorithmImpl is chosen when CommonUtils.compareAPPVersion returns true for the
        // threshold "1.76" and the given version; RC4AlgorithmImpl is chosen otherwise.
        if (CommonUtils.compareAPPVersion(RC4_ALGORITHM_VER, blProtocolVer)) {
            encryptionAlgorithm = new XorAlgorithmImpl();
        } else {
            encryptionAlgorithm = new RC4AlgorithmImpl();
        }
    }

    static byte[] encryptCmd(byte[] buf, byte[] key) {
        return encryptAlg(buf, key, true);
    }

    private static byte[] encryptAlg(byte[] buf, byte[] key, boolean doEncrypt) {
        if (encryptionAlgorithm == null) {
            throw new IllegalStateException("initAlgorithm() first!");
        }
        // Frames of 5 bytes or fewer are returned as the same array, unchanged.
        if (buf.length <= 5) {
            return buf;
        } else {
            byte[] headBuf, tailBuf;
            // 头部之后的数据才做加解密；第5字节为 0xFF 时头部为7字节
            if (buf[4] == (byte) 0xFF) {
                headBuf = ArrayUtils.subarray(buf, 0, 7);
                tailBuf = ArrayUtils.subarray(buf, 7, buf.length);
            } else {
                headBuf = ArrayUtils.subarray(buf, 0, 5);
                tailBuf = ArrayUtils.subarray(buf, 5, buf.length);
            }

            // Example: in a 12-byte frame with buf[4] = 0x03, bytes 0 to 4 are kept and bytes 5 to
            // 11 are transformed; with buf[4] = 0xFF, only bytes 7 to 11 are transformed.
            tailBuf = doEncrypt ? encryptionAlgorithm.encrypt(tailBuf, key) : encryptionAlgorithm.decrypt(tailBuf, key);
            return ArrayUtils.addAll(headBuf, tailBuf);
        }
    }

    static byte[] decryptCmd(byte[] buf, byte[] key) {
        return encryptAlg(buf, key, false);
    }

    public final static byte[] getCheckData(final byte[] secretKey) {
        if (encryptionAlgorithm == null) {
            throw new IllegalStateException("initAlgorithm() first!");
        }
        // Unlike command frames, the whole fixed ASCII string is encrypted, with no header kept in
        // clear.
        return encryptionAlgorithm.encrypt(CommonUtils.getAsciiByte("Watchdata_Sharkey"), secretKey);
    }

}
