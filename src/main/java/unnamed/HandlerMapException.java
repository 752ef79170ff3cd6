package unnamed;

/**
 * A tag type whose value handler cannot be registered or found.
 */
public class HandlerMapException extends RuntimeException {

    public HandlerMapException() {
    }

    public HandlerMapException(String message) {
        super(message);
    }
}
