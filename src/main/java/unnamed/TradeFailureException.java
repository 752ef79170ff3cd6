package unnamed;

/**
 * A trade that the platform ended as failed.
 */
public class TradeFailureException extends RuntimeException {

    public TradeFailureException() {
    }

    public TradeFailureException(String message) {
        super(message);
    }
}
