package cn.com.melrevik.nfcos.communication.external;

/**
 * The app's way to the card, handed to the client manager: open, send one APDU, close.
 */
public abstract class ApduExternalHandler {

    public abstract boolean connect();

    public abstract void disConnect();

    public abstract boolean isConnect();

    /** the card's answer to one APDU, with its status word; null when there is none */
    public abstract byte[] handle(byte[] apdu);
}
