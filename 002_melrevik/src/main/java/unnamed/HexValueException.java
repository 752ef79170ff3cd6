package unnamed;

/**
 * A failure of the card-trade library's HexValue step.
 */
public class HexValueException extends RuntimeException {

    public HexValueException() {
    }

    public HexValueException(String message) {
        super(message);
    }
}
