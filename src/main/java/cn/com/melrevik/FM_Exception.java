package cn.com.melrevik;

/**
 * The library's own failure. Its texts are named by number through substring; they are not
 * decoded, and the text given is returned as it is.
 */
public class FM_Exception extends RuntimeException {

    public FM_Exception() {
    }

    public FM_Exception(String message) {
        super(message);
    }

    public static String substring(int index, int length, String text) {
        return text;
    }
}
