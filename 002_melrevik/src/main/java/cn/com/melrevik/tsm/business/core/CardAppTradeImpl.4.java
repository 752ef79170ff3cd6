package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade {

    private CardBusinessBasic cardBusiness;
    public FMLog logger = null; // 日志对象
    private final String logTag = CardAppTradeImpl.class.getName();
    private String appId;

	private final boolean runTrade(byte[] DTCmd, byte[] extraData, IMessageHandler messageHandler, String appId) throws BusinessException {
        final String detailFormat = FM_CN.insert("", 194);
        boolean returnSuccess = false;
		ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) logger.error(logTag, detailFormat + BCCUtil.toString("", 286, 13));
            cardBusiness.throwExceptionAndClose(detailFormat + BCCUtil.toString("", 234, 97),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        if (apduHandler.isConnect()) {
            if (logger != null) logger.error(logTag, detailFormat + FM_Long.subSequence("", 264));
            cardBusiness.throwExceptionAndClose(detailFormat + FM_Exception.substring(172, 87, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else if (!apduHandler.connect()) {
            if (logger != null) logger.error(logTag, detailFormat + CRCUtil.indexOf(280, ""));
            cardBusiness.throwExceptionAndClose(detailFormat + FM_CN.insert("", 114),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }

        byte[] sendBytes = null;
        IMessage msgInfo = messageHandler.createMessage(3011);
        try {
            // DTCmd
            ITag tmpTag = messageHandler.createTag((byte) 17);
            tmpTag.addValue(DTCmd);
            msgInfo.addTag(tmpTag);
            // extraData
            tmpTag = messageHandler.createTag((byte) 15);
            tmpTag.addValue(FM_Bytes.bytesToHexString(extraData == null || extraData.length < 1 ? new byte[8] : extraData));
            msgInfo.addTag(tmpTag);
            // cardIoType
            tmpTag = messageHandler.createTag((byte) 47);
            if (ApduHandler.ApduHandlerType.NFC == apduHandler.getApduHandlerType()) {
                tmpTag.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler.getApduHandlerType()) {
                tmpTag.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());//蓝牙的是OUT
            } else {
                tmpTag.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
            }
            msgInfo.addTag(tmpTag);
            // create message for send
            sendBytes = msgInfo.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, detailFormat + CRCUtil.indexOf(102, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(detailFormat + FM_Exception.substring(224, 89, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, true);
        }

        // send first
        byte[] recvBytes = cardBusiness.interaction(sendBytes, detailFormat, true, appId);
        byte[] respCode4App = Arrays.copyOf(recvBytes, 2);

        // 服务器响应成功，直接结束交易
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode4App)) {
            returnSuccess = true;
        } else {
            // 服务器未请求卡片操作，交易错误
            if (!Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode4App)) {
                if (logger != null) logger.error(logTag, detailFormat + FM_Int.endsWith(324, "") + FM_Bytes.bytesToHexString(respCode4App));
                cardBusiness.throwExceptionAndClose(detailFormat + FM_Long.subSequence("", 158),
                        BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode4App)), true);
            }

            // 解析服务器报文，取出指令列表、重要数据和附加数据
            ITag tlvDataCmdResponseList = null;
            ITag tlvImportantData = null;
            ITag tlvExtraData = null;

            try {
                // recreate message
                IMessage issueMessage = messageHandler.createMessage(recvBytes);
                // command list
                tlvDataCmdResponseList = issueMessage.getTag4Id(-95);

                // important data
                tlvImportantData = issueMessage.getTag4Id(-90);

                // extra data
                tlvExtraData = issueMessage.getTag4Id(-89);

            } catch (FMCommunicationMessageException e) {
                if (logger != null) logger.error(logTag, FM_Long.subSequence("", 86) + Util4Java.getExceptionInfo(e));
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(46, ""),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }

            // 判断是否存在指令标签，若不存在抛出异常
            if (tlvDataCmdResponseList == null) {
                if (logger != null) logger.error(logTag, BCCUtil.toString("", 202, 118));
                cardBusiness.throwExceptionAndClose(FM_CN.insert("", 140),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }

            // 获取TAG中指令内容，并发送给卡片得到反馈
            // 定义支付指令列表
            ApduRequestList apduRequestList = new ApduRequestList();
            try {
                apduRequestList.fromTag(tlvDataCmdResponseList);
                // 获取返回值
                ApduReponseList apduReponseList = cardBusiness.getScriptHandler().execute(apduRequestList);
                if (apduReponseList == null || apduReponseList.size() < 1) {
                    if (logger != null) logger.error(logTag, FM_CN.insert("", 174));
                    cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 162),
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }

                IMessage tmpMessage = messageHandler.createMessage(9001);
                // add tag
                tmpMessage.addTag(tlvImportantData);
                tmpMessage.addTag(tlvExtraData);
                // tlv A3
                tmpMessage.addTag(apduReponseList.toTag4A3());
                // get message bytes
                sendBytes = tmpMessage.toBytes();
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.error(logTag, FM_Long.subSequence("", 132) + Util4Java.getExceptionInfo(e));
                }
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(248, ""),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            } catch (FMScriptHandleException e) {
                if (logger != null) {
                    logger.error(logTag, BCCUtil.toString("", 236, 121) + Util4Java.getExceptionInfo(e));
                }
                cardBusiness.throwExceptionAndClose(FM_Exception.substring(278, 104, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            // send to platform
            recvBytes = cardBusiness.interaction(sendBytes, FM_CN.insert("", 254), true, appId);
            respCode4App = Arrays.copyOf(recvBytes, 2);
            // 服务器是否继续请求卡片操作
            if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode4App)) {
            }
            // 服务器返回错误
            else {
                if (logger != null) logger.error(logTag, FM_Long.subSequence("", 258) + FM_Bytes.bytesToHexString(respCode4App));
                cardBusiness.throwExceptionAndClose(FM_CN.insert("", 80),
                        BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode4App)), true);
            }

            // 解析服务器报文，取出指令列表、重要数据和附加数据
            tlvDataCmdResponseList = null;
            tlvImportantData = null;
            tlvExtraData = null;

            try {
                // recreate message
                IMessage issueMessage = messageHandler.createMessage(recvBytes);
                // command list
                tlvDataCmdResponseList = issueMessage.getTag4Id(-95);

                // important data
                tlvImportantData = issueMessage.getTag4Id(-90);

                // extra data
                tlvExtraData = issueMessage.getTag4Id(-89);

            } catch (FMCommunicationMessageException e) {
                if (logger != null) logger.error(logTag, FM_CN.insert("", 158) + Util4Java.getExceptionInfo(e));
                cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 308, 14),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }

            // 判断是否存在指令标签，若不存在抛出异常
            if (tlvDataCmdResponseList == null) {
                if (logger != null) logger.error(logTag, BCCUtil.toString("", 302, 17));
                cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 228, 58),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }

            // 获取TAG中指令内容，并发送给卡片得到反馈
            // 定义支付指令列表
            apduRequestList = new ApduRequestList();
            try {
                apduRequestList.fromTag(tlvDataCmdResponseList);
                // 获取返回值
                ApduReponseList apduReponseList = cardBusiness.getScriptHandler().execute(apduRequestList);
                // 判断返回数量
                if (apduReponseList == null || apduReponseList.size() < 1) {
                    if (logger != null) logger.error(logTag, CRCUtil.indexOf(106, ""));
                    cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(120, ""),
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }

                IMessage tmpMessage = messageHandler.createMessage(9001);
                // add tag
                tmpMessage.addTag(tlvImportantData);
                tmpMessage.addTag(tlvExtraData);
                // tlv A3
                tmpMessage.addTag(apduReponseList.toTag4A3());
                // get message bytes
                sendBytes = tmpMessage.toBytes();
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.error(logTag, CRCUtil.indexOf(138, "") + Util4Java.getExceptionInfo(e));
                }
                cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 278),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            } catch (FMScriptHandleException e) {
                if (logger != null) {
                    logger.error(logTag, FM_Exception.substring(340, 69, "") + Util4Java.getExceptionInfo(e));
                }
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(300, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }

            // send to platform
            recvBytes = cardBusiness.interaction(sendBytes, FM_Int.endsWith(282, ""), true, appId);
            respCode4App = Arrays.copyOf(recvBytes, 2);
            if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode4App)) { // 完成脚本执行
                cardBusiness.businessFinish(true);
                returnSuccess = true;
            } else if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode4App)) {
                // 执行指令，执行完成回调服务器
                if (logger != null) logger.debug(logTag, FM_CN.insert("", 342));

                // 解析服务器报文，取出指令列表、重要数据和附加数据
                tlvDataCmdResponseList = null;
                tlvImportantData = null;
                tlvExtraData = null;

                IMessage issueMessage;
                try {
                    // recreate message
                    issueMessage = messageHandler.createMessage(recvBytes);
                    // command list
                    tlvDataCmdResponseList = issueMessage.getTag4Id(-95);

                    // important data
                    tlvImportantData = issueMessage.getTag4Id(-90);

                    // extra data
                    tlvExtraData = issueMessage.getTag4Id(-89);

                } catch (FMCommunicationMessageException e) {
                    if (logger != null) logger.error(logTag, BCCUtil.toString("", 162, 2) + Util4Java.getExceptionInfo(e));
                    cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(100, ""),
                            BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                    return true;
                }

                // 判断是否存在指令标签，若不存在则结束交易
                if (tlvDataCmdResponseList == null) {
                    if (logger != null) logger.error(logTag, FM_CN.insert("", 158));
                    cardBusiness.businessFinish(true);
                    returnSuccess = true;
                }
                // 将执行结果返回给服务器
                else {
                    // 获取TAG中指令内容，并发送给卡片得到反馈
                    // 定义支付指令列表
                    apduRequestList = new ApduRequestList();
                    try {
                        apduRequestList.fromTag(tlvDataCmdResponseList);
                        // 获取返回值
                        ApduReponseList apduReponseList = cardBusiness.getScriptHandler().execute(apduRequestList);
                        if (apduReponseList == null || apduReponseList.size() < 1) {
                            if (logger != null) logger.error(logTag, FM_Int.endsWith(218, ""));
                            cardBusiness.businessFinish(true);
                            return true;
                        }
                        IMessage tmpMessage = messageHandler.createMessage(9001);
                        // add tag
                        tmpMessage.addTag(tlvImportantData);
                        tmpMessage.addTag(tlvExtraData);
                        // tlv A3
                        tmpMessage.addTag(apduReponseList.toTag4A3());
                        // get message bytes
                        sendBytes = tmpMessage.toBytes();
                    } catch (FMCommunicationMessageException e) {
                        if (logger != null) logger.error(logTag, BCCUtil.toString("", 190, 116) + Util4Java.getExceptionInfo(e));
                    } catch (FMScriptHandleException e) {
                        if (logger != null) logger.error(logTag, FM_Int.endsWith(180, "") + Util4Java.getExceptionInfo(e));
                    } finally {
                        cardBusiness.businessFinish(true);
                    }

                    // 回调服务器
                    recvBytes = cardBusiness.interaction(sendBytes, FM_CN.insert("", 204), false, appId);
                    respCode4App = Arrays.copyOf(recvBytes, 2);
                    // 交易成功
                    if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode4App)) {
                        if (logger != null) logger.debug(logTag, FM_Exception.substring(232, 53, ""));

                    } else {
                        if (logger != null) logger.warn(logTag, FM_CN.insert("", 296) + FM_Bytes.bytesToHexString(respCode4App));
                        BusinessException.ErrorMessage tmpError = BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode4App));
                        if (tmpError == null) tmpError = BusinessException.ErrorMessage.trade_fail;
                        cardBusiness.throwExceptionAndClose(issueMessage + FM_Exception.substring(172, 104, ""), tmpError, false);
                    }
                    returnSuccess = true;
                }
            }
            // 交易失败，未知响应
            else {
                if (logger != null) logger.error(logTag, FM_Int.endsWith(224, "") + FM_Bytes.bytesToHexString(respCode4App));
                cardBusiness.businessFinish(true);
            }

        }
        return returnSuccess;
    }
}
