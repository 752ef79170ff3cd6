package unnamed;

/**
 * A failure of the card-trade library's Program step.
 */
public class ProgramException extends RuntimeException {

    public ProgramException() {
    }

    public ProgramException(String message) {
        super(message);
    }
}
