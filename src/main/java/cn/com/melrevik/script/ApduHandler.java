package cn.com.melrevik.script;

/**
 * The way to the card: opened with connect, used with transceive, closed with close.
 */
public interface ApduHandler {

    enum ApduHandlerType {
        NFC, BLUETOOTH, SE
    }

    ApduHandlerType getApduHandlerType();

    boolean connect();

    boolean isConnect();

    void close();

    /** Sends one command APDU and gives the answer with its status word, or null. */
    byte[] transceive(byte[] apdu);
}
