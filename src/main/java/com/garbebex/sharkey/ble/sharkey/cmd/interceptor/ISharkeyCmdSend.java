/*
 * Contract for sending one command through the interceptors. The request is set with setCmdReq and
 * sent with sendAnsync, and getResp is then polled until it stops blocking or reports an error.
 * getNewIns supplies the sender for the next step of a flow, chosen from the previous result.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;

public interface ISharkeyCmdSend {
    /**
     * 设置上行指令
     *
     * @param reqCmd
     */
    void setCmdReq(BaseSharkeyCmd reqCmd);

    /**
     * 根据拦截器，异步发送指令
     *
     * @param receiveSharkeyResp
     */
    void sendAnsync(IReceiveSharkeyResp receiveSharkeyResp);

    /**
     * 获取交易流程下个指令的对象。需要根据当前流程中上一个指令的执行结果来确实具体构造哪一个指令对象
     *
     * @return
     */
    ISharkeyCmdSend getNewIns();

    /**
     * 同步，处理下行指令，一般在 {@link ISharkeyCmdSend#sendAnsync(IReceiveSharkeyResp)} 之后循环获取，直到阻塞结束，或者触发错误
     *
     * @return
     */
    BaseSharkeyCmdResp getResp();
}
