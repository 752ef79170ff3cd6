/*
 * Sends each Beijing top-up step as an HTTP request and writes the reply back into the caller's
 * bean. Every public method follows one pattern. It sets the command type on the caller's HeadReq
 * and copies fields of an input bean into a request body. It then posts the body through the
 * inherited execute to a URL built by BeijingUrls. When the service code is 0, it parses the JSON
 * reply with the inherited gson and writes chosen body fields back into the same input bean. The
 * status message is then overwritten with a fixed success or fail text, so callers read results
 * from the bean, not from the status. The HeadReq is changed in place, so a head reused across
 * calls carries the last command type set.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.http;

import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.url.BeijingUrls;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.ConfirmRechargeReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.FollowUpAgainRechargeReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.FollowUpRechargeReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.QueryAgainRechargeReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.StartAgainRechargeReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.StartRechargeReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.UserCheckReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.request.UserTerminalCheckReq;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.ConfirmRechargeResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.FollowUpAgainRechargeResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.FollowUpRechargeResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.QueryAgainRechargeResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.StartAgainRechargeResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.StartRechargeResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.UserCheckResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.bean.response.UserTerminalCheckResp;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.BeijingDetailBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.BeijingLoginBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.CardInfoBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.CustomerInfoBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.RepairInfoBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.TerminalLoginBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.TopupRequestBean;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.TopupHttpClient;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.api.ServiceCodes;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http.bean.request.BaseReq.HeadReq;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http2.HttpRequest;

public final class BeijingRechargeClient extends TopupHttpClient {
    /**
     * Supplies the endpoint URL for each call; it is built from the same host string passed to the
     * superclass.
     */
    private BeijingUrls client;

    public BeijingRechargeClient(String host) {
        super(host);
        this.client = new BeijingUrls(host);
    }

    /**
     * Posts the card's transaction fields under cmdSp2018 to the follow-up-again recharge URL.
     * Card type goes to payOrderId, card status to payOrderType and amount to loadNo, while date,
     * time, serial, terminal and MAC fill the APDU and trade-time fields. On success the reply
     * overwrites txnDate, txnTime, txnSerial, terminal, mac and random on the same bean.
     */
    public final ServiceStatus login(CardInfoBean info, HeadReq head) {
        String respMsg;
        FollowUpAgainRechargeReq req = new FollowUpAgainRechargeReq();
        FollowUpAgainRechargeReq.BodyBean body = new FollowUpAgainRechargeReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdSp2018);
        body.setUserId(info.getSessionId());
        body.setCardNo(info.getCardId());
        body.setPayOrderId(info.getCardType());
        body.setPayOrderType(info.getCardStatus());
        body.setLoadNo(info.getTxnAmount());
        body.setApduPacno(info.getTxnDate());
        body.setApduOrderNum(info.getTxnTime());
        body.setApduPaclen(info.getTxnSerial());
        body.setApduSeq(info.getTerminal());
        body.setTradeTime(info.getMac());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.followUpAgainRechargeUrl()));
        // Only service code 0 leads to parsing; any other code leaves the bean untouched and
        // returns the fail text with the status's code and error fields as execute set them.
        if (status.getServiceCode() == 0) {
            // Parsing has to happen before setMessage below, because status.getMessage() holds the
            // raw JSON reply only until then.
            FollowUpAgainRechargeResp resp = this.gson.fromJson(status.getMessage(), FollowUpAgainRechargeResp.class);
            info.setTxnDate(resp.getBody().getApduPacno());
            info.setTxnTime(resp.getBody().getApduOrderNum());
            info.setTxnSerial(resp.getBody().getApduPaclen());
            info.setTerminal(resp.getBody().getApduSeq());
            info.setMac(resp.getBody().getTradeTime());
            info.setRandom(resp.getBody().getTotalPacnum());
            respMsg = "followUpAgainRecharge success";
        } else {
            respMsg = "followUpAgainRecharge fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Sends the customer's details under cmdSp2017 to the start-again recharge URL: name goes in
     * userId, ID number in mobile, phone in cardNo, and address, bank code, account and branch
     * fill the order, IMEI and load fields.
     */
    public final ServiceStatus queryLoadOrders(CustomerInfoBean info, HeadReq head) {
        String respMsg;
        StartAgainRechargeReq req = new StartAgainRechargeReq();
        StartAgainRechargeReq.BodyBean body = new StartAgainRechargeReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdSp2017);
        body.setUserId(info.getName());
        body.setMobile(info.getIdNo());
        body.setCardNo(info.getPhone());
        body.setPayOrderId(info.getAddress());
        body.setPayOrderType(info.getBankCode());
        body.setImei(info.getBankAccount());
        body.setLoadNo(info.getBranch());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.startAgainRechargeUrl()));
        if (status.getServiceCode() == 0) {
            StartAgainRechargeResp resp = this.gson.fromJson(status.getMessage(), StartAgainRechargeResp.class);
            resp.getBody().getHostFlowNo();
            // Four reply fields land on the bean: tradeTime as bizType, totalPacnum as reqTime,
            // apduPacno as respCode and apduSeq as respMsg; the bean's respMsg is separate from
            // the local respMsg string.
            info.setBizType(resp.getBody().getTradeTime());
            info.setReqTime(resp.getBody().getTotalPacnum());
            info.setRespCode(resp.getBody().getApduPacno());
            resp.getBody().getApduOrderNum();
            resp.getBody().getApduPaclen();
            String apduSeq = resp.getBody().getApduSeq();
            info.setRespMsg(apduSeq);
            respMsg = "startAgainRecharge success";
        } else {
            respMsg = "startAgainRecharge fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Posts a confirm-recharge request under cmdConfirmRecharge built from the APDU result:
     * sequence goes to userId, amount to txnamt, balance to cardNo, and the remaining ids, times
     * and codes fill the order and APDU fields.
     */
    public final ServiceStatus refundOrder(ApduUtils2 vo, HeadReq head) {
        String respMsg;
        ConfirmRechargeReq req = new ConfirmRechargeReq();
        ConfirmRechargeReq.BodyBean body = new ConfirmRechargeReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdConfirmRecharge);
        body.setUserId(vo.getSequence());
        body.setTxnamt(vo.getAmount());
        body.setCardNo(vo.getBalance());
        body.setCardCsn(vo.getDeviceId());
        body.setPayOrderId(vo.getTerminalId());
        body.setLoadNo(vo.getCardNo());
        body.setPayOrderType(vo.getTradeTime());
        body.setHostFlowNo(vo.getTradeType());
        body.setTradeTime(vo.getAuthCode());
        body.setApduPacno(vo.getSerialNo());
        body.setApduOrderNum(vo.getIssuerId());
        body.setApduPaclen(vo.getAppId());
        body.setApduSeq(vo.getMessage());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.confirmRechargeUrl()));
        if (status.getServiceCode() == 0) {
            // Nothing from the reply is copied to the caller, but the parse still runs, so a
            // success reply that Gson cannot read as JSON throws instead of returning a status.
            this.gson.fromJson(status.getMessage(), ConfirmRechargeResp.class);
            respMsg = "confirmRecharge success";
        } else {
            respMsg = "confirmRecharge fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Sends the top-up request's device, card, PIN, amount, balance and MAC data under cmdSp2014
     * to the follow-up recharge URL.
     */
    public final ServiceStatus initPayOrder(TopupRequestBean info, HeadReq head) {
        String respMsg;
        FollowUpRechargeReq req = new FollowUpRechargeReq();
        FollowUpRechargeReq.BodyBean body = new FollowUpRechargeReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdSp2014);
        body.setUserId(info.getDeviceNo());
        body.setTxnamt(info.getCityCode());
        body.setCardNo(info.getCardNo());
        body.setCardCsn(info.getPin());
        body.setLoadNo(info.getAmount());
        body.setHostFlowNo(info.getBalanceBefore());
        body.setTradeTime(info.getExtra());
        body.setApduPacno(info.getMac());
        body.setApduOrderNum(info.getSequence());
        body.setApduPaclen(info.getMerchantNo());
        body.setApduSeq(info.getTerminalNo());
        body.setTxndate(info.getBalanceAfter());
        body.setPayOrderId(info.getTxnDate());
        body.setPayOrderType(info.getTxnTime());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.followUpRechargeUrl()));
        if (status.getServiceCode() == 0) {
            FollowUpRechargeResp resp = this.gson.fromJson(status.getMessage(), FollowUpRechargeResp.class);
            // On success extra, sessionKey, mac, sequence, merchantNo and terminalNo are replaced
            // by the reply's tradeTime, totalPacnum and APDU fields, so the bean comes back
            // holding the server's values rather than those it sent.
            info.setExtra(resp.getBody().getTradeTime());
            info.setSessionKey(resp.getBody().getTotalPacnum());
            info.setMac(resp.getBody().getApduPacno());
            info.setSequence(resp.getBody().getApduOrderNum());
            info.setMerchantNo(resp.getBody().getApduPaclen());
            info.setTerminalNo(resp.getBody().getApduSeq());
            respMsg = "followUpRecharge success";
        } else {
            respMsg = "followUpRecharge fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Builds the start-recharge request from the card detail bean under cmdStartRecharge;
     * extInfo6, extInfo5 and extInfo7 feed the three accfh fields in that order.
     */
    public final ServiceStatus queryPayOrders(BeijingDetailBean info, HeadReq head) {
        String respMsg;
        StartRechargeReq req = new StartRechargeReq();
        StartRechargeReq.BodyBean body = new StartRechargeReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdStartRecharge);
        body.setUserId(info.getCardNo());
        body.setMobile(info.getCardName());
        body.setTxnamt(info.getBalance());
        body.setCardNo(info.getTxnCount());
        body.setSeId(info.getTxnAmount());
        body.setCardCsn(info.getTxnDate());
        body.setMobileType(info.getTxnTime());
        body.setMobileVersion(info.getTxnType());
        body.setImei(info.getTerminalId());
        body.setDealType(info.getMerchantId());
        body.setPayOrderId(info.getAuthCode());
        body.setPayOrderType(info.getBatchNo());
        body.setLoadChannel(info.getRefNo());
        body.setTradeTime(info.getRespMsg());
        body.setAccfhtxndate(info.getExtInfo6());
        body.setAccfhtxnseq(info.getExtInfo5());
        body.setAccfhaccno(info.getExtInfo7());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.startRechargeUrl()));
        if (status.getServiceCode() == 0) {
            StartRechargeResp resp = this.gson.fromJson(status.getMessage(), StartRechargeResp.class);
            // Reply fields land in traceNo, respCode, respMsg and extInfo1 to extInfo4, while
            // extInfo5 to extInfo7 keep the values that were sent.
            info.setTraceNo(resp.getBody().getLoadNo());
            info.setRespCode(resp.getBody().getHostFlowNo());
            info.setRespMsg(resp.getBody().getTradeTime());
            info.setExtInfo1(resp.getBody().getTotalPacnum());
            info.setExtInfo2(resp.getBody().getApduPacno());
            resp.getBody().getApduOrderNum();
            resp.getBody().getApduPaclen();
            info.setExtInfo3(resp.getBody().getApduSeq());
            info.setExtInfo4(resp.getBody().getTxnDate());
            respMsg = "startRecharge success";
        } else {
            respMsg = "startRecharge fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Sends order ID, repair ID and remark under cmdSp2016 to the query-again recharge URL.
     */
    public final ServiceStatus synchPayOrder(RepairInfoBean info, HeadReq head) {
        String respMsg;
        QueryAgainRechargeReq req = new QueryAgainRechargeReq();
        QueryAgainRechargeReq.BodyBean body = new QueryAgainRechargeReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdSp2016);
        body.setUserId(info.getOrderId());
        body.setCardNo(info.getRepairId());
        body.setLoadNo(info.getRemark());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.queryAgainRechargeUrl()));
        if (status.getServiceCode() == 0) {
            // The bean's items are set to the reply's saveRepairInfo list.
            info.setItems(this.gson.fromJson(status.getMessage(), QueryAgainRechargeResp.class).getBody().getSaveRepairInfo());
            respMsg = "queryAgainRecharge success";
        } else {
            respMsg = "queryAgainRecharge fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Sends the user ID and handset details, copied field for field, under cmdUserTerminalCheck to
     * the user-terminal-check URL; the reply is parsed but only the status code reaches the
     * caller.
     */
    public final ServiceStatus queryUnionpayOrder(TerminalLoginBean info, HeadReq head) {
        String respMsg;
        UserTerminalCheckReq req = new UserTerminalCheckReq();
        UserTerminalCheckReq.BodyBean body = new UserTerminalCheckReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdUserTerminalCheck);
        body.setUserId(info.getUserId());
        body.setMobileType(info.getMobileType());
        body.setMobileVersion(info.getMobileVersion());
        body.setImei(info.getImei());
        body.setImsi(info.getImsi());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.userTerminalCheckUrl()));
        if (status.getServiceCode() == 0) {
            this.gson.fromJson(status.getMessage(), UserTerminalCheckResp.class);
            respMsg = "userTerminalCheck success";
        } else {
            respMsg = "userTerminalCheck fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    /**
     * Sends user, card, mobile, IMEI and operation type under cmdSp2032 to the user-check URL; as
     * with the terminal check, only the status code and fixed message come back.
     */
    public final ServiceStatus queryUnfinishLoads(BeijingLoginBean info, HeadReq head) {
        String respMsg;
        UserCheckReq req = new UserCheckReq();
        UserCheckReq.BodyBean body = new UserCheckReq.BodyBean();
        head.setCmdType(ServiceCodes.cmdSp2032);
        body.setUserId(info.getUserId());
        body.setCardNo(info.getCardNo());
        body.setMobile(info.getMobile());
        body.setImei(info.getImei());
        body.setOpType(info.getOpType());
        req.setHead(head);
        req.setBody(body);
        ServiceStatus status = execute(req, new HttpRequest(this.client.userCheckUrl()));
        if (status.getServiceCode() == 0) {
            this.gson.fromJson(status.getMessage(), UserCheckResp.class);
            respMsg = "userCheck success";
        } else {
            respMsg = "userCheck fail";
        }
        status.setMessage(respMsg);
        return status;
    }

    // BeijingRechargeService calls the two steps of a load by these names.
    public final ServiceStatus initPayOrder(BeijingDetailBean info, HeadReq head) {
        // Java picks this overload by the BeijingDetailBean argument; it only forwards, so both
        // names send the same start-recharge request.
        return queryPayOrders(info, head);
    }

    /**
     * With a TopupRequestBean argument Java resolves this call to the initPayOrder taking that
     * type, not the BeijingDetailBean overload, so the request goes to the follow-up recharge URL.
     */
    public final ServiceStatus followUpRecharge(TopupRequestBean info, HeadReq head) {
        return initPayOrder(info, head);
    }
}
