package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

/**
 * 下行应答拦截处理
 *
*/
public interface ICmdRespInterceptor {
    /**
     * 根据指令状态，处理下行
     *
     * @param response
     */
    public byte[] wrapperCmdResp(byte[] response);
}
