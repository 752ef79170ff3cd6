/*
 * Runs a card top-up for one transit-card service by interleaving HTTP calls with batches of card
 * commands (APDUs) sent through the card utility. The login method checks the card, registers the
 * terminal and caches the card number. The recharge method opens a pay order, then repeats rounds
 * in which server data in STLV form is unpacked into APDUs, sent to the card, and the replies are
 * repacked and sent back, until the returned index reaches the total; a final call then closes the
 * order. The rechargeAgain method resumes an existing load order the same way, and
 * processRepairResult turns the repair query result into the SDK's own codes.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.recharge;

import android.content.Context;

import com.garbebex.sharkey.topupsdk.api.bean.BaseParameterBean;
import com.garbebex.sharkey.topupsdk.api.bean.LoginBean;
import com.garbebex.sharkey.topupsdk.api.bean.QueryAgainRechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeAgainBean;
import com.garbebex.sharkey.topupsdk.api.bean.RechargeBean;
import com.garbebex.sharkey.topupsdk.api.bean.SaveRepairInfoListItemBean;
import com.garbebex.sharkey.topupsdk.api.bean.ServiceStatus;
import com.garbebex.sharkey.topupsdk.api.inter.IApduApi;
import com.garbebex.sharkey.topupsdk.api.inter.IProgress;
import com.garbebex.sharkey.topupsdk.api.log.LogManager;
import com.garbebex.sharkey.topupsdk.impl.beijing.card.CardUtil;
import com.garbebex.sharkey.topupsdk.impl.beijing.http.BeijingRechargeClient;
import com.garbebex.sharkey.topupsdk.impl.beijing.stlv.StlvUtils;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.ApduUtils2;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.CardInfoBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.TopupRequestBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.RepairInfoBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.CustomerInfoBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.BeijingDetailBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.BeijingLoginBean;
import com.garbebex.sharkey.topupsdk.impl.beijing.transaction.TerminalLoginBean;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.AppInfo;
import com.garbebex.sharkey.topupsdk.impl.watchdata.device.SystemOsTool2;
import com.garbebex.sharkey.topupsdk.impl.watchdata.recharge.AbstractRechargeService;

import java.util.LinkedList;
import java.util.List;

/**
 * Inherits the cached fields cardNum, seid, head, parameters, context and cardUtil from the base
 * service, so the card number and SEID read by one call are reused by later calls on the same
 * instance.
 */
public final class BeijingRechargeService extends AbstractRechargeService {
    /**
     * Prefix for every log line written through LogManager in this class, built once from the
     * application name.
     */
    private final String logTag;
    /**
     * HTTP client for every server step here, bound to the URL from the parameter bean at
     * construction.
     */
    private BeijingRechargeClient httpClient;

    /**
     * The card utility must wrap the given APDU channel before any method runs, because every card
     * read and APDU batch below goes through it.
     */
    public BeijingRechargeService(final BaseParameterBean parameterBean, final Context context, final IApduApi apduApi) {
        super(parameterBean, context);
        this.logTag = AppInfo.appName + "-RechargeConrBeijing-->";
        // Stored in the inherited field typed by the base class, which is why login casts it back
        // to CardUtil to call checkCard.
        this.cardUtil = new CardUtil(apduApi);
        this.httpClient = new BeijingRechargeClient(parameterBean.getUrl());
    }

    /**
     * Queries the repair state of one load order and maps the reply onto SDK codes. Every path
     * that ends a resumed recharge funnels through here, so changes to these mappings change what
     * rechargeAgain reports.
     */
    private ServiceStatus processRepairResult(final RepairInfoBean repairInfo) {
        final ServiceStatus status = this.httpClient.synchPayOrder(repairInfo, this.head);
        // Remapping only happens on a failed reply; a success keeps the server's code and goes
        // straight to the audit-state check below.
        if (status.getServiceCode() != 0) {
            // These five server codes all become 9405 with the customer-service message. Because
            // the message is built after setErrorCode, it embeds the new code, for example
            // "(02-9405)", not the server's.
            if ("016D".equals(status.getErrorCode()) || "0170".equals(status.getErrorCode()) || "0088".equals(status.getErrorCode()) || "002F".equals(status.getErrorCode()) || "0016".equals(status.getErrorCode())) {
                status.setErrorCode("9405");
                status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                return status;
            }

            // Code 0180 becomes 9403, and the service info marks it as a refund reply, so callers
            // can tell it apart from the 9405 group.
            if ("0180".equals(status.getErrorCode())) {
                status.setErrorCode("9403");
                status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")");
                status.setServiceInfo("network return refund when followuprechargeagain");
                return status;
            }

            // A failed reply whose code is in none of these groups is not returned here; it falls
            // through to the audit-state mapping with its server code intact.
            if ("0019".equals(status.getErrorCode()) || "0150".equals(status.getErrorCode()) || "9012".equals(status.getErrorCode())) {
                status.setErrorCode("9405");
                status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                status.setServiceInfo("network return 客诉 when followuprechargeagain");
                return status;
            }
        }

