package cn.com.melrevik.tsm.business.constants;

public class Constants {

    /** The two-byte answer codes of the platform. */
    public static class RespCodeonse4Platform {
        public static final byte[] SUCESS = { 0x00, 0x00 };
        /** the platform asks for the card's answer to a script */
        public static final byte[] CARD_REQUEST = { 0x00, 0x01 };
    }
}
