package com.garbebex.sharkey.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** MD5 digests as lower-case hex. */
public class MD5Calc {
    private MD5Calc() {
    }

    public static String calcMd5(String text) {
        return DigestUtils.md5Hex(text);
    }

    /** The digest of what the stream holds (TrafficCardPresenter digests a plugin asset so). */
    public static String fileMD5(InputStream in) throws IOException {
        return DigestUtils.md5Hex(in);
    }

    public static String fileMD5(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return DigestUtils.md5Hex(in);
        }
    }
}
