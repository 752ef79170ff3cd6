/*
 * Encrypts outgoing command frames with EncryptUtils.encryptCmd under getKey(); frames whose first
 * byte is listed by safeUnSupportCmd() are sent unchanged.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

/**
 * 上行指令拦截器
*/
public class WdCmdReqInterceptor extends AbsCmdSafeComm implements ICmdReqInterceptor {
    public WdCmdReqInterceptor(byte[] secretKey) {
        super(secretKey);
    }

    /**
     * 根据拦截器属性，封装上行指令，加密
     * 
     * @param cmd
     */
    @Override
    public byte[] wrapperCmdReq(byte[] cmd) {
        // cmd must hold at least one byte, and EncryptUtils.initAlgorithm must already have run
        // for the encrypted path.
        for (byte notSecurityCmd : safeUnSupportCmd()) {
            if (cmd[0] == notSecurityCmd) {
                return cmd;
            }
        }
        return EncryptUtils.encryptCmd(cmd, getKey());
    }
}
