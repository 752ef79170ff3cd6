/*
 * Defines an unchecked exception, so callers need not declare it; each constructor forwards its
 * optional message and cause to RuntimeException.
 */
package com.garbebex.sharkey.ble.apdu.exception;

public class ApduLenthException extends RuntimeException {
    /**
     * A fixed serialization version keeps serialized instances readable after recompiling.
     */
    private static final long serialVersionUID = -1148718416395480217L;

    public ApduLenthException() {
    }

    public ApduLenthException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApduLenthException(String message) {
        super(message);
    }

    public ApduLenthException(Throwable cause) {
        super(cause);
    }
}
