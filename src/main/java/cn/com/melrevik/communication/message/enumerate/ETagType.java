package cn.com.melrevik.communication.message.enumerate;

/**
 * How a tag's text value is coded: S plain, N BCD digits, U UTF, H hex, G GBK.
 */
public enum ETagType {
    S, N, U, H, G
}
