package unnamed;

/**
 * A failure of the message test program.
 */
public class ProgramException extends RuntimeException {

    public ProgramException() {
    }

    public ProgramException(String message) {
        super(message);
    }
}
