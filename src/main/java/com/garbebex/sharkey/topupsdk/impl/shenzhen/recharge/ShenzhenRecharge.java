/*
 * Runs a top-up session that alternates between the card and a remote server. recharge validates
 * the token, the parameters and the amount, then reads the card number and SEID and caches them in
 * inherited fields. It logs in with a StartRechargeInfo, sends the server's command APDUs to the
 * card and posts the packed responses back through refundOrder, repeating until no further command
 * comes back. rechargeAgain rebuilds a request from a retry bean and the amount kept from the last
 * recharge call, and shenzhenRefund posts a refund notice to a separate URL.
 */
package com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge;

import android.content.Context;

import com.garbebex.sharkey.topupsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeAgainBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.bean.ShenzhenRefund;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.api.inter.IProgress;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.apdu.ShenzhenCardReader;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.http.ShenzhenRechargeClient;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.http.url.ShenzhenUrls;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.http.bean.request.CardRefundNoticeReq;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge2.FollowUpRecharge;
import com.garbebex.sharkey.topupsdk.impl.shenzhen.recharge2.StartRechargeInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.SystemOsTool2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.http2.HttpRequest;
import com.garbebex.sharkey.topupsdk.impl.watchdata.recharge.AbstractRechargeService;

import java.util.LinkedList;
import java.util.List;

public final class ShenzhenRecharge extends AbstractRechargeService {

    private ShenzhenRechargeClient rechargeHttp;
    private ShenzhenUrls refundHttp;

    /**
     * Set on each recharge call that passes validation and reused by rechargeAgain; it is null if
     * no recharge call on this instance has reached that point.
     */
    private String lastRechargeAmount;

    public ShenzhenRecharge(BaseParameterBean parameter, Context context, IApduApi apduApi) {
        super(parameter, context);
        this.cardUtil = new ShenzhenCardReader(apduApi);
        this.rechargeHttp = new ShenzhenRechargeClient(parameter.getUrl());
        this.refundHttp = new ShenzhenUrls(parameter.getUrl());
    }

    @Override
    public final ServiceStatus recharge(RechargeBean bean) {
        return recharge(bean, null);
    }

