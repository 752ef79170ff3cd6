/*
 * Card-level operations: reading the SE id and card number, and sending APDU batches either with
 * status-word checking or as raw string lists.
 */
package com.garbebex.sharkey.capinstallsdk.api.inter;

import com.garbebex.sharkey.capinstallsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.capinstallsdk.impl.watchdata.http.bean.ApduBean;

import java.util.List;

public interface ICardUtil {
    /**
     * Reads the SE id; the outcome and the id come back in the returned ServiceStatus.
     */
    public ServiceStatus readSeid();

    /**
     * 发送多条指令，中间遇到失败就停止发送并返回失败结果，中间失败的apdu或最后一个APDU作为result
     * 全部执行成功时status返回值code 0，否则code为-1
     * 
     * @param requests
     *            要发送的请求列表
     * @param responses
     *            输出参数，如果指令全部执行正常，返回最后一个apdu的编号与返回值，
     *            如果指令执行异常，追加异常apdu的编号与返回值
     * @return 状态
     */
    public ServiceStatus sendMulApdus(List<ApduBean> requests, List<ApduBean> responses);

    /**
     * 发送多条指令
     */
    List<String> sendMulApdus(List<String> request);

    /**
     * Reads the card number, reported through a ServiceStatus.
     */
    public ServiceStatus readCardNum();
}
