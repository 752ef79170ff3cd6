package com.garbebex.sharkey.capinstallsdk.api.inter;

/**
 * Card transport; BaseCardUtil treats a null or empty APDU reply as no reply.
 */
public interface ISharkeyCmdApi {

    /**
     * 发送APDU命令
     * 
     * @return APDU响应
     */
    String sendAndReceiveApdu(String apdu);

    /**
     * 发送指令
     * 
     * @param cmd
     *            指令类型
     * @return 指令执行结果，true成功
     */
    boolean senAndReceiveCmd(String cmd, int param);

}
