package cn.symenia.quinticble;

/**
 * Failure reported to a QuinticCallback, with the connector's error code (4 scan timeout, 5
 * service not found, 6 connect timeout, 7 busy, 8 idle link, 0 not connected).
 */
public class QuinticException extends Exception {
    private static final long serialVersionUID = 1L;

    public final int errorCode;
    public final String errorMessage;

    public QuinticException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
