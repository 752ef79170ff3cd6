package unnamed;

/**
 * A tag value that the hex handler cannot code.
 */
public class HexValueException extends RuntimeException {

    public HexValueException() {
    }

    public HexValueException(String message) {
        super(message);
    }
}
