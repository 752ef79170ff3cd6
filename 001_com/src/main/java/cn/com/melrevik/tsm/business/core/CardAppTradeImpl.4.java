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

/**
 * 卡应用交易类
 *
 */
public class CardAppTradeImpl implements CardAppTrade {
    /**
     * 日志接口
     */
    public FMLog logger = null;

    /**
     * 日志标签
     */
    private final String logTag = CardAppTradeImpl.class.getName();

    private String appId = null;

    private CardBusinessBasic cardBusiness = null;


        /**
     * 执行脚本
     */
    private final boolean runTrade(byte[] cardId, byte[] param, IMessageHandler msgHandler, String action) throws BusinessException {
        // 日志前缀
        String method = FM_CN.insert("", 194);
        // 判断APDU卡操作对象是否可用
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (null == apduHandler) {
            // APDU卡操作对象为空,关闭卡操作对象,抛出业务异常.
            if (null != logger) {
                logger.error(logTag, method + BCCUtil.toString("", 286, 13));
            }
            cardBusiness.throwExceptionAndClose(method + BCCUtil.toString("", 234, 97),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null,
                    false);
        }
        if (apduHandler.isConnect()) {
            // APDU卡操作对象交互中,关闭卡操作对象,抛出业务异常.
            if (null != logger) {
                logger.error(logTag, method + FM_Long.subSequence("", 264));
            }
            cardBusiness.throwExceptionAndClose(
                    method + FM_Exception.substring(172, 87, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying,
                    false);
        } else if (!apduHandler.connect()) {
            // 尝试连接失败,关闭卡操作对象,抛出本地通讯异常
            if (null != logger) {
                logger.error(logTag, method + CRCUtil.indexOf(280, ""));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            method + FM_CN.insert("", 114),
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                            true);
        }
        // 构建交互消息.
        IMessage message = msgHandler.createMessage(3011);
        try {
            ITag tag_CardId = msgHandler
                    .createTag((byte) 17);
            tag_CardId.addValue(cardId);
            message.addTag(tag_CardId);

            ITag tag_Param = msgHandler
                    .createTag((byte) 15);
            if (param == null || param.length < 1) param = new byte[8];
            tag_Param.addValue(FM_Bytes.bytesToHexString(param));
            message.addTag(tag_Param);

            ITag tag_OutIoType = msgHandler
                    .createTag((byte) 47);
            ApduHandler.ApduHandlerType apdu_type = apduHandler.getApduHandlerType();
            if(ApduHandler.ApduHandlerType.NFC == apdu_type){//NFC 为外部
                tag_OutIoType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            }else if(ApduHandler.ApduHandlerType.BLUETOOTH == apdu_type){//蓝牙 为外部
                tag_OutIoType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            }else{
                //默认为内部
                tag_OutIoType.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
            }
            message.addTag(tag_OutIoType);
            // 抽象消息结构转换成数据数组.
            param = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag,
                        method + CRCUtil.indexOf(102, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            method + FM_Exception.substring(224, 89, ""),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
            param = null;
        }

        // 构建交互消息完成,开始交互.
        byte[] response = cardBusiness.interaction(param, method, true, action);

        // 验证返回码,如果返回码是卡请求,执行平台下发的脚本.如果不是成功,也不是卡请求,交易失败.
        byte[] response_code = Arrays.copyOf(response, 2);
        // 交易成功.
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, response_code)) {
            return true;
        }
        if (!Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, response_code)) {
            if (null != logger) {
                logger.error(logTag,
                        method + FM_Int.endsWith(324, "")
                                + FM_Bytes.bytesToHexString(response_code));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            method + FM_Long.subSequence("", 158),
                            BusinessException.ErrorMessage
                                    .instance(FM_Bytes
                                            .bytesToHexString(response_code)),
                            true);
        }
        // 卡请求,解析消息.
        // 脚本
        ITag tag_script = null;
        // 交易类型
        ITag tag_transactionType = null;
        // 交易序列号
        ITag tag_transactionOrder = null;
        // 获取交易序列号
        try {
            IMessage rspMessage = msgHandler
                    .createMessage(response);
            tag_transactionOrder = rspMessage
                    .getTag4Id(-90);
            tag_transactionType = rspMessage
                    .getTag4Id(-89);
            tag_script = rspMessage
                    .getTag4Id(-95);
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag,
                        FM_Long.subSequence("", 86) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_Int.endsWith(46, ""),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        }
        if (null == tag_script) {
            // 没有获取到脚本,不符合要求,关闭卡操作对象,抛出本地交易异常
            if (null != logger) {
                logger.error(logTag, BCCUtil.toString("", 202, 118));
            }
            cardBusiness
                    .throwExceptionAndClose(FM_CN.insert("", 140),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        }
        // 执行交易脚本,获取执行结果.
        ApduRequestList apduRequestList = new ApduRequestList();
        try {
            apduRequestList.fromTag(tag_script);
            ApduReponseList apduReponseList = cardBusiness
                    .getScriptHandler().execute(apduRequestList);
            if (null == apduReponseList || apduReponseList.size() < 1) {
                // 交易失败,关闭卡操作对象,抛出本地通讯异常
                if (null != logger) {
                    logger.error(logTag, FM_CN.insert("", 174));
                }
                cardBusiness
                        .throwExceptionAndClose(
                                FM_Long.subSequence("", 162),
                                BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                                true);
            }
            IMessage message1 = msgHandler
                    .createMessage(9001);
            message1.addTag(tag_transactionOrder);
            message1.addTag(tag_transactionType);
            message1.addTag(apduReponseList
                    .toTag4A3());
            param = message1.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag,
                        FM_Long.subSequence("", 132) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_Int.endsWith(248, ""),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        } catch (FMScriptHandleException e) {
            if (null != logger) {
                logger.error(logTag,
                        BCCUtil.toString("", 236, 121) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Exception.substring(278, 104, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
        }
        // 发送
        response = cardBusiness.interaction(param,
                FM_CN.insert("", 254), true, action);

        // 等待平台处理脚本
        // 验证返回码,如果返回码是脚本请求,进入执行脚本并提交.如交易成功,结束交易.如果不是,交易失败.
        response_code = Arrays.copyOf(response, 2);
        // 等待脚本处理.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, response_code)) {
            // 交易失败,关闭通讯,抛出交易异常.
            if (null != logger) {
                logger.error(logTag,
                        FM_Long.subSequence("", 258)
                                + FM_Bytes.bytesToHexString(response_code));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 80),
                            BusinessException.ErrorMessage
                                    .instance(FM_Bytes
                                            .bytesToHexString(response_code)),
                            true);
        }
        // 解析第二次下发的脚本
        try {
            IMessage rspMessage = msgHandler
                    .createMessage(response);
            tag_transactionOrder = rspMessage
                    .getTag4Id(-90);
            tag_transactionType = rspMessage
                    .getTag4Id(-89);
            tag_script = rspMessage
                    .getTag4Id(-95);
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag,
                        FM_CN.insert("", 158) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            BCCUtil.toString("", 308, 14),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        }
        if (null == tag_script) {
            // 没有获取到脚本,不符合要求,关闭卡操作对象,抛出本地交易异常
            if (null != logger) {
                logger.error(logTag, BCCUtil.toString("", 302, 17));
            }
            cardBusiness
                    .throwExceptionAndClose(BCCUtil.toString("", 228, 58),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        }
        // 执行交易脚本,获取执行结果.
        apduRequestList = new ApduRequestList();
        try {
            apduRequestList.fromTag(tag_script);
            ApduReponseList apduReponseList = cardBusiness
                    .getScriptHandler().execute(apduRequestList);
            if (null == apduReponseList || apduReponseList.size() < 1) {
                // 交易失败,关闭卡操作对象,抛出本地通讯异常
                if (null != logger) {
                    logger.error(logTag, CRCUtil.indexOf(106, ""));
                }
                cardBusiness
                        .throwExceptionAndClose(
                                CRCUtil.indexOf(120, ""),
                                BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                                true);
            }
            IMessage message1 = msgHandler
                    .createMessage(9001);
            message1.addTag(tag_transactionOrder);
            message1.addTag(tag_transactionType);
            message1.addTag(apduReponseList
                    .toTag4A3());
            param = message1.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag,
                        CRCUtil.indexOf(138, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_Long.subSequence("", 278),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        } catch (FMScriptHandleException e) {
            if (null != logger) {
                logger.error(logTag,
                        FM_Exception.substring(340, 69, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(300, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
        }

        // 发送

        response = cardBusiness.interaction(param, FM_Int.endsWith(282, ""), true, action);

        // 验证返回码,如果返回码是卡请求,执行第三次脚本.成功时结束交易,其他情况交易失败.
        response_code = Arrays.copyOf(response, 2);
        // 交易成功.
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, response_code)) {
            // 结束交易.
            cardBusiness.businessFinish(true);
            return true;
        }

        if (!Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, response_code)) {
            // 第二次请求脚本,交易失败 ,如果不是脚本请求，直接交易失败,不再第三次请求
            if (null != logger) {
                logger.error(logTag,
                        FM_Int.endsWith(224, "")
                                + FM_Bytes.bytesToHexString(response_code));
            }
            // 结束交易.
            cardBusiness.businessFinish(true);
            return false;
        }

        // 第三次收到卡请求,发送脚本执行结果
        if(logger!=null){
            logger.debug(logTag, FM_CN.insert("", 342));
        }
        IMessage rspMessage;
        try {
            rspMessage = msgHandler
                    .createMessage(response);
            tag_transactionOrder = rspMessage
                    .getTag4Id(-90);
            tag_transactionType = rspMessage
                    .getTag4Id(-89);
            tag_script = rspMessage
                    .getTag4Id(-95);
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag,
                        BCCUtil.toString("", 162, 2) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            CRCUtil.indexOf(100, ""),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
            return true;
        }

        if (null == tag_script) {
            // 第三次没有获取到脚本,结束交易
            if (null != logger) {
                logger.error(logTag, FM_CN.insert("", 158));
            }
            // 结束交易.
            cardBusiness.businessFinish(true);
            return true;//第三次没有脚本返回为 交易成功
        }
        // 执行交易脚本,获取执行结果.
        apduRequestList = new ApduRequestList();
        try {
            apduRequestList.fromTag(tag_script);
            ApduReponseList apduReponseList = cardBusiness
                    .getScriptHandler().execute(apduRequestList);
            if (null == apduReponseList || apduReponseList.size() < 1) {
                // 没有执行结果,结束交易
                if (null != logger) {
                    logger.error(logTag, FM_Int.endsWith(218, ""));
                }

                // 结束交易
                cardBusiness.businessFinish(true);
                return true;
            }
            IMessage message1 = msgHandler
                    .createMessage(9001);
            message1.addTag(tag_transactionOrder);
            message1.addTag(tag_transactionType);
            message1.addTag(apduReponseList
                    .toTag4A3());
            param = message1.toBytes();
        } catch (FMCommunicationMessageException e) {
            // 只记录日志,继续提交
            if (null != logger) {
                logger.error(logTag,
                        BCCUtil.toString("", 190, 116) + Util4Java.getExceptionInfo(e));
            }
        } catch (FMScriptHandleException e) {
            // 只记录日志,继续提交
            if (null != logger) {
                logger.error(logTag,
                        FM_Int.endsWith(180, "") + Util4Java.getExceptionInfo(e));
            }
        } finally {
            // 结束交易.
            cardBusiness.businessFinish(true);
        }
        // 第三次请求脚本
        response = cardBusiness.interaction(param,
                FM_CN.insert("", 204), false, action);
        // 验证返回码,如果返回码是成功或其他,结束交易.
        response_code = Arrays.copyOf(response, 2);
        // 交易成功.
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, response_code)) {
            if(logger!=null){
                logger.debug(logTag, FM_Exception.substring(232, 53, ""));
            }
            return true;
        } else {
            // 打印错误信息
           if(logger!=null){
                logger.warn(logTag,
                FM_CN.insert("", 296)
                + FM_Bytes.bytesToHexString(response_code));
           }
            // 如果指定错误码且错误码合法，则抛出指定错误信息
            // 否则抛出默认错误码
            BusinessException.ErrorMessage err = BusinessException.ErrorMessage
                    .instance(FM_Bytes
                            .bytesToHexString(response_code));
            if (err == null) {
                err = BusinessException.ErrorMessage.trade_fail;
            }
            cardBusiness.throwExceptionAndClose(rspMessage
                    + FM_Exception.substring(172, 104, ""),
                    err, false);
        }
        // 返回成功,结束交易
        return true;
    }
}
