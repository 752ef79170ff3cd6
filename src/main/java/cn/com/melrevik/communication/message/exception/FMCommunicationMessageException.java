package cn.com.melrevik.communication.message.exception;

/**
 * A message or tag that cannot be built or read.
 */
public class FMCommunicationMessageException extends RuntimeException {

    public FMCommunicationMessageException() {
    }

    public FMCommunicationMessageException(String message) {
        super(message);
    }
}
