package unnamed;

/**
 * A failure of the card-trade library's TradeFailure step.
 */
public class TradeFailureException extends RuntimeException {

    public TradeFailureException() {
    }

    public TradeFailureException(String message) {
        super(message);
    }
}
