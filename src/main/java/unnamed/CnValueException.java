package unnamed;

/**
 * A tag value that the BCD digit handler cannot code.
 */
public class CnValueException extends RuntimeException {

    public CnValueException() {
    }

    public CnValueException(String message) {
        super(message);
    }
}
