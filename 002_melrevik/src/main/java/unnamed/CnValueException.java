package unnamed;

/**
 * A failure of the card-trade library's CnValue step.
 */
public class CnValueException extends RuntimeException {

    public CnValueException() {
    }

    public CnValueException(String message) {
        super(message);
    }
}
