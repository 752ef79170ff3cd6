/*
 * Uploads a list of balance and trade records as command 0311. addHead stamps only the command
 * type, addBody wraps the stored list in BalanceAndTradeRecordUploadBodyReq, and the static helper
 * sends the request synchronously into a NoBodyResp.
 */
package com.garbebex.sharkey.network.bean.device.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.base.AbsReq;
import com.garbebex.sharkey.network.base.Head;
import com.garbebex.sharkey.network.bean.NoBodyResp;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @功能描述:余额和交易信息上报
 */
public class BalanceAndTradeRecordUploadReq extends AbsReq {
    private static final Logger LOGGER = LoggerFactory.getLogger(BalanceAndTradeRecordUploadReq.class.getSimpleName());

    /**
     * Used both in the head and by reqType, so the two always agree.
     */
    private static final String CMD_TYPE = "0311";
    private List<BalanceAndTradeRecordUploadBodyReq.TradeInfo> dataList;

    public BalanceAndTradeRecordUploadReq(final List<BalanceAndTradeRecordUploadBodyReq.TradeInfo> dataList){
        this.dataList = dataList;

    }

    @Override
    protected AbsBody addBody() {
        return new BalanceAndTradeRecordUploadBodyReq(dataList);
    }

    @Override
    protected Head addHead() {
        Head head = new Head();
        head.setCmdType(CMD_TYPE);
        return head;
    }

    /**
     * Returns the response whenever the head has a non-null result code, whatever that code is,
     * and null otherwise; callers must read the code to learn whether the server accepted the
     * upload.
     */
    public static NoBodyResp balanceAndTradeRecordUploadreq(List<BalanceAndTradeRecordUploadBodyReq.TradeInfo> tradeList) throws Throwable {
        LOGGER.info("HttpBusi----balanceAndTradeRecordUploadreq");
        BalanceAndTradeRecordUploadReq req = new BalanceAndTradeRecordUploadReq(tradeList);
        NoBodyResp resp = new NoBodyResp();
        req.sendPostSync(resp);
        Head head = resp.getHead();
        if (head != null && head.getResultCode() != null) {
            return resp;
        } else {
            return null;
        }
    }

    @Override
    public String reqType() {
        return CMD_TYPE;
    }
}