        // a single repair record carries the audit state of the order
        if (repairInfo.getItems() != null && repairInfo.getItems().size() == 1 && ((SaveRepairInfoListItemBean) repairInfo.getItems().get(0)).getAuditsState() != null) {
            final String auditsState = ((SaveRepairInfoListItemBean) repairInfo.getItems().get(0)).getAuditsState();
            // The audit state only replaces the error code and message, never the service code, so
            // a success stays a success. For example state "5" on a successful reply gives code
            // 9407 with service code still 0.
            switch (auditsState) {
                // Only state "0" maps to 9406, the code whose message reports a completed
                // supplementary top-up.
                case "0":
                    status.setErrorCode("9406");
                    status.setErrorMsg("补充值成功(9406)");
                    break;
                case "1":
                case "2":
                case "3":
                case "6":
                    status.setErrorCode("客诉");
                    status.setErrorMsg("客诉(客诉)");
                    break;
                case "4":
                    status.setErrorCode("9404");
                    status.setErrorMsg("9404(9404)");
                    break;
                case "5":
                    status.setErrorCode("9407");
                    status.setErrorMsg("已经退款(9407)");
                    break;
                // Any other audit state, and any item count other than one, leaves the status
                // exactly as synchPayOrder returned it.
                default:
                    break;
            }
        }

