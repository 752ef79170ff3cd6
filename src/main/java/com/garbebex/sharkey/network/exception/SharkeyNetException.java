/*
 * Exception for failed network requests that also carries the server's result code; the
 * one-argument constructor leaves that code null.
 */
package com.garbebex.sharkey.network.exception;

/**
 * 网络请求异常，带服务端返回码（无返回码时为null）
 */
public class SharkeyNetException extends Exception {
    private final String resCode;

    public SharkeyNetException(String message) {
        this(message, null);
    }

    public SharkeyNetException(String message, String resCode) {
        super(message);
        this.resCode = resCode;
    }

    public String getResCode() {
        return resCode;
    }
}
