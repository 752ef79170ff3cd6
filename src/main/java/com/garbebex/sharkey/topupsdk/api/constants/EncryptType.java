package com.garbebex.sharkey.topupsdk.api.constants;

/**
 * @Description： 请求/应答加密方式
 */
public class EncryptType {
    /**
     * 明文
     */
    public static final String NO_ENCRYPT = "0";
    /**
     * AES/CBC/PKCS5Padding报文加密
     */
    public static final String AES_CBC_PKCS5 = "1";
 
}