    @Override
    public final ServiceStatus recharge(RechargeBean bean, IProgress progress) {
        reportProgress(progress, 0);
        ServiceStatus status = checkToken();
        if (status.getServiceCode() != 0) {
            return status;
        }
        status = checkParameters(new String[] {bean.getPayOrderId(), bean.getPayOrderType(), bean.getRechargeAmount(), bean.getTradeTime(),
                        bean.getSeType(), bean.getOrderType() }, new String[] { "payOrderId", "payOrderType", "rechargeAmount", "tradeTime",
                        "seTyp", "orderType" });
        if (status.getServiceCode() != 0) {
            return status;
        }

        status = checkPayMoney(bean.getRechargeAmount());
        if (status.getServiceCode() != 0) {
            return status;
        }
        
        // cardNum and seid are cached on the instance, so only the first successful call reads
        // them from the card; later calls reuse them whatever bean is passed.
        if (cardNum == null) {
            status = cardUtil.readCardNum();
            if (status.getServiceCode() != 0) {
                return status;
            }
            cardNum = status.getMessage();
        }
        
        if (seid == null) {
            status = cardUtil.readSeid();
            // A failed SEID read does not abort the flow: a substitute is derived from the card
            // number with normalizeTo16 instead.
            seid = (status.getServiceCode() != 0) ? ApduUtils2.normalizeTo16(cardNum) : status.getMessage();
        }
        
        String deviceModel = SystemOsTool2.getDeviceModel();
        String imeiStr = SystemOsTool2.getImei(context);

        lastRechargeAmount = bean.getRechargeAmount();
        String userId = parameters.getMobile();
        bean.getTradeTime();
        String mobile = parameters.getMobile();
        bean.getSeType();
        String cardNo = cardNum;
        String orderType = bean.getOrderType();
        String amount = bean.getRechargeAmount();
        String payOrderType = bean.getPayOrderType();
        String payOrderId = bean.getPayOrderId();
        String loadNo = bean.getLoadNo();

        StartRechargeInfo startRechargeInfo = new StartRechargeInfo(userId, mobile, seid, deviceModel, "01", imeiStr, cardNo, orderType,
                amount, payOrderType, payOrderId, loadNo);
        status = rechargeHttp.login(startRechargeInfo, head);
        reportProgress(progress, 10);
        // A login error code of 0002 is reported to the caller as 9403; every other error code
        // passes through unchanged.
        if (status.getServiceCode() != 0) {
            String serviceInfo = status.getErrorCode();
            if ("0002".equals(serviceInfo)) {
                status.setErrorCode("9403");
            }
            return status;
        }
        
        List<String> commands = new LinkedList<>();
        // Splits the command APDU string held by startRechargeInfo into separate commands in this
        // list; the same list is reused for each later batch.
        status = ApduUtils2.parseApdu(startRechargeInfo.getCommandApdu(), commands);
        if (status.getServiceCode() != 0) {
            return status;
        }
        // The labelled loop body always ends in a break, so it runs once; the label lets a failure
        // inside the inner while leave both loops at once, carrying the current status.
        mid:for (;;) {
            List<String> response = cardUtil.sendMulApdus(commands);
            reportProgress(progress, 20);

            status = ApduUtils2.packApdu(response);
            if (status.getServiceCode() != 0) {
                break;
            }
            mobile = parameters.getMobile();
            String loadNo2 = startRechargeInfo.getLoadNo();
            String followUpMobile = parameters.getMobile();
            String aid = "535A542E57414C4C45542E454E56";
            String versionID = "19";
            String responseApdu = status.getMessage();

            FollowUpRecharge followUp = new FollowUpRecharge(mobile, loadNo2, followUpMobile, seid, aid, versionID, responseApdu);
            followUp.setResponseApdu(responseApdu);
            // A non-empty placeholder makes the while condition true, so the first card response
            // is posted at least once.
            followUp.setCommandApdu("init");
            followUp.setResult("00");
            followUp.setLoadNo(startRechargeInfo.getLoadNo());

            // Progress reads 0 at the start, 10 after login and 20 after the first card exchange.
            // After that it rises by 10 for each server reply that carries commands and by 10 for
            // each card exchange, so two such rounds report 30, 40, 50 and 60, with no upper cap.
            int percent = 20;
            // The server keeps sending command APDUs until it returns an empty one
            while (followUp.getCommandApdu() != null && !"".equals(followUp.getCommandApdu())) {
                status = rechargeHttp.refundOrder(followUp, head);
                // When a reply carries no command the body is skipped and the loop ends, so the
                // status of that last refundOrder is what recharge returns, whether it succeeded
                // or not.
                if (followUp.getCommandApdu() != null && !"".equals(followUp.getCommandApdu())) {
                    percent += 10;
                    reportProgress(progress, percent);
                    if (status.getServiceCode() != 0) {
                        break mid;
                    }
                    String commandApdu = followUp.getCommandApdu();
                    // The same list object is refilled for each batch, so it is emptied first.
                    commands.clear();
                    status = ApduUtils2.parseApdu(commandApdu, commands);
                    if (status.getServiceCode() != 0) {
                        break mid;
                    }
                    
                    response = cardUtil.sendMulApdus(commands);
                    percent += 10;
                    reportProgress(progress, percent);
                    status = ApduUtils2.packApdu(response);
                    if (status.getServiceCode() != 0) {
                        // A card-side failure is reported to the server with result 01 in one last
                        // refundOrder whose outcome is ignored; recharge then returns the packApdu
                        // failure.
                        followUp.setResult("01");
                        rechargeHttp.refundOrder(followUp, head);
                        break mid;
                    }
                    responseApdu = status.getMessage();
                    followUp.setResponseApdu(responseApdu);
                }
            }
            break;
        }

        return status;
    }

    @Override
    public final ServiceStatus rechargeAgain(RechargeAgainBean bean) {
        return rechargeAgain(bean, null);
    }

    @Override
    public final ServiceStatus rechargeAgain(RechargeAgainBean bean, IProgress progress) {
        // Builds a fresh RechargeBean with a fixed orderType of 01 and seType of 02 and takes the
        // amount from lastRechargeAmount. It then runs the full recharge flow again, including the
        // token, parameter and amount checks.
        RechargeBean rechargeBean = new RechargeBean();
        rechargeBean.setLoadNo(bean.getLoadNo());
        rechargeBean.setOrderType("01");
        rechargeBean.setPayOrderId(bean.getPayOrderId());
        rechargeBean.setTradeTime(bean.getTradeTime());
        rechargeBean.setPayOrderType(bean.getPayOrderType());
        rechargeBean.setLoadNo(bean.getLoadNo());
        rechargeBean.setSeType("02");
        rechargeBean.setRechargeAmount(lastRechargeAmount);
        return recharge(rechargeBean, progress);
    }

    @Override
    public final ServiceStatus shenzhenRefund(ShenzhenRefund bean) {
        CardRefundNoticeReq obj = new CardRefundNoticeReq();
        // Sets the command type on the shared head field, which is also the header passed to login
        // and refundOrder in recharge, so the change stays on this instance after the call.
        head.setCmdType("SP2021");
        obj.setHead(head);

        // BodyBean is an inner class, so it is created through obj.
        CardRefundNoticeReq.BodyBean tmpBody = obj.new BodyBean(parameters.getMobile(), bean.getLoadNo(),
                bean.getRechargeAmount(), bean.getPayOrderType(), bean.getPayOrderId());
        obj.setBody(tmpBody);

        HttpRequest req = new HttpRequest(refundHttp.refundUrl());
        return rechargeHttp.postRefundNotice(obj, req);
    }
}
