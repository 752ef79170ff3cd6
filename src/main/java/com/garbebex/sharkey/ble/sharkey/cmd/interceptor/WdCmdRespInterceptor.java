/*
 * Decrypts incoming frames with EncryptUtils.decryptCmd under getKey() and returns unchanged any
 * frame whose first byte is listed by safeUnSupportCmd(), mirroring WdCmdReqInterceptor.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

/**
 * 下行指令拦截处理，安全通信(加密)相关
 *
*/
public class WdCmdRespInterceptor extends AbsCmdSafeComm  implements ICmdRespInterceptor {
    public WdCmdRespInterceptor(byte[] key) {
        super(key);
    }

    /**
     * 解密下行数据；不支持安全通信的指令原样返回
     *
     * @param response
     */
    @Override
    public byte[] wrapperCmdResp(byte[] response) {
        // response must hold at least one byte, and EncryptUtils.initAlgorithm must already have
        // run for the decrypted path.
        for (byte byteCtrlNo : safeUnSupportCmd()) {
            if (response[0] == byteCtrlNo) {
                return response;
            }
        }
        return EncryptUtils.decryptCmd(response, getKey());
    }


}
