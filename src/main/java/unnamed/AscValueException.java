package unnamed;

/**
 * A tag value that the plain text handler cannot code.
 */
public class AscValueException extends RuntimeException {

    public AscValueException() {
    }

    public AscValueException(String message) {
        super(message);
    }
}
