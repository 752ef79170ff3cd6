package unnamed;

/**
 * A failure of the card-trade library's HandlerMap step.
 */
public class HandlerMapException extends RuntimeException {

    public HandlerMapException() {
    }

    public HandlerMapException(String message) {
        super(message);
    }
}
