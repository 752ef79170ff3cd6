/*
 * Unchecked exception for a card script that ends early; ScriptHandler raises it with FAILED when
 * the card gives no answer to an APDU.
 */
package cn.com.melrevik.script.exception;

/**
 * A card script that stopped or failed.
 */
public class FMScriptHandleException extends RuntimeException {

    public enum ScriptHandleExceptionType {
        STOPED, FAILED
    }

    private final ScriptHandleExceptionType type;

    public FMScriptHandleException(String message, ScriptHandleExceptionType type) {
        super(message);
        this.type = type;
    }

    public ScriptHandleExceptionType getType() {
        return type;
    }
}
