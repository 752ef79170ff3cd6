/*
 * Exception carrying a numeric error code; BleConnector uses codes 0 through 8, each with its own
 * message.
 */
package cn.symenia.quinticble;

final class BleException extends Exception {
    private int errorCode;

    public int getErrorCode() {
        return this.errorCode;
    }

    public BleException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }
}
