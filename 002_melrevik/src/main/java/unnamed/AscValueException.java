package unnamed;

/**
 * A failure of the card-trade library's AscValue step.
 */
public class AscValueException extends RuntimeException {

    public AscValueException() {
    }

    public AscValueException(String message) {
        super(message);
    }
}
