package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

/**
 * 上行指令拦截处理
 *
 */
public interface ICmdReqInterceptor {

    /**
     * 根据指令状态，处理上行指令数据包
     *
     * @param cmd
     */
    public byte[] wrapperCmdReq(byte[] cmd);
}