        return status;
    }

    /**
     * Logs in by chaining four checks, each returning its status at once on a non-zero service
     * code: the card check, the base-class login, a terminal registration with device details, and
     * finally the query for unfinished loads, whose status is the result.
     */
    @Override
    public final ServiceStatus login(final LoginBean loginBean) {
        // The card is checked before any network call, so a missing or bad card fails without
        // touching the server.
        ServiceStatus status = ((CardUtil) this.cardUtil).checkCard();
        if (status.getServiceCode() != 0) {
            return status;
        } else {
            status = super.login(loginBean);
            if (status.getServiceCode() != 0) {
                return status;
            } else {
                // Model, device id, app version and OS version are read fresh on every login
                // rather than cached.
                final String phoneModel = SystemOsTool2.getPhoneModel();
                final String deviceId = SystemOsTool2.getDeviceId(this.context);
                final String appVersion = SystemOsTool2.getAppVersion(this.context);
                final String osVersion = SystemOsTool2.getOsVersion();
                final TerminalLoginBean terminalLogin = new TerminalLoginBean(this.parameters.getMobile(), phoneModel, osVersion, deviceId, appVersion);
                status = this.httpClient.queryUnionpayOrder(terminalLogin, this.head);
                if (status.getServiceCode() != 0) {
                    return status;
                } else {
                    // The card number is read from the card only once per instance; later calls
                    // reuse the cached value, so a swapped card would not be noticed until the
                    // field is cleared.
                    if (this.cardNum == null) {
                        status = this.cardUtil.readCardNum();
                        if (status.getServiceCode() != 0) {
                            return status;
                        }

                        this.cardNum = status.getMessage();
                    }

                    // The mobile number fills both the first and third slots; the last argument is
                    // the fixed value "0".
                    final BeijingLoginBean beijingLogin = new BeijingLoginBean(this.parameters.getMobile(), this.cardNum, this.parameters.getMobile(), deviceId, "0");
                    status = this.httpClient.queryUnfinishLoads(beijingLogin, this.head);
                    return status;
                }
            }
        }
    }

    /**
     * Fetches the repair records of an earlier load order by its loadNo. It uses the cached card
     * number, which is filled by login or a recharge call, so calling this first sends a null card
     * number.
     */
    @Override
    public final ServiceStatus queryAgainRecharge(final QueryAgainRechargeBean queryBean) {
        ServiceStatus status = this.checkToken();
        if (status.getServiceCode() != 0) {
            return status;
        } else {
            // Only loadNo is required here; checkParameters gets the values and their names in
            // matching order so that a failure can name the missing field.
            status = this.checkParameters(new String[]{queryBean.getLoadNo()}, new String[]{"loadNo"});
            if (status.getServiceCode() != 0) {
                return status;
            } else {
                final RepairInfoBean repairInfo = new RepairInfoBean(this.parameters.getMobile(), this.cardNum, queryBean.getLoadNo());
                status = this.httpClient.synchPayOrder(repairInfo, this.head);
                // Only 9012 is remapped, and only its code changes; the server's message is kept,
                // unlike processRepairResult.
                if ("9012".equals(status.getErrorCode())) {
                    status.setErrorCode("9405");
                }

                // The records are copied into the caller's bean only on success, read from
                // repairInfo after synchPayOrder has returned.
                if (status.getServiceCode() == 0) {
                    queryBean.setSaveRepairInfo(repairInfo.getItems());
                }

                return status;
            }
        }
    }

    /**
     * Same as the two-argument form with no progress listener; reportProgress receives null for
     * each step.
     */
    @Override
    public final ServiceStatus recharge(final RechargeBean rechargeBean) {
        return this.recharge(rechargeBean, null);
    }

    /**
     * Performs a full top-up. Order matters: token and parameter checks, amount check, card number
     * and SEID, opening the pay order, one or more APDU rounds with the server, then the closing
     * call. Progress goes 0, 10, 20, then plus 10 per HTTP call and per APDU batch, and ends at
     * 100. With two rounds that is 30, 40, 50, 60, then 100.
     */
    @Override
    public final ServiceStatus recharge(final RechargeBean rechargeBean, final IProgress progress) {
        this.reportProgress(progress, 0);
        ServiceStatus status = this.checkToken();
        if (status.getServiceCode() != 0) {
            return status;
        } else {
            // The four required fields are passed with their names in the same order, so a missing
            // value is reported by name.
            status = this.checkParameters(new String[]{rechargeBean.getPayOrderId(), rechargeBean.getPayOrderType(), rechargeBean.getTradeTime(), rechargeBean.getRechargeAmount()}, new String[]{"payOrderId", "payOrderType", "tradeTime", "rechargeAmount"});
            if (status.getServiceCode() != 0) {
                return status;
            } else {
                status = this.checkPayMoney(rechargeBean.getRechargeAmount());
                if (status.getServiceCode() != 0) {
                    return status;
                } else {
                    // The card number is read once and cached on the instance, shared with login
                    // and rechargeAgain.
                    if (this.cardNum == null) {
                        status = this.cardUtil.readCardNum();
                        if (status.getServiceCode() != 0) {
                            return status;
                        }

                        this.cardNum = status.getMessage();
                    }

                    // A failed SEID read does not stop the top-up; the value is derived from the
                    // card number instead, so seid is never null after this block.
                    if (this.seid == null) {
                        status = this.cardUtil.readSeid();
                        String seidValue;
                        if (status.getServiceCode() != 0) {
                            // no SEID from the card: derive one from the card number
                            seidValue = ApduUtils2.seidFromCardNum(this.cardNum);
                        } else {
                            seidValue = status.getMessage();
                        }

                        this.seid = seidValue;
                    }

                    // The suffix is the second half of the SEID: a 16-character SEID gives
                    // characters 8 to 15, and an odd length such as 15 starts at index 7.
                    final String seidSuffix = this.seid.substring(this.seid.length() / 2, this.seid.length());
                    final String phoneModel = SystemOsTool2.getPhoneModel();
                    final String deviceId = SystemOsTool2.getDeviceId(this.context);
                    final String osVersion = SystemOsTool2.getOsVersion();
                    // The setters below write the same values the constructor already received;
                    // only the last three, the accfh fields, are set only here.
                    BeijingDetailBean detail = new BeijingDetailBean(this.parameters.getMobile(), this.parameters.getMobile(), rechargeBean.getRechargeAmount(), this.seid, this.cardNum, seidSuffix, phoneModel, osVersion, deviceId, "1", rechargeBean.getPayOrderId(), rechargeBean.getPayOrderType(), this.head.getAppType(), rechargeBean.getTradeTime());
                    detail.setMobile(this.parameters.getMobile());
                    detail.setAccount(this.parameters.getMobile());
                    detail.setRechargeAmount(rechargeBean.getRechargeAmount());
                    detail.setCardNum(this.cardNum);
                    detail.setSeid(this.seid);
                    detail.setSeidSuffix(seidSuffix);
                    detail.setPhoneModel(phoneModel);
                    detail.setOsVersion(osVersion);
                    detail.setDeviceId(deviceId);
                    detail.setOperateType("1");
                    detail.setPayOrderId(rechargeBean.getPayOrderId());
                    detail.setPayOrderType(rechargeBean.getPayOrderType());
                    detail.setAppType(this.head.getAppType());
                    detail.setTradeTime(rechargeBean.getTradeTime());
                    detail.setAccfhtxndate(rechargeBean.getAccfhtxndate());
                    detail.setAccfhtxnseq(rechargeBean.getAccfhtxnseq());
                    detail.setAccfhaccno(rechargeBean.getAccfhaccno());
                    // Opens the pay order. The load number, STLV data, trade number, sequence,
                    // index, total and trade time used later are all read from detail after this
                    // call.
                    status = this.httpClient.initPayOrder(detail, this.head);
                    // Progress 10 is reported before the result is checked, so a listener sees it
                    // even when opening fails.
                    this.reportProgress(progress, 10);
                    // Failure mapping for opening the order: the five listed codes become 9405
                    // with the customer-service message, 0180 becomes 9403 marked as a refund, and
                    // every other code is returned unchanged.
                    if (status.getServiceCode() != 0) {
                        if (!"016D".equals(status.getErrorCode()) && !"0170".equals(status.getErrorCode()) && !"0088".equals(status.getErrorCode()) && !"002F".equals(status.getErrorCode()) && !"0016".equals(status.getErrorCode())) {
                            LogManager.getLogUtil().i(this.logTag, "startRecharge fail");
                            if ("0180".equals(status.getErrorCode())) {
                                status.setErrorCode("9403");
                                status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")");
                                status.setServiceInfo("network return refund when startrecharge");
                            }

                            return status;
                        } else {
                            status.setErrorCode("9405");
                            status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                            return status;
                        }
                    } else {
                        // The load number goes back to the caller as soon as the order is open, so
                        // a failure in any later step still leaves the caller a loadNo to pass to
                        // rechargeAgain.
                        rechargeBean.setLoadNo(detail.getLoadNo());
                        LogManager.getLogUtil().i(this.logTag, "startRecharge success,begin followup recharge");
                        List<String> tagList = new LinkedList<>();
                        List<String> apduList = new LinkedList<>();
                        // Splits the server's STLV data into parallel lists of tags and APDUs;
                        // cutApdu later pairs the card replies with these tags by position.
                        status = StlvUtils.parseApdu(detail.getStlvData(), tagList, apduList);
                        if (status.getServiceCode() != 0) {
                            // A failure before any card reply is sent back reports 9403, the
                            // refund-style code, with a message set here.
                            status.setErrorCode("9403");
                            status.setErrorMsg("发起退款");
                            status.setServiceInfo("startRecharge unpack stlv fail");
                            return status;
                        } else {
                            // Sends the whole APDU batch to the card in one go; the replies come
                            // back in the same order as apduList.
                            List<String> responseList = this.cardUtil.sendMulApdus(apduList);
                            this.reportProgress(progress, 20);
                            List<String> resultList = new LinkedList<>();
                            // Failures while repacking card replies also report 9403, since the
                            // server has not yet received anything from the card.
                            status = StlvUtils.cutApdu(tagList, responseList, resultList);
                            if (status.getServiceCode() != 0) {
                                status.setErrorCode("9403");
                                status.setErrorMsg("发起退款");
                                status.setServiceInfo("startRecharge cut stlv fail");
                                return status;
                            } else {
                                // The length is the hex string's length halved, giving bytes: 10
                                // hex characters give 5, padded to "0005". A null pack gives "00",
                                // padded to "0000".
                                String stlvData = StlvUtils.packStlv(resultList);
                                String stlvLength;
                                if (stlvData != null) {
                                    stlvLength = "" + stlvData.length() / 2;
                                } else {
                                    stlvLength = "00";
                                }

                                // length and count are sent as four digits
                                while (stlvLength.length() < 4) {
                                    stlvLength = "0" + stlvLength;
                                }

                                String stlvCount;
                                // The loop has an empty body; its update step does the padding, so
                                // three results give "0003". Values of five or more digits are
                                // left as they are.
                                for (stlvCount = "" + resultList.size(); stlvCount.length() < 4; stlvCount = "0" + stlvCount) {
                                    ;
                                }

                                // As with detail, the setters below repeat most constructor
                                // values; the total, read from detail, is set only here.
                                TopupRequestBean topupRequest = new TopupRequestBean(this.parameters.getMobile(), rechargeBean.getRechargeAmount(), this.cardNum, seidSuffix, detail.getLoadNo(), detail.getTradeNo(), detail.getTradeSeq(), rechargeBean.getPayOrderId(), rechargeBean.getPayOrderType(), stlvData, stlvLength, stlvCount, detail.getIndex(), detail.getTradeTime());
                                topupRequest.setMobile(this.parameters.getMobile());
                                topupRequest.setRechargeAmount(rechargeBean.getRechargeAmount());
                                topupRequest.setCardNum(this.cardNum);
                                topupRequest.setSeidSuffix(seidSuffix);
                                topupRequest.setLoadNo(detail.getLoadNo());
                                topupRequest.setTradeNo(detail.getTradeNo());
                                topupRequest.setTradeTime(detail.getTradeTime());
                                topupRequest.setTotal(detail.getTotal());
                                topupRequest.setIndex(detail.getIndex());
                                topupRequest.setStlvCount(stlvCount);
                                topupRequest.setStlvLength(stlvLength);
                                topupRequest.setStlvData(stlvData);
                                topupRequest.setTradeSeq(detail.getTradeSeq());
                                topupRequest.setPayOrderId(rechargeBean.getPayOrderId());
                                topupRequest.setPayOrderType(rechargeBean.getPayOrderType());
                                // Progress continues from 20 and climbs by 10 per step, with no
                                // cap before the final 100.
                                int progressValue = 20;
                                int index = 0;
                                // Starting with index 0 and total 1 forces at least one round
                                // before the server's own index and total take over.
                                int total = 1;

                                // the server sends further rounds until index reaches total
                                while (index < total) {
                                    // Each round posts the card's last replies and gets the next
                                    // STLV data back through topupRequest, which the parse step
                                    // below reads.
                                    status = this.httpClient.followUpRecharge(topupRequest, this.head);
                                    progressValue += 10;
                                    this.reportProgress(progress, progressValue);
                                    // Same mapping as when the order was opened: the five listed
                                    // codes give 9405, 0180 gives 9403, other codes pass
                                    // unchanged.
                                    if (status.getServiceCode() != 0) {
                                        if (!"016D".equals(status.getErrorCode()) && !"0170".equals(status.getErrorCode()) && !"0088".equals(status.getErrorCode()) && !"002F".equals(status.getErrorCode()) && !"0016".equals(status.getErrorCode())) {
                                            if ("0180".equals(status.getErrorCode())) {
                                                status.setErrorCode("9403");
                                                status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")");
                                                status.setServiceInfo("network return refund when followuprecharge");
                                            }

                                            return status;
                                        }

                                        status.setErrorCode("9405");
                                        status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                                        return status;
                                    }

                                    // The lists are reused across rounds, so they must be cleared
                                    // first, or old tags and APDUs would be resent and misaligned
                                    // with the new replies.
                                    tagList.clear();
                                    apduList.clear();
                                    responseList.clear();
                                    resultList.clear();
                                    status = StlvUtils.parseApdu(topupRequest.getStlvData(), tagList, apduList);
                                    if (status.getServiceCode() != 0) {
                                        status.setServiceInfo("followUpRecharge unpack stlv->" + index);
                                        // A failure inside a round reports 9404, the code for a
                                        // supplementary top-up, rather than the 9403 used before
                                        // any round completed.
                                        status.setErrorCode("9404");
                                        status.setErrorMsg("发起补充值");
                                        return status;
                                    }

                                    // responseList is replaced, not refilled, by the new batch's
                                    // replies; clearing it above only drops the old list.
                                    responseList = this.cardUtil.sendMulApdus(apduList);
                                    progressValue += 10;
                                    this.reportProgress(progress, progressValue);
                                    status = StlvUtils.cutApdu(tagList, responseList, resultList);
                                    if (status.getServiceCode() != 0) {
                                        status.setServiceInfo("followUpRecharge cut stlv->" + index);
                                        status.setErrorCode("9404");
                                        status.setErrorMsg("发起补充值");
                                        return status;
                                    }

                                    // Length and count are rebuilt with the same padding rules as
                                    // before the loop.
                                    stlvData = StlvUtils.packStlv(resultList);
                                    if (stlvData != null) {
                                        stlvLength = "" + stlvData.length() / 2;
                                    } else {
                                        stlvLength = "00";
                                    }

                                    while (stlvLength.length() < 4) {
                                        stlvLength = "0" + stlvLength;
                                    }

                                    for (stlvCount = "" + resultList.size(); stlvCount.length() < 4; stlvCount = "0" + stlvCount) {
                                        ;
                                    }

                                    LogManager.getLogUtil().i("kai", "index=" + index + ",total=" + total);
                                    topupRequest.setStlvCount(stlvCount);
                                    topupRequest.setStlvLength(stlvLength);
                                    topupRequest.setStlvData(stlvData);

                                    // The loop condition depends on these two fields of
                                    // topupRequest as they stand after the round. If the index
                                    // reads 1 and the total 3, two more rounds follow.
                                    try {
                                        index = Integer.parseInt(topupRequest.getIndex());
                                        total = Integer.parseInt(topupRequest.getTotal());
                                    } catch (Exception parseError) {
                                        // A non-numeric index or total ends the top-up with
                                        // service code -1 and 9404, even when the round itself
                                        // succeeded.
                                        status.setServiceCode(-1);
                                        status.setErrorCode("9404");
                                        status.setErrorMsg("发起补充值");
                                        return status;
                                    }
                                }

                                // An ApduUtils2 instance carries the closing request; it takes the
                                // final index and STLV fields from topupRequest, so the card's
                                // last replies reach the server.
                                final ApduUtils2 confirmRequest = new ApduUtils2();
                                confirmRequest.setMobile(this.parameters.getMobile());
                                confirmRequest.setRechargeAmount(rechargeBean.getRechargeAmount());
                                confirmRequest.setCardNum(this.cardNum);
                                confirmRequest.setSeidSuffix(seidSuffix);
                                confirmRequest.setPayOrderId(rechargeBean.getPayOrderId());
                                confirmRequest.setLoadNo(topupRequest.getLoadNo());
                                confirmRequest.setPayOrderType(rechargeBean.getPayOrderType());
                                confirmRequest.setTradeNo(topupRequest.getTradeNo());
                                confirmRequest.setTradeTime(topupRequest.getTradeTime());
                                confirmRequest.setIndex(topupRequest.getIndex());
                                confirmRequest.setStlvCount(topupRequest.getStlvCount());
                                confirmRequest.setStlvLength(topupRequest.getStlvLength());
                                confirmRequest.setStlvData(topupRequest.getStlvData());
                                // The closing call's status is the result of the whole top-up once
                                // the loop has finished.
                                status = this.httpClient.refundOrder(confirmRequest, this.head);
                                // 100 is reported whatever the closing result, before it is
                                // checked.
                                this.reportProgress(progress, 100);
                                // Here the five listed codes give 9405 even if the service code is
                                // 0; other failures keep their code and only gain the service
                                // info.
                                if (!"016D".equals(status.getErrorCode()) && !"0170".equals(status.getErrorCode()) && !"0088".equals(status.getErrorCode()) && !"002F".equals(status.getErrorCode()) && !"0016".equals(status.getErrorCode())) {
                                    if (status.getServiceCode() != 0) {
                                        status.setServiceInfo("http error when confirmrecharge");
                                    }

                                    return status;
                                } else {
                                    status.setErrorCode("9405");
                                    status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                                    return status;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as the two-argument form with no progress listener.
     */
    @Override
    public final ServiceStatus rechargeAgain(final RechargeAgainBean rechargeAgainBean) {
        return this.rechargeAgain(rechargeAgainBean, null);
    }

    /**
     * Resumes an earlier load order by loadNo: it fetches the order's pending STLV data, runs the
     * same APDU rounds as recharge, and then asks processRepairResult for the outcome. Unlike
     * recharge, most failures after the order is fetched end in a repair query, not a plain error.
     */
    @Override
    public final ServiceStatus rechargeAgain(final RechargeAgainBean rechargeAgainBean, final IProgress progress) {
        this.reportProgress(progress, 0);
        ServiceStatus status = this.checkToken();
        if (status.getServiceCode() != 0) {
            return status;
        } else {
            // There is no amount check here; the amount comes from the stored order on the server.
            status = this.checkParameters(new String[]{rechargeAgainBean.getPayOrderId(), rechargeAgainBean.getPayOrderType(), rechargeAgainBean.getLoadNo(), rechargeAgainBean.getTradeTime()}, new String[]{"payOrderId", "payOrderType", "loadNo", "tradeTime"});
            if (status.getServiceCode() != 0) {
                return status;
            } else {
                if (this.cardNum == null) {
                    status = this.cardUtil.readCardNum();
                    if (status.getServiceCode() != 0) {
                        return status;
                    }

                    this.cardNum = status.getMessage();
                }

                // The SEID is filled the same way as in recharge, but it is not sent in any
                // request below; only the card number is used.
                if (this.seid == null) {
                    status = this.cardUtil.readSeid();
                    String seidValue;
                    if (status.getServiceCode() != 0) {
                        // no SEID from the card: derive one from the card number
                        seidValue = ApduUtils2.seidFromCardNum(this.cardNum);
                    } else {
                        seidValue = status.getMessage();
                    }

                    this.seid = seidValue;
                }

                final String deviceId = SystemOsTool2.getDeviceId(this.context);
                // The STLV data, index, total and trade number used in the first round are read
                // from this bean after queryLoadOrders returns.
                final CustomerInfoBean loadOrder = new CustomerInfoBean();
                loadOrder.setMobile(this.parameters.getMobile());
                loadOrder.setAccount(this.parameters.getMobile());
                loadOrder.setCardNum(this.cardNum);
                loadOrder.setPayOrderId(rechargeAgainBean.getPayOrderId());
                loadOrder.setPayOrderType(rechargeAgainBean.getPayOrderType());
                loadOrder.setDeviceId(deviceId);
                loadOrder.setLoadNo(rechargeAgainBean.getLoadNo());
                status = this.httpClient.queryLoadOrders(loadOrder, this.head);
                // The repair request is built before the order query's result is checked, so every
                // failure path below can use it.
                final RepairInfoBean repairInfo = new RepairInfoBean();
                repairInfo.setMobile(this.parameters.getMobile());
                repairInfo.setCardNum(this.cardNum);
                repairInfo.setLoadNo(loadOrder.getLoadNo());
                this.reportProgress(progress, 10);
                // Failure mapping for the order query: the five listed codes give 9405 with the
                // message, 0180 gives 9403, and 0019 or 0150 give 9405 marked as a customer
                // complaint.
                if (status.getServiceCode() != 0) {
                    if (!"016D".equals(status.getErrorCode()) && !"0170".equals(status.getErrorCode()) && !"0088".equals(status.getErrorCode()) && !"002F".equals(status.getErrorCode()) && !"0016".equals(status.getErrorCode())) {
                        if ("0180".equals(status.getErrorCode())) {
                            status.setErrorCode("9403");
                            status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")");
                            status.setServiceInfo("network return refund when startrechargeagain");
                            return status;
                        }

                        if ("0019".equals(status.getErrorCode()) || "0150".equals(status.getErrorCode())) {
                            status.setErrorCode("9405");
                            status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                            status.setServiceInfo("network return 客诉");
                            return status;
                        }

                        // For 9003 the repair query still runs, but its result is not used; the
                        // order query's own status is returned.
                        if ("9003".equals(status.getErrorCode())) {
                            this.processRepairResult(repairInfo);
                        }

                        return status;
                    } else {
                        status.setErrorCode("9405");
                        status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                        return status;
                    }
                } else {
                    List<String> tagList = new LinkedList<>();
                    List<String> apduList = new LinkedList<>();
                    // If this parse or the cut below fails, the status is not returned directly;
                    // control reaches the repair query at the end of the method.
                    status = StlvUtils.parseApdu(loadOrder.getStlvData(), tagList, apduList);
                    if (status.getServiceCode() != 0) {
                        status.setServiceInfo("rechargeAgain unpack stlv");
                    } else {
                        List<String> responseList = this.cardUtil.sendMulApdus(apduList);
                        this.reportProgress(progress, 20);
                        List<String> resultList = new LinkedList<>();
                        status = StlvUtils.cutApdu(tagList, responseList, resultList);
                        String stlvCount;
                        if (status.getServiceCode() != 0) {
                            status.setServiceInfo("rechargeAgain cut stlv");
                        } else {
                            String stlvData = StlvUtils.packStlv(resultList);
                            String stlvLength;
                            if (stlvData != null) {
                                stlvLength = "" + stlvData.length() / 2;
                            } else {
                                stlvLength = "00";
                            }

                            // length and count are sent as four digits
                            while (stlvLength.length() < 4) {
                                stlvLength = "0" + stlvLength;
                            }

                            for (stlvCount = "" + resultList.size(); stlvCount.length() < 4; stlvCount = "0" + stlvCount) {
                                ;
                            }

                            CardInfoBean cardInfo = new CardInfoBean();
                            cardInfo.setMobile(this.parameters.getMobile());
                            cardInfo.setCardNum(this.cardNum);
                            cardInfo.setPayOrderId(loadOrder.getPayOrderId());
                            cardInfo.setPayOrderType(loadOrder.getPayOrderType());
                            cardInfo.setLoadNo(loadOrder.getLoadNo());
                            cardInfo.setIndex(loadOrder.getIndex());
                            cardInfo.setStlvCount(stlvCount);
                            cardInfo.setStlvLength(stlvLength);
                            cardInfo.setStlvData(stlvData);
                            cardInfo.setTradeNo(loadOrder.getTradeNo());
                            cardInfo.setTotal(loadOrder.getTotal());
                            // Loop bounds and progress work as in recharge: at least one round,
                            // then index and total are read back from cardInfo.
                            int progressValue = 20;
                            int index = 0;
                            int total = 1;

                            // the server sends further rounds until index reaches total
                            while (index < total) {
                                // This call carries each round of card replies to the server and
                                // returns the next STLV data through cardInfo.
                                status = this.httpClient.login(cardInfo, this.head);
                                progressValue += 10;
                                this.reportProgress(progress, progressValue);
                                if (status.getServiceCode() != 0) {
                                    // After the five listed codes are handled, 0180 gives 9403 and
                                    // 0019 or 0150 give 9405; only the code changes, not the
                                    // message.
                                    if (!"016D".equals(status.getErrorCode()) && !"0170".equals(status.getErrorCode()) && !"0088".equals(status.getErrorCode()) && !"002F".equals(status.getErrorCode()) && !"0016".equals(status.getErrorCode())) {
                                        if (!"0180".equals(status.getErrorCode())) {
                                            if (status.getErrorCode() != null && ("0150".equals(status.getErrorCode()) || "0019".equals(status.getErrorCode()))) {
                                                status.setErrorCode("9405");
                                                return status;
                                            }

                                            // 9001, 9002 and 9004 are returned unchanged; any
                                            // other code ends in a repair query, whose status is
                                            // returned.
                                            if (!"9001".equals(status.getErrorCode()) && !"9002".equals(status.getErrorCode()) && !"9004".equals(status.getErrorCode())) {
                                                if ("9003".equals(status.getErrorCode())) {
                                                    this.processRepairResult(repairInfo);
                                                }

                                                return this.processRepairResult(repairInfo);
                                            }

                                            return status;
                                        }

                                        status.setErrorCode("9403");
                                        return status;
                                    }

                                    // The five listed codes give 9405 with the customer-service
                                    // message, as elsewhere.
                                    status.setErrorCode("9405");
                                    status.setErrorMsg("充值失败(02-" + status.getErrorCode() + ")，请联系客服处理。");
                                    return status;
                                }

                                // The lists are cleared for the same reason as in recharge, so the
                                // tags and replies of each round stay aligned.
                                tagList.clear();
                                apduList.clear();
                                responseList.clear();
                                resultList.clear();
                                status = StlvUtils.parseApdu(cardInfo.getStlvData(), tagList, apduList);
                                // A failed parse or cut inside a round gives a repair query; the
                                // service info set just before is lost because a different status
                                // is returned.
                                if (status.getServiceCode() != 0) {
                                    status.setServiceInfo("followUpAgainRecharge unpack stlv->" + index);
                                    return this.processRepairResult(repairInfo);
                                }

                                responseList = this.cardUtil.sendMulApdus(apduList);
                                progressValue += 10;
                                this.reportProgress(progress, progressValue);
                                status = StlvUtils.cutApdu(tagList, responseList, resultList);
                                if (status.getServiceCode() != 0) {
                                    status.setServiceInfo("followUpAgainRecharge cut stlv->" + index);
                                    return this.processRepairResult(repairInfo);
                                }

                                stlvData = StlvUtils.packStlv(resultList);
                                if (stlvData != null) {
                                    stlvLength = "" + stlvData.length() / 2;
                                } else {
                                    stlvLength = "00";
                                }

                                while (stlvLength.length() < 4) {
                                    stlvLength = "0" + stlvLength;
                                }

                                for (stlvCount = "" + resultList.size(); stlvCount.length() < 4; stlvCount = "0" + stlvCount) {
                                    ;
                                }

                                cardInfo.setStlvCount(stlvCount);
                                cardInfo.setStlvLength(stlvLength);
                                cardInfo.setStlvData(stlvData);

                                try {
                                    index = Integer.parseInt(cardInfo.getIndex());
                                    total = Integer.parseInt(cardInfo.getTotal());
                                } catch (Exception parseError) {
                                    // A non-numeric index or total ends with service code -1 and
                                    // 9705, without a repair query.
                                    status.setServiceCode(-1);
                                    status.setErrorCode("9705");
                                    status.setErrorMsg("充值金额不是整数");
                                    return status;
                                }
                            }

                            // After the last round, the outcome comes from the repair query rather
                            // than from the final round's reply.
                            final ServiceStatus finalStatus = this.processRepairResult(repairInfo);
                            this.reportProgress(progress, 100);
                            // A null error code skips all remapping and is returned unchanged.
                            if (finalStatus.getErrorCode() != null) {
                                if (!"016D".equals(finalStatus.getErrorCode()) && !"0170".equals(finalStatus.getErrorCode()) && !"0088".equals(finalStatus.getErrorCode()) && !"002F".equals(finalStatus.getErrorCode()) && !"0016".equals(finalStatus.getErrorCode())) {
                                    // Only 0180, 0019 and 0150 are remapped here, to 9403, 9405
                                    // and 9405; other codes, including the audit codes set by
                                    // processRepairResult, pass through unchanged.
                                    switch (finalStatus.getErrorCode()) {
                                        case "0180":
                                            finalStatus.setErrorCode("9403");
                                            break;
                                        case "0019":
                                        case "0150":
                                            finalStatus.setErrorCode("9405");
                                            break;
                                        default:
                                            return finalStatus;
                                    }

                                    return finalStatus;
                                }

                                // The five listed codes become "02-9405"; here the prefix is part
                                // of the code, not just the message.
                                finalStatus.setErrorCode("02-9405");
                                finalStatus.setErrorMsg("充值失败请联系客服处理。");
                            }

                            return finalStatus;
                        }
                    }

                    // Reached only when the first parse or cut fails, and then reports the repair
                    // state of the order instead of the STLV error.
                    return this.processRepairResult(repairInfo);
                }
            }
        }
    }
}
