package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.bean.CardBusinessStatus;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.constants.Constants.RespCodeonse4Platform;
import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;
import unnamed.TradeFailureException;

public class CardAppTradeImpl implements CardAppTrade {
    /**
     * User identifier recorded by login or loginVer2 when the platform answers with a bare
     * two-byte SUCESS reply. modifyPassword sends this field as tag 2, so calling it before such a
     * login sends the field's current value, which starts as null.
     */
    private String appId;
    /**
     * Fetched from LogFactory by the constructor and fetched again by many public methods when it
     * is found null. Log calls are guarded by null checks, so a missing logger only suppresses
     * output and never changes the control flow.
     */
    public FMLog logger = null;
    /**
     * Class name used as the tag of log lines. The field sLogTag further down holds the same
     * string and is used instead by getInvoiceToken, getMOC and getNotices.
     */
    private final String logTag = CardAppTradeImpl.class.getName();
    /**
     * Shared business context providing the message handler, APDU handler, script handler,
     * configuration and server lookup, plus the interaction, businessReady, businessFinish and
     * throwExceptionAndClose calls. The platform methods check it for null before use; the
     * card-reading methods such as getAppNo dereference it directly.
     */
    private CardBusinessBasic cardBusiness;

    /**
     * Stores the business context as given and fetches a logger up front; a null cardBusinessBasic
     * is accepted here and only detected later by the methods that check the field.
     */
    public CardAppTradeImpl(CardBusinessBasic cardBusinessBasic) {
        this.cardBusiness = cardBusinessBasic;
        logger = LogFactory.getInstance().getLog();
    }

    /**
     * Builds a 1112 order request, sends it and returns the MainOrder decoded from reply tag 96,
     * or null when that tag is absent. As called from apply4Pay, id30 is the configured order
     * source, id16 the caller's orderSource, id13 the pay type, id14 the application type id and
     * id15 the card number. The apduHandler is consulted only to choose the card I/O type tag; no
     * card connection is made here.
     */
    private final MainOrder createMainOrder(int id30, int id16, int id13, int id14, byte[] id15, IMessageHandler msgHandler, ApduHandler apduHandler,
            String dbgInfo) throws BusinessException {
        // Prefix joined to each log and error text of this call and also passed as the second
        // argument of interaction, so the platform exchange and its log lines carry the same
        // label.
        String log = CRCUtil.indexOf(82, "");
        byte[] cmdMsg = null;

        // 1. 构造消息
        IMessage message = msgHandler.createMessage(1112);

        // createMessage(1112) sits just above this try, which the compiler accepts only because
        // createMessage(int) throws no checked FMCommunicationMessageException; only addTag,
        // addValue and toBytes failures reach the catch below.
        try {
            // Tag 30 carries id30, which apply4Pay fills with the order source byte read from
            // configuration (0 when no configuration exists).
            ITag tagUserId = msgHandler.createTag((byte) 30);
            tagUserId.addValue(id30);
            message.addTag(tagUserId);

            // Tag 13 carries the caller's pay type, passed in by apply4Pay after it rejected
            // negative values.
            ITag tagOrderType = msgHandler.createTag((byte) 13);
            tagOrderType.addValue(id13);

            message.addTag(tagOrderType);

            // Tag 14 carries the application type id; apply4Pay passes appType.getId() after
            // rejecting a null appType.
            ITag tagAccountType = msgHandler.createTag((byte) 14);
            tagAccountType.addValue(id14);

            message.addTag(tagAccountType);

            // 可选数据，仅在非空时添加
            if ((null != id15) && (id15.length > 0)) {
                // Optional tag 15: the card number is only added when it has at least one byte,
                // and it is converted with FM_Bytes.bytesToHexString, so the tag holds text rather
                // than the raw bytes that createMainOrderWithData sends in tag 71.
                ITag tagOrderUserData = msgHandler.createTag((byte) 15);
                tagOrderUserData.addValue(FM_Bytes.bytesToHexString(id15));

                message.addTag(tagOrderUserData);
            }

            // 金额(4字节)
            ITag tagOrderAmount = msgHandler.createTag((byte) 16);
            // intToBytes(id16, 4) fixes tag 16 at four bytes whatever the value; note that
            // apply4Pay passes its orderSource argument into this slot.
            tagOrderAmount.addValue(FM_Bytes.intToBytes(id16, 4));

            message.addTag(tagOrderAmount);

            // 卡读写方式: NFC与蓝牙为外部方式，其余为内部方式
            ITag tagCardIoType = msgHandler.createTag((byte) 47);
            // NFC and Bluetooth handlers both map to CARD_IO_TYPE_OUT, and any other handler type,
            // including a null type, falls through to CARD_IO_TYPE_IN; runTrade makes the same
            // choice for its own tag 47.
            if (ApduHandler.ApduHandlerType.NFC == apduHandler.getApduHandlerType()) {
                tagCardIoType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler.getApduHandlerType()) {
                tagCardIoType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else {
                tagCardIoType.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
            }

            message.addTag(tagCardIoType);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            // Message building failed before anything was sent; the exception detail is logged
            // with the call's prefix.
            if (null != logger) {
                logger.warn(logTag, log + CRCUtil.indexOf(198, "") + Util4Java.getExceptionInfo(e));
            }

            // A local build failure is reported as local_message_message_handle_exception with
            // false as the last argument, the same flag the non-success reply check below uses in
            // this method.
            cardBusiness.throwExceptionAndClose(log + FM_Int.endsWith(278, ""), BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, log, false, dbgInfo);

        // 3. 解析收据结果
        byte[] bRsp = new byte[2];
        // The first two reply bytes are the platform response code. Unlike Arrays.copyOf used in
        // other methods, System.arraycopy throws ArrayIndexOutOfBoundsException when the reply is
        // shorter than two bytes.
        System.arraycopy(rsp, 0, bRsp, 0, bRsp.length);
        // Any code other than SUCESS is treated as a platform refusal; the full reply is logged as
        // hex before the error is raised.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, bRsp)) {
            if (null != logger) {
                logger.error(logTag, log + BCCUtil.toString("", 96, 100) + FM_Bytes.bytesToHexString(rsp));
            }

            // The platform's own code, as hex text, picks the ErrorMessage through
            // ErrorMessage.instance, so the caller receives the server's reason rather than a
            // generic local error.
            cardBusiness.throwExceptionAndClose(log + BCCUtil.toString("", 342, 77), BusinessException.ErrorMessage.instance(FM_Bytes
                    .bytesToHexString(bRsp)), false);
        }

        // 3.1 移除前两个byte(响应码)
        MainOrder mainOrder = null;

        try {
            // The body after the two-byte code is parsed as a 1112 message; for a reply of exactly
            // two bytes the body handed to the parser is empty.
            IMessage rspMsg = msgHandler.createMessage(1112, Arrays.copyOfRange(rsp, 2, rsp.length));

            // Tag 96 holds the order; when it is missing no error is raised and the method returns
            // null to apply4Pay.
            ITag tagTradeOrder = rspMsg.getTag4Id(96);
            if (null != tagTradeOrder) {
                // 获取对应的订单信息
                mainOrder = MainOrder.fromTag(tagTradeOrder);
            }
            
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, log + FM_Exception.substring(180, 61, "") + Util4Java.getExceptionInfo(e));
            }

            // A reply body that cannot be parsed is reported with the same handle-exception error
            // as a local build failure, not as invalid data.
            cardBusiness.throwExceptionAndClose(log + FM_Long.subSequence("", 168),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        return mainOrder;
    }

    /**
     * Variant of createMainOrder used by applyAct4Pay: sends message 1142 with the order source
     * (tag 30), application type (tag 14), the card number as raw bytes in optional tag 71 and the
     * sign bytes (applyAct4Pay's actData) in tag -76. The reply is checked and decoded the same
     * way as in createMainOrder, with the body parsed as a 1112 message and the order read from
     * tag 96.
     */
    private final MainOrder createMainOrderWithData(int id30, int id14, byte[] id71, byte[] sign, IMessageHandler msgHandler, ApduHandler apduHandler,
            String dbgInfo) throws BusinessException {
        // Prefix for this call's log and error texts, also passed to interaction as its label.
        String log = CRCUtil.indexOf(174, "");
        byte[] cmdMsg = null;

        // 1. 构造消息
        IMessage message = msgHandler.createMessage(1142);

        try {
            ITag tagUserId = msgHandler.createTag((byte) 30);
            tagUserId.addValue(id30);
            message.addTag(tagUserId);

            ITag tagAccountType = msgHandler.createTag((byte) 14);
            tagAccountType.addValue(id14);
            message.addTag(tagAccountType);

            // 可选数据，仅在非空时添加
            if ((null != id71) && (id71.length > 0)) {
                // Unlike tag 15 in createMainOrder, tag 71 receives the card number as raw bytes
                // with no hex conversion, and only when it is non-empty.
                ITag tagOrderUserData = msgHandler.createTag((byte) 71);
                tagOrderUserData.addValue(id71);

                message.addTag(tagOrderUserData);
            }

            // (byte) -76 is the same byte value as (byte) 0xB4, the wrapper tag used by the
            // business-order queries. Here it carries the sign bytes unconditionally; applyAct4Pay
            // has already rejected null or empty actData.
            ITag tagSign = msgHandler.createTag((byte) -76);
            tagSign.addValue(sign);

            message.addTag(tagSign);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, log + FM_Int.endsWith(160, "") + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Exception.substring(60, 2, ""), BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, log, false, dbgInfo);

        // 3. 解析收据结果
        byte[] bRsp = new byte[2];
        // Same two-byte code extraction as createMainOrder; a reply shorter than two bytes makes
        // System.arraycopy throw.
        System.arraycopy(rsp, 0, bRsp, 0, bRsp.length);
        // A non-success code is logged with the whole reply in hex and then mapped through
        // ErrorMessage.instance.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, bRsp)) {
            if (null != logger) {
                logger.error(logTag, log + FM_Exception.substring(214, 98, "") + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Long.subSequence("", 220), BusinessException.ErrorMessage.instance(FM_Bytes
                    .bytesToHexString(bRsp)), false);
        }

        // 3.1 移除前两个byte(响应码)
        MainOrder mainOrder = null;

        try {
            // The body is parsed with message id 1112 although the request was 1142, so the reply
            // is read with the 1112 order layout.
            IMessage rspMsg = msgHandler.createMessage(1112, Arrays.copyOfRange(rsp, 2, rsp.length));

            // Order tag 96; when absent, applyAct4Pay receives null without an error.
            ITag tagTradeOrder = rspMsg.getTag4Id(96);
            if (null != tagTradeOrder) {
                // 获取对应的订单信息
                mainOrder = MainOrder.fromTag(tagTradeOrder);
            }
            
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, log + FM_Long.subSequence("", 274) + Util4Java.getExceptionInfo(e));
            }

            // Parse failure of the reply body is reported as a message-handle exception, as in
            // createMainOrder.
            cardBusiness.throwExceptionAndClose(log + FM_Long.subSequence("", 208),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        return mainOrder;
    }

    /**
     * Looks up one main order: message 1122 carries the order mark in tag 105 and order type MAIN
     * in tag 101, and the reply body is parsed as message 1132 with the order in tag 96. A missing
     * tag 96 is only logged and yields null. Called by queryMainOrder between businessReady and
     * businessFinish; tag 105 is also the tag setOrderStatus uses for MAIN order ids.
     */
    private final MainOrder queryMainOrder2(byte[] id105, IMessageHandler msgHandler, String dbgInfo) throws BusinessException {
        // 1. 构造消息
        byte[] cmdMsg = null;

        // Here createMessage is inside the try, so both creation and serialisation failures reach
        // the same handler.
        try {
            IMessage message = msgHandler.createMessage(1122);

            // id105 is added as given; queryMainOrder passes its orderIDTLV argument straight
            // through without checking it.
            ITag tagOrderMark = msgHandler.createTag((byte) 105);
            tagOrderMark.addValue(id105);
            message.addTag(tagOrderMark);

            // 订单类型
            ITag tagOrderType = msgHandler.createTag((byte) 101);
            // The MAIN order type in tag 101 tells the 1122 request which kind of order id tag 105
            // holds; queryPayOrder2 and queryBusinessOrder3 send PAY and BUSINESS in the same tag.
            tagOrderType.addValue(EnumOrderType.MAIN.getId());
            message.addTag(tagOrderType);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, FM_CN.insert("", 240) + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 192, 7), BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, FM_Exception.substring(168, 113, ""), false, dbgInfo);

        // 3. 解析收据结果
        byte[] tempRet = Arrays.copyOf(rsp, 2);
        // tempRet came from Arrays.copyOf, which pads a short reply with zeros: a one-byte reply
        // {0x31} becomes {0x31, 0x00} and is compared instead of throwing.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, tempRet)) {
            if (null != logger) {
                logger.error(logTag, BCCUtil.toString("", 212, 22) + FM_Bytes.bytesToHexString(rsp));
            }

            // Non-success codes pass true as the last argument, whereas the build failure above
            // passed false.
            cardBusiness
                    .throwExceptionAndClose(FM_Long.subSequence("", 226), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(tempRet)), true);
        }

        // 获得订单内容
        MainOrder mainOrder = null;

        try {
            // The reply body is parsed with message id 1132 rather than the request's 1122.
            IMessage rspMsg = msgHandler.createMessage(1132, Arrays.copyOfRange(rsp, 2, rsp.length));

            // 捕获业务订单
            ITag tagTradeOrder = rspMsg.getTag4Id(96);
            // A missing order tag only produces a warning; queryMainOrder then returns null to its
            // caller.
            if (null == tagTradeOrder) {
                if (null != logger) {
                    logger.warn(logTag, FM_Long.subSequence("", 160));
                }
            } else {
                mainOrder = MainOrder.fromTag(tagTradeOrder);
            }

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, CRCUtil.indexOf(182, "") + FM_Bytes.bytesToHexString(rsp));
            }

            // A body that cannot be parsed is reported as local_message_command_data_invaild,
            // which separates bad platform data from a local build error.
            cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 142),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return mainOrder;
    }

    /**
     * Queries pay orders with message 1132: tag 92 carries id92 (queryPayOrders passes
     * EnumOrderStatus.unknown's id), tag 38 carries id38 (start plus page size), tag 14 the
     * application type when given, and tag 101 the PAY order type. Items under reply tag 100 are
     * decoded with PayOrder.fromTag; null items and null decodes are skipped, and a missing or
     * empty list yields an empty, non-null list.
     */
    private final List<PayOrder> queryPayOrders3(int id92, int id38, EnumCardAppType appType, IMessageHandler msgHandler, String dbgInfo)
            throws BusinessException {
        // 1. 构造消息
        byte[] cmdMsg = null;

        try {
            IMessage message = msgHandler.createMessage(1132);

            // id92 is written as an int; queryPayOrders2 instead wraps its status in a one-byte
            // array for the same tag 92.
            ITag tagFirst = msgHandler.createTag((byte) 92);
            tagFirst.addValue(id92);
            message.addTag(tagFirst);

            // Tag 38 is the paging value; queryPayOrders passes start + pageSize, so start 10 with
            // pageSize 20 sends 30.
            ITag tagSecond = msgHandler.createTag((byte) 38);
            tagSecond.addValue(id38);
            message.addTag(tagSecond);

            // 应用类型
            if (null != appType) {
                // appType is optional here; a null leaves tag 14 out rather than failing.
                ITag tagAppType = msgHandler.createTag((byte) 14);
                tagAppType.addValue(appType.getId());
                message.addTag(tagAppType);
            }

            // 订单类型
            ITag tagOrderType = msgHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.PAY.getId());
            message.addTag(tagOrderType);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, FM_CN.insert("", 142) + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(FM_Exception.substring(350, 26, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, CRCUtil.indexOf(66, ""), false, dbgInfo);

        // 3. 解析收据结果
        byte[] tempRet = Arrays.copyOf(rsp, 2);
        // Arrays.copyOf padding means a reply shorter than two bytes is compared as a zero-padded
        // code instead of throwing.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, tempRet)) {
            if (null != logger) {
                logger.error(logTag, FM_CN.insert("", 252) + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(FM_Exception.substring(68, 61, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(tempRet)), true);
        }

        // 获得订单内容
        List<PayOrder> orders = new ArrayList<PayOrder>();

        try {
            // The reply body after the two code bytes is parsed as a 1132 message.
            IMessage rspMsg = msgHandler.createMessage(1132, Arrays.copyOfRange(rsp, 2, rsp.length));

            // 捕获订单列表
            ITag tagTradeOrder = rspMsg.getTag4Id(100);
            // No list tag is not an error: the warning is logged and the empty list is returned.
            if (null == tagTradeOrder) {
                if (null != logger) {
                    logger.warn(logTag, CRCUtil.indexOf(114, ""));
                }
            } else {
                ITag[] orderTags = tagTradeOrder.getItemTags();
                // A list tag without items also yields the empty list, with a separate warning.
                if ((null != orderTags) && (orderTags.length >= 1)) {
                    for (ITag subTag : orderTags) {
                        if (null != subTag) {
                            // PayOrder.fromTag may give null for an item; such results are dropped
                            // rather than added.
                            PayOrder order = PayOrder.fromTag(subTag);
                            if (null != order) {
                                orders.add(order);
                            }
                        }
                    }
                } else {
                    if (null != logger) {
                        logger.warn(logTag, BCCUtil.toString("", 292, 34));
                    }
                }
            }

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, FM_Exception.substring(280, 2, "") + FM_Bytes.bytesToHexString(rsp));
            }

            // Unparseable reply data is reported as invalid command data with false as the last
            // argument.
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 222), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return orders;
    }

    
    /**
     * Fetches activities with message 1151: tag 0x0e (14) is the application type and tag 0x89 the
     * activityId string; queryActivities passes the configured company code as activityId. Items
     * under reply tag 0x80 become Activity objects, null items and null decodes being dropped. An
     * absent or empty list returns the empty list early with a debug log instead of a warning.
     */
    private final List<Activity> queryActivities2(EnumCardAppType cardAppType, String activityId, IMessageHandler iMessageHandler, String eventFlow) throws BusinessException
    {
        // Prefix for this helper's log and error texts and the label passed to interaction.
        String logPrefix = FM_Long.subSequence("", 340);

        byte[] cmd = null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1151);

			// cardAppType is dereferenced here without a check; queryActivities rejects a null
			// type before calling.
			ITag tag= iMessageHandler.createTag((byte) 0x0e);
			tag.addValue(cardAppType.getId());

			message.addTag(tag);

			// (byte) 0x89 equals (byte) -119, the tag that loginVer2, registerVer2 and
			// queryPreDepositInfo use for the company code or card application number.
			tag= iMessageHandler.createTag((byte) 0x89);
			tag.addValue(activityId);

			message.addTag(tag);

			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + FM_Int.endsWith(342, "") + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.toString("", 254, 3), ErrorMessage.local_message_message_handle_exception, false);
		}

		// eventFlow is the server string chosen by queryActivities through
		// getServer4Business(1151), passed on as the fourth argument of interaction.
		byte[] respCmd= cardBusiness.interaction(cmd, logPrefix, false, eventFlow);

		// Response code taken with Arrays.copyOf, zero-padding a reply shorter than two bytes.
		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(!Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, logPrefix + FM_Int.endsWith(200, "") + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(88, 88, ""), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}

		List<Activity> activities= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage message= iMessageHandler.createMessage(1132, temp);

			// Tag 0x80 holds the list of activity entries in the 1132-parsed body.
			ITag tag_activities= message.getTag4Id((byte)0x80);
			if(tag_activities == null)
			{
				// The early returns on an absent or empty list give back the same empty list the
				// normal path would, but log at debug level.
				if(logger != null)
					logger.debug(logTag, logPrefix + FM_Exception.substring(84, 51, ""));
				return activities;
			}
			else
			{
				ITag[] items= tag_activities.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.debug(logTag, logPrefix + CRCUtil.indexOf(262, ""));
                    return activities;
				}
				for(ITag item:items)
				{
					if(item == null)
						continue;

					// Each non-null item is decoded independently; a null result skips that one
					// entry and keeps the rest.
					Activity activity= Activity.fromTag(item);
					if(activity != null)
						activities.add(activity);
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + FM_Long.subSequence("", 222) + FM_Bytes.bytesToHexString(respCmd));
			// A parse failure of the reply body is reported as invalid command data.
			cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(116, 4, ""), ErrorMessage.local_message_command_data_invaild, false);
		}
		return activities;
    }
    
    /**
     * Queries main orders with message 1132: tag 0x26 (38) carries startIndex, 0x0e (14) the
     * application type, 0x65 (101) the MAIN type and, when orderStatus is given, 0x15 (21) its id.
     * queryMainOrders passes start + pageSize and replaces a null status with unknown, so tag 0x15
     * is present in its requests. Orders come from reply tag 0x61; each item is passed to
     * MainOrder.fromTag and added as returned, with no null filtering.
     */
    private final List<MainOrder> queryMainOrders3(EnumOrderStatus orderStatus, int startIndex, 
            EnumCardAppType appType, IMessageHandler iMessageHandler, String eventFlow) throws BusinessException
    {
        String logPrefix = FM_Long.subSequence("", 48);

        byte[] cmd = null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1132);

			// Start index goes first in this message; queryBusinessOrders3 puts the optional
			// status ahead of it.
			ITag tag= iMessageHandler.createTag((byte) 0x26);
			tag.addValue(startIndex);

			message.addTag(tag);

			tag= iMessageHandler.createTag((byte) 0x0e);
			// appType is required here: it is dereferenced without a null check, unlike
			// queryBusinessOrders3 where the tag is optional.
			tag.addValue(appType.getId());

			message.addTag(tag);

			tag= iMessageHandler.createTag((byte) 0x65);
			tag.addValue(EnumOrderType.MAIN.getId());

			message.addTag(tag);

			// Status is optional in this helper even though queryMainOrders always supplies one.
			if(orderStatus != null)
			{
				tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(orderStatus.getId());

				message.addTag(tag);
			}
			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + FM_Long.subSequence("", 228) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.indexOf(290, ""), ErrorMessage.local_message_message_handle_exception, false);
		}

		// Platform exchange labelled with logPrefix and sent to the server chosen by
		// queryMainOrders.
		byte[] respCmd= cardBusiness.interaction(cmd, logPrefix, false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(!Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, logPrefix + FM_Exception.substring(20, 62, "") + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Long.subSequence("", 180), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}

		List<MainOrder> orders= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage message= iMessageHandler.createMessage(1132, temp);

			// Tag 0x61 holds the list of main orders in the reply body.
			ITag tag_orders= message.getTag4Id((byte)0x61);
			if(tag_orders == null)
			{
				if(logger != null)
					logger.warn(logTag, logPrefix + CRCUtil.indexOf(232, ""));
			}
			else
			{
				ITag[] items= tag_orders.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.warn(logTag, logPrefix + BCCUtil.toString("", 238, 54));
				}
				else
				{
					for(ITag item:items)
					{
						// Items are added exactly as MainOrder.fromTag returns them; there is no
						// null check on the item or the result in this loop.
						MainOrder order= MainOrder.fromTag(item);
						orders.add(order);
					}
                    // Returns from inside the try once the list is filled; the trailing return
                    // serves the absent or empty list cases.
                    return orders;
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + CRCUtil.indexOf(278, "") + FM_Bytes.bytesToHexString(respCmd));
			// Reply data that cannot be parsed is reported as invalid command data.
			cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.toString("", 232, 16), ErrorMessage.local_message_command_data_invaild, false);
		}
		return orders;
    }
    
    /**
     * Queries business orders with message 1132. Order status (tag 0x15), application type (0x0e)
     * and business order type (0x48) are optional filters, while the start index (0x26) and the
     * BUSINESS order type (0x65) are always sent. Items under reply tag 0x1b become BusinessOrder
     * objects, skipping nulls. Used by queryBusinessOrders and queryConfirmDoubtOrder, and three
     * times by queryUnsolvedOrder, the last two passing a fixed 10 as the start value.
     */
    private final List<BusinessOrder> queryBusinessOrders3(EnumOrderStatus orderStatus, 
            int startIndex, EnumCardAppType appType, EnumBusinessOrderType businessType, 
            IMessageHandler iMessageHandler, String eventFlow) throws BusinessException
    {
    	byte[] cmd= null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1132);

			// Tag order differs from queryMainOrders3: the status comes first when present, then
			// the start index.
			if(orderStatus != null)
			{
				ITag tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(orderStatus.getId());
				message.addTag(tag);
			}

			// startIndex is sent as given; callers pass start plus page size, or 10 for the
			// fixed-size lookups.
			ITag tag= iMessageHandler.createTag((byte) 0x26);
			tag.addValue(startIndex);
			message.addTag(tag);

			if(appType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x0e);
				tag.addValue(appType.getId());
				message.addTag(tag);
			}

			tag= iMessageHandler.createTag((byte) 0x65);
			tag.addValue(EnumOrderType.BUSINESS.getId());
			message.addTag(tag);

			// A null business type leaves out tag 0x48, so orders of every business type match.
			if(businessType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x48);
				tag.addValue(businessType.getId());
				message.addTag(tag);
			}

			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, BCCUtil.toString("", 290, 83) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(296, ""), ErrorMessage.local_message_message_handle_exception, false);
		}

		// eventFlow is the server string picked by the public caller, passed to interaction as its
		// fourth argument.
		byte[] respCmd= cardBusiness.interaction(cmd, FM_CN.insert("", 136), false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		// Response code compared after zero-padding through Arrays.copyOf; non-success codes are
		// mapped through ErrorMessage.instance.
		if(!Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, FM_Int.endsWith(104, "") + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(FM_Exception.substring(306, 18, ""), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}
		List<BusinessOrder> businessOrders= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage message= iMessageHandler.createMessage(1132, temp);

			// Tag 0x1b holds the business order list in the 1132-parsed body.
			ITag tag_orders= message.getTag4Id((byte)0x1b);
			if(tag_orders == null)
			{
				if(logger != null)
					logger.warn(logTag, CRCUtil.indexOf(206, ""));
			}
			else
			{
				ITag[] items= tag_orders.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.warn(logTag, CRCUtil.indexOf(86, ""));
				}
				else
				{
					for(ITag item: items)
					{
						if(item == null)
							continue;

						// Null items and null decodes are skipped, so the returned list only holds
						// decoded orders.
						BusinessOrder businessOrder= BusinessOrder.fromTag(item);
						if(businessOrder != null)
							businessOrders.add(businessOrder);
					}
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, FM_CN.insert("", 164) + FM_Bytes.bytesToHexString(respCmd));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 76), ErrorMessage.local_message_command_data_invaild, false);
		}
		return businessOrders;
    }
    
    /**
     * Variant of queryBusinessOrders3 for queryBusinessOrdersVer3: message 1133, order status
     * always sent (unknown when null), and optional query data wrapped in tag 0xB4. The data is
     * wrapped only when businessType is ORDER_TYPE_ISSUE (inner tag 0xB1) or ORDER_TYPE_RECHARGE
     * (inner tag 0x0F); for other or null types, or empty data, it is not sent. The reply body is
     * parsed as message 1132 and orders are read from tag 0x1b.
     */
    private final List<BusinessOrder> queryBusinessOrdersByData(EnumOrderStatus orderStatus, 
            int startIndex, EnumCardAppType appType, EnumBusinessOrderType businessType, 
            IMessageHandler iMessageHandler, byte[] data, String eventFlow) throws BusinessException
    {
    	byte[] cmd= null;
		try
		{
			// Message id 1133 matches the 1133 server that queryBusinessOrdersVer3 looks up.
			IMessage message= iMessageHandler.createMessage(1133);

			// 订单状态 0x15
			if(orderStatus != null)
			{
				ITag tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(orderStatus.getId());
				message.addTag(tag);
			}
			else
			{
				// A null status still sends tag 0x15, carrying EnumOrderStatus.unknown, so both
				// branches put an explicit status in the request.
				ITag tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(EnumOrderStatus.unknown.getId());
				message.addTag(tag);
			}

			// 请求起始编号 0x26
			ITag tag= iMessageHandler.createTag((byte) 0x26);
			// startIndex arrives as start plus page size from queryBusinessOrdersVer3.
			tag.addValue(startIndex);
			message.addTag(tag);

			// 应用类型 0x0e为空时，查所有的应用类型业务订单信息
			if(appType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x0e);
				tag.addValue(appType.getId());
				message.addTag(tag);
			}

			// 订单类型 0x65 主订单或者子订单
			tag= iMessageHandler.createTag((byte) 0x65);
			tag.addValue(EnumOrderType.BUSINESS.getId());
			message.addTag(tag);

			// 0x48 为空时，查询所有子订单
			ITag queryCondition= null;
			// The business type gates the query data: without a type, data is ignored entirely,
			// even when non-empty.
			if(businessType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x48);
				tag.addValue(businessType.getId());
				message.addTag(tag);
				// Example: type ORDER_TYPE_RECHARGE with data {0x01, 0x02} yields tag 0xB4 whose
				// value is tag 0x0F holding those two bytes; type ORDER_TYPE_ISSUE would place
				// them in tag 0xB1 instead.
				if(data != null && data.length > 0)
				{
					if(businessType == EnumBusinessOrderType.ORDER_TYPE_ISSUE)
					{
						queryCondition= iMessageHandler.createTag((byte)0xB1);
						queryCondition.addValue(data);
					}

					if(businessType == EnumBusinessOrderType.ORDER_TYPE_RECHARGE)
					{
						queryCondition= iMessageHandler.createTag((byte)0x0F);
						queryCondition.addValue(data);
					}
				}                
			}

			// The outer 0xB4 tag receives the inner ITag object as its value, nesting one tag
			// inside another; queryBusinessOrders2 instead puts raw bytes straight into 0xB4.
			if(queryCondition != null)
			{
				tag= iMessageHandler.createTag((byte)0xB4);
				tag.addValue(queryCondition);
				message.addTag(tag);
			}

			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, FM_Exception.substring(254, 80, "") + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 296), ErrorMessage.local_message_message_handle_exception, false);
		}

		// Platform exchange to the 1133 server chosen by the caller.
		byte[] respCmd= cardBusiness.interaction(cmd, BCCUtil.toString("", 154, 48), false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(! Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, FM_CN.insert("", 204) + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(218, ""), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}

		List<BusinessOrder> businessOrders= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage respMessage= iMessageHandler.createMessage(1132, temp);
			// Orders are read from tag 0x1b, the same list tag as queryBusinessOrders3, with null
			// items and null decodes skipped below.
			ITag tag4List = respMessage.getTag4Id((byte)0x1b);
			if(tag4List == null)
			{
				if(logger != null)
					logger.warn(logTag, FM_Long.subSequence("", 168));
			}
			else
			{
				ITag[] items= tag4List.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.warn(logTag, BCCUtil.toString("", 162, 42));
				}
				else
				{
					for(ITag temp_tag: items)
					{
						if(temp_tag == null)
							continue;

						BusinessOrder businessOrder= BusinessOrder.fromTag(temp_tag);
						if(businessOrder != null)
							businessOrders.add(businessOrder);
					}
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 284) + FM_Bytes.bytesToHexString(respCmd));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 262, 122), ErrorMessage.local_message_command_data_invaild, false);
		}
		return businessOrders;
    }
    

	// 基础实现

	// 查询主订单列表
	private final List<MainOrder> queryMainOrders2(
			List<EnumOrderStatus> orderStatus, int pageNumber,
			EnumCardAppType cardAppTypeId, IMessageHandler messageHandler,
			String userData) throws BusinessException {
		// Paged main-order query behind queryMainOrdersVer4. Message 0x46e is 1134 decimal and
		// matches the 1134 server that method looks up; pageNumber (start + pageSize from the
		// caller) goes in tag 0x26, the application type in 0x0e, MAIN in 0x65 and the status list
		// in 0x5c. The reply body is parsed as message 0x46c (1132) and items under tag 0x61 are
		// decoded to MainOrder. traceId prefixes log lines and labels the interaction.
		String traceId = FM_Long.subSequence("", 290);
		byte[] dataBytes = null;
		try {
			// Created inside the try, so creation problems share the handle-exception path.
			IMessage decmsg = messageHandler.createMessage(0x46e);
			ITag pageNumberTag = messageHandler.createTag((byte) 0x26);
			pageNumberTag.addValue(pageNumber);
			decmsg.addTag(pageNumberTag);
			// 卡应用类型
			ITag cardAppTypeTag = messageHandler.createTag((byte) 0x0e);
			// cardAppTypeId has no null check here, so queryMainOrdersVer4 callers must supply a
			// type.
			cardAppTypeTag.addValue(cardAppTypeId.getId());
			decmsg.addTag(cardAppTypeTag);
			// 订单类型
			ITag orderTypetag = messageHandler.createTag((byte) 0x65);
			orderTypetag.addValue(EnumOrderType.MAIN.getId());
			decmsg.addTag(orderTypetag);
			// 订单状态
			if (null != orderStatus && orderStatus.size() > 0) {
				// Each status becomes one byte of tag 0x5c, in list order. A null element leaves
				// its slot at Java's default 0: for [s1, null, s3] the tag holds three bytes {id1,
				// 0, id3}. A null or empty list omits the tag.
				byte[] orderStatusBytes = new byte[orderStatus.size()];
				for (int i = 0; i < orderStatus.size(); i++) {
					EnumOrderStatus orderStatus2 = orderStatus.get(i);
					if (orderStatus2 != null) {
						// The (byte) cast keeps the low eight bits of the id, so an id of 258
						// would be sent as 2.
						orderStatusBytes[i] = (byte) orderStatus2.getId();
					}
				}
				// Tag 0x5c is the list form of the status filter, where queryMainOrders3 sends a
				// single status in tag 0x15.
				ITag tag = messageHandler.createTag((byte) 0x5c);
				tag.addValue(orderStatusBytes);
				decmsg.addTag(tag);
			}
			dataBytes = decmsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, traceId
						+ FM_Long.subSequence("", 210)
						+ Util4Java.getExceptionInfo(e));
			}
			// 发生FMCommunicationMessageException异常,释放连接.抛出异常.
			cardBusiness.throwExceptionAndClose(
					traceId + FM_Exception.substring(332, 25, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		// userData is the server chosen by queryMainOrdersVer4, passed to interaction as its
		// fourth argument.
		byte[] responseBytes = cardBusiness.interaction(dataBytes, traceId,
				false, userData);

		// Arrays.copyOf zero-pads a reply shorter than two bytes before the comparison.
		byte[] retCode = Arrays.copyOf(responseBytes, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
			if (logger != null) {
				logger.error(logTag, traceId
						+ FM_Exception.substring(212, 47, "")
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(212, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes
							.bytesToHexString(retCode)), true);
		}
		List<MainOrder> mainOrderlist = new ArrayList<>();
		try {
			byte[] bodyBytes = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			// The reply body is parsed as message 0x46c, which is 1132 decimal.
			IMessage retmsg = messageHandler.createMessage(0x46c, bodyBytes);
			// Tag 0x61 is the main order list, the same tag queryMainOrders3 reads.
			ITag orderlisttag = retmsg.getTag4Id(0x61);
			if (orderlisttag == null) {
				if (logger != null) {
					logger.warn(
							logTag,
							FM_Long.subSequence("", 320));
				}
			} else {
				ITag[] itemTags = orderlisttag.getItemTags();
				if (null != itemTags && itemTags.length >= 1) {
					for (ITag itemTag : itemTags) {
						// Items are added as MainOrder.fromTag returns them; this loop does not
						// filter null items or null results.
						mainOrderlist.add(MainOrder.fromTag(itemTag));
					}
				} else {
					if (logger != null) {
						logger.warn(logTag,
								FM_Int.endsWith(166, ""));
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Exception.substring(190, 24, "")
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 156),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return mainOrderlist;
	}

	private final List<BusinessOrder> queryBusinessOrders2(
			List<EnumOrderStatus> orderStatus, int pageNumber,
			EnumCardAppType cardAppTypeId,
			EnumBusinessOrderType businessOrderType,
			IMessageHandler messageHandler, byte[] businessAttribute,
			String userData) throws BusinessException {
		// Paged business-order query behind queryBusinessOrdersVer4: message 0x46e (1134) with an
		// optional status list (0x5c), the start/page value (0x26), optional application type
		// (0x0e), BUSINESS in 0x65, optional business order type (0x48) and optional raw
		// businessAttribute bytes in 0xB4. Unlike queryBusinessOrdersByData, the attribute goes
		// into 0xB4 directly with no inner tag and regardless of the business type. Reply items
		// under tag 0x1B become BusinessOrder objects, null items and null decodes being skipped.
		byte[] dataBytes = null;
		try {
			IMessage decmsg = messageHandler.createMessage(0x46e);
			// Same one-byte-per-status encoding as queryMainOrders2: null elements leave a zero
			// byte, and a null or empty list omits the tag.
			if (null != orderStatus && orderStatus.size() > 0) {
				byte[] orderStatusBytes = new byte[orderStatus.size()];
				for (int i = 0; i < orderStatus.size(); i++) {
					EnumOrderStatus orderStatus2 = orderStatus.get(i);
					if (orderStatus2 != null) {
						orderStatusBytes[i] = (byte) orderStatus2.getId();
					}
				}
				// Status list tag 0x5c is placed first here, ahead of the page value.
				ITag status = messageHandler.createTag((byte) 0x5c);
				status.addValue(orderStatusBytes);
				decmsg.addTag(status);
			}
			// 页数
			ITag pageNumberTag = messageHandler.createTag((byte) 0x26);
			pageNumberTag.addValue(pageNumber);
			decmsg.addTag(pageNumberTag);
			// 卡应用类型
			if (null != cardAppTypeId) {
				ITag cardAppTypeTag = messageHandler.createTag((byte) 0x0e);
				cardAppTypeTag.addValue(cardAppTypeId.getId());
				decmsg.addTag(cardAppTypeTag);
			}
			// 订单类型
			ITag orderTypetag = messageHandler.createTag((byte) 0x65);
			orderTypetag.addValue(EnumOrderType.BUSINESS.getId());
			decmsg.addTag(orderTypetag);
			// 业务订单小类
			if (businessOrderType != null) {
				ITag businessOrderTypeTag = messageHandler
						.createTag((byte) 0x48);
				businessOrderTypeTag.addValue(businessOrderType.getId());
				decmsg.addTag(businessOrderTypeTag);
			}
			// 数据
			if (null != businessAttribute && businessAttribute.length > 0) {
				// (byte)(0xB4 & 0xff) is the same byte as (byte) 0xB4; the mask does not change
				// the value.
				ITag tag = messageHandler.createTag((byte) (0xB4 & 0xff));
				tag.addValue(businessAttribute);
				decmsg.addTag(tag);
			}
			dataBytes = decmsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Exception.substring(210, 64, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(
					FM_Exception.substring(220, 83, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// Platform exchange to the 1134 server chosen by queryBusinessOrdersVer4.
		byte[] responseBytes = cardBusiness.interaction(dataBytes,
				FM_Long.subSequence("", 190), false, userData);

		byte[] retCode = Arrays.copyOf(responseBytes, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
			if (logger != null) {
				logger.error(logTag,
						FM_Exception.substring(214, 59, "")
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 172),
					BusinessException.ErrorMessage.instance(FM_Bytes
							.bytesToHexString(retCode)), true);
		}
		List<BusinessOrder> orderlist = new ArrayList<>();
		try {
			byte[] bodyBytes = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			IMessage retmsg = messageHandler.createMessage(0x46c, bodyBytes);
			// Tag 0x1B is 27 decimal, the same business order list tag as in queryBusinessOrders3.
			ITag orderlisttag = retmsg.getTag4Id(0x1B);
			if (orderlisttag == null) {
				if (logger != null) {
					logger.warn(
							logTag,
							FM_Long.subSequence("", 108));
				}
			} else {
				ITag[] itemTags = orderlisttag.getItemTags();
				if (null != itemTags && itemTags.length >= 1) {
					for (ITag itemTag : itemTags) {
						// Null items and null decodes are dropped before the order is added.
						if (itemTag != null) {
							BusinessOrder order = BusinessOrder
									.fromTag(itemTag);
							if (order != null) {
								orderlist.add(order);
							}
						}
					}
				} else {
					if (logger != null) {
						logger.warn(
								logTag,
								FM_CN.insert("", 116));
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Int.endsWith(38, "")
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(190, ""),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orderlist;
	}

	/**
	 * Runs a platform-driven card transaction for remoteRecharge. It claims and connects the APDU
	 * handler, sends message 3011 with DTCmd (tag 17), extraData (tag 15, hex) and the card I/O
	 * type (tag 47), then works through up to three command rounds written out in sequence: each
	 * CARD_REQUEST reply supplies a command list (tag -95), important data (tag -90) and extra
	 * data (tag -89), the commands run through the script handler and a 9001 message returns the
	 * two data tags plus the card responses. SUCESS at any reply finishes the business and returns
	 * true.
	 */
	private final boolean runTrade(byte[] DTCmd, byte[] extraData, IMessageHandler messageHandler, String appId) throws BusinessException {
        final String detailFormat = FM_CN.insert("", 194);
        // Stays false only when the third reply is neither SUCESS nor CARD_REQUEST; the other
        // normal exits set it to true or return true directly.
        boolean returnSuccess = false;
		// The handler comes from the shared business context; remoteRecharge does not fetch or
		// check it before calling.
		ApduHandler apduHandler = cardBusiness.getApduHandler();
        // A missing handler is reported as local_business_apdu_handler_null before any connection
        // attempt.
        if (apduHandler == null) {
            if (logger != null) logger.error(logTag, detailFormat + BCCUtil.toString("", 286, 13));
            cardBusiness.throwExceptionAndClose(detailFormat + BCCUtil.toString("", 234, 97),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        // A handler that already reports isConnect() is refused as busy; otherwise connect() is
        // attempted and a false result is reported as an APDU execution error with true as the
        // last argument.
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
        // createMessage(3011) matches the 3011 server remoteRecharge looked up before calling.
        IMessage msgInfo = messageHandler.createMessage(3011);
        try {
            // DTCmd
            ITag tmpTag = messageHandler.createTag((byte) 17);
            // DTCmd is remoteRecharge's key argument, already checked to be non-empty.
            tmpTag.addValue(DTCmd);
            msgInfo.addTag(tmpTag);
            // extraData
            tmpTag = messageHandler.createTag((byte) 15);
            // When extraData is null or empty, a new eight-byte array is hex-encoded instead, so
            // tag 15 is present in every 3011 request.
            tmpTag.addValue(FM_Bytes.bytesToHexString(extraData == null || extraData.length < 1 ? new byte[8] : extraData));
            msgInfo.addTag(tmpTag);
            // cardIoType
            tmpTag = messageHandler.createTag((byte) 47);
            // Same handler-type mapping as createMainOrder: NFC and Bluetooth give
            // CARD_IO_TYPE_OUT, anything else CARD_IO_TYPE_IN.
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
        // Only the first two reply bytes decide the next step; Arrays.copyOf zero-pads a shorter
        // reply rather than rejecting it.
        byte[] respCode4App = Arrays.copyOf(recvBytes, 2);

        // 服务器响应成功，直接结束交易
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode4App)) {
            // A direct SUCESS means no card commands were requested; businessFinish is called with
            // true, the flag used for every finish in runTrade, while the non-card methods pass
            // false.
            cardBusiness.businessFinish(true);
            returnSuccess = true;
        } else {
            // 服务器未请求卡片操作，交易错误
            if (!Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode4App)) {
                // Any code other than SUCESS and CARD_REQUEST is logged and reported with the
                // platform's own code mapped through ErrorMessage.instance.
                if (logger != null) logger.error(logTag, detailFormat + FM_Int.endsWith(324, "") + FM_Bytes.bytesToHexString(respCode4App));
                // The platform code becomes the error, with true as the last argument like the
                // other failures after connecting.
                cardBusiness.throwExceptionAndClose(detailFormat + FM_Long.subSequence("", 158),
                        BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode4App)), true);
            }

            // 解析服务器报文，取出指令列表、重要数据和附加数据
            ITag tlvDataCmdResponseList = null;
            ITag tlvImportantData = null;
            ITag tlvExtraData = null;

            // The whole reply, response code included, goes to createMessage(byte[]), unlike the
            // query helpers that strip two bytes and pass a message id; the parsed message then
            // yields tags -95, -90 and -89.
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
                // In this first round a CARD_REQUEST without a command list tag is a message
                // error; in the third round the same absence ends the trade successfully.
                if (logger != null) logger.error(logTag, BCCUtil.toString("", 202, 118));
                cardBusiness.throwExceptionAndClose(FM_CN.insert("", 140),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }

            // 获取TAG中指令内容，并发送给卡片得到反馈
            // 定义支付指令列表
            ApduRequestList apduRequestList = new ApduRequestList();
            // fromTag turns tag -95 into an ApduRequestList, the script handler runs it against
            // the card, and a null or empty response list is reported as an APDU execution
            // failure.
            try {
                apduRequestList.fromTag(tlvDataCmdResponseList);
                // 获取返回值
                ApduReponseList apduReponseList = cardBusiness.getScriptHandler().execute(apduRequestList);
                // An empty response list would leave nothing to report to the platform, so it is
                // treated as a failed execution.
                if (apduReponseList == null || apduReponseList.size() < 1) {
                    if (logger != null) logger.error(logTag, FM_CN.insert("", 174));
                    cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 162),
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }

                // Message 9001 echoes the important and extra data tags exactly as received and
                // appends the card responses produced by toTag4A3.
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
                // Script failures are logged with their detail and mapped to
                // local_message_apdu_execute_exception, while message failures in the same block
                // map to the handle exception.
                if (logger != null) {
                    logger.error(logTag, BCCUtil.toString("", 236, 121) + Util4Java.getExceptionInfo(e));
                }
                cardBusiness.throwExceptionAndClose(FM_Exception.substring(278, 104, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            // send to platform
            recvBytes = cardBusiness.interaction(sendBytes, FM_CN.insert("", 254), true, appId);
            // Second reply: SUCESS finishes and returns, CARD_REQUEST continues into the next
            // round, and any other code is an error.
            respCode4App = Arrays.copyOf(recvBytes, 2);
            // 服务器响应成功，结束交易
            if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode4App)) {
                cardBusiness.businessFinish(true);
                return true;
            }
            // 服务器是否继续请求卡片操作
            if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode4App)) {
            }
            // 服务器返回错误
            else {
                // Only this else branch reports an error; the CARD_REQUEST branch above is empty,
                // so control continues into the next round.
                if (logger != null) logger.error(logTag, FM_Long.subSequence("", 258) + FM_Bytes.bytesToHexString(respCode4App));
                cardBusiness.throwExceptionAndClose(FM_CN.insert("", 80),
                        BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode4App)), true);
            }

            // 解析服务器报文，取出指令列表、重要数据和附加数据
            tlvDataCmdResponseList = null;
            tlvImportantData = null;
            tlvExtraData = null;

            // Second command round, parsed and executed the same way as the first.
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
                // As in the first round, a missing command list here is a message error.
                if (logger != null) logger.error(logTag, BCCUtil.toString("", 302, 17));
                cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 228, 58),
                        BusinessException.ErrorMessage.local_message_message_handle_exception, true);
            }

            // 获取TAG中指令内容，并发送给卡片得到反馈
            // 定义支付指令列表
            apduRequestList = new ApduRequestList();
            // The second batch of commands runs on the same connected handler; the new 9001
            // message again carries tags -90 and -89 from this reply.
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
            // Third reply code, deciding between completion, a final command round or an unknown
            // response.
            respCode4App = Arrays.copyOf(recvBytes, 2);
            // SUCESS after the second batch finishes the business and marks the trade successful.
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

                // Declared before the try so it stays in scope afterwards; because the catch
                // returns, Java's definite-assignment rule is met for its use in the error text
                // further down.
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
                    // This return is reached only if throwExceptionAndClose returns normally, and
                    // it also satisfies the compiler's flow analysis for issueMessage.
                    return true;
                }

                // 判断是否存在指令标签，若不存在则结束交易
                if (tlvDataCmdResponseList == null) {
                    // In this round a missing command list is taken as completion: the business is
                    // finished and returnSuccess becomes true.
                    if (logger != null) logger.error(logTag, FM_CN.insert("", 158));
                    cardBusiness.businessFinish(true);
                    returnSuccess = true;
                }
                // 将执行结果返回给服务器
                else {
                    // 获取TAG中指令内容，并发送给卡片得到反馈
                    // 定义支付指令列表
                    apduRequestList = new ApduRequestList();
                    // Third and last command batch; no further CARD_REQUEST is followed after its
                    // callback.
                    try {
                        apduRequestList.fromTag(tlvDataCmdResponseList);
                        // 获取返回值
                        ApduReponseList apduReponseList = cardBusiness.getScriptHandler().execute(apduRequestList);
                        if (apduReponseList == null || apduReponseList.size() < 1) {
                            if (logger != null) logger.error(logTag, FM_Int.endsWith(218, ""));
                            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(218, ""),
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
                        if (logger != null) logger.error(logTag, BCCUtil.toString("", 190, 116) + Util4Java.getExceptionInfo(e));
                        cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 190, 116),
                                BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                    } catch (FMScriptHandleException e) {
                        if (logger != null) logger.error(logTag, FM_Int.endsWith(180, "") + Util4Java.getExceptionInfo(e));
                        cardBusiness.throwExceptionAndClose(FM_Int.endsWith(180, ""),
                                BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                    } finally {
                        // The finally block finishes the business before the callback below, so
                        // the last interaction runs after businessFinish and passes false as its
                        // third argument, unlike the earlier sends in this method.
                        cardBusiness.businessFinish(true);
                    }

                    // 回调服务器
                    recvBytes = cardBusiness.interaction(sendBytes, FM_CN.insert("", 204), false, appId);
                    // Code of the final callback reply; it only affects logging and error
                    // reporting, not another round.
                    respCode4App = Arrays.copyOf(recvBytes, 2);
                    // 交易成功
                    if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode4App)) {
                        if (logger != null) logger.debug(logTag, FM_Exception.substring(232, 53, ""));

                    } else {
                        if (logger != null) logger.warn(logTag, FM_CN.insert("", 296) + FM_Bytes.bytesToHexString(respCode4App));
                        BusinessException.ErrorMessage tmpError = BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode4App));
                        // A null from ErrorMessage.instance for an unmapped code is replaced by
                        // trade_fail so an error is still raised.
                        if (tmpError == null) tmpError = BusinessException.ErrorMessage.trade_fail;
                        // The error text starts with the string form of issueMessage, the parsed
                        // third-round reply.
                        cardBusiness.throwExceptionAndClose(issueMessage + FM_Exception.substring(172, 104, ""), tmpError, false);
                    }
                    // Set after the callback whether its code was SUCESS or the error call
                    // returned normally.
                    returnSuccess = true;
                }
            }
            // 交易失败，未知响应
            else {
                // An unknown third reply code is logged, the business is finished, and
                // returnSuccess stays false without throwExceptionAndClose being called.
                if (logger != null) logger.error(logTag, FM_Int.endsWith(224, "") + FM_Bytes.bytesToHexString(respCode4App));
                cardBusiness.businessFinish(true);
            }

        }
        return returnSuccess;
    }

    /**
     * 查询业务订单
     * @param token
     * @param handler
     * @param version
     * @return
     * @throws BusinessException
     */
    private final BusinessOrder queryBusinessOrder3(byte[] token, IMessageHandler handler, String version)
            throws BusinessException {
        // Backs queryBusinessOrder: message 1122 with the order id in tag 17 and BUSINESS in tag
        // 101; the reply body, parsed as 1122, must hold tag 26, which BusinessOrder.fromTag
        // decodes. A non-success code is reported as the generic
        // local_message_platform_business_handle_fail rather than the platform's own code, and a
        // missing tag 26 as invalid command data.
        BusinessOrder order = null;
        byte[] output = null;
        IMessage message = null;
        byte[] data = null;
        message = handler.createMessage(1122);
        try {
            // Tag 17 carries the business order id, the same tag setOrderStatus uses for BUSINESS
            // orders and queryBusinessOrder2 sends in message 1121.
            ITag cinfo= handler.createTag((byte) 17);
            cinfo.addValue(token);
            message.addTag(cinfo);

            // The BUSINESS type in tag 101 selects which kind of order the 1122 query looks up.
            ITag cinfo1= handler.createTag((byte) 101);

            cinfo1.addValue(EnumOrderType.BUSINESS.getId());

            message.addTag(cinfo1);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        FM_Exception.substring(106, 39, "")).append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 124),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        output = cardBusiness.interaction(data, CRCUtil.indexOf(230, ""), false, version);
        // The two-byte code is taken with Arrays.copyOf inline, so a shorter reply is zero-padded
        // before the comparison.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(output, 2))) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(BCCUtil.toString("", 292, 101))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            // The platform's code is only logged here; the raised error is the fixed
            // platform_business_handle_fail value.
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.toString("", 180, 118),
                    BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }
        ITag tag = null;
        try {
            IMessage rsp = handler.createMessage(1122,
                    Arrays.copyOfRange(output, 2, output.length));
            // Tag 26 is the single business order in the 1122-parsed body.
            tag = rsp.getTag4Id(26);
            if (tag == null) {
                if (logger != null) {
                    logger.warn(logTag, FM_Int.endsWith(282, ""));
                }
                // A missing tag 26 is reported as invalid command data before fromTag is reached.
                cardBusiness.throwExceptionAndClose(
                        FM_CN.insert("", 68),
                        BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            // Decoding is left to BusinessOrder.fromTag, unlike queryBusinessOrder2, which maps
            // the item tags field by field.
            order = BusinessOrder.fromTag(tag);
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        CRCUtil.indexOf(94, ""))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.toString("", 224, 52),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return order;
    }

    private final PreDepositInfo queryPreDepositInfo(EnumCardAppType module, String cardAPPNo,
            IMessageHandler handler, String version) throws BusinessException {
        // Backs queryPreDeposit: message 1161 carries the application type in tag 14 and cardAPPNo
        // as a string in tag -119 (queryPreDeposit passes the configured company code). The info
        // object is created up front, so a missing reply tag 90 (total) or 91 (balance) only logs
        // a warning and leaves that field at its default; present tags are converted with
        // FM_Bytes.bytesToInt.
        String cmd = FM_Exception.substring(250, 99, "");
        // Created before the exchange so the method returns a non-null object even when both reply
        // tags are absent.
        PreDepositInfo info = new PreDepositInfo();
        byte[] data = null;
        try {
            IMessage message = handler.createMessage(1161);
            ITag module_tag = handler.createTag((byte) 14);
            // module has no null check here; queryPreDeposit rejects a null type before calling.
            module_tag.addValue(module.getId());
            message.addTag(module_tag);
            // (byte) -119 equals (byte) 0x89, the tag queryActivities2 and queryUserInfoVer2 also
            // use for the company code.
            ITag account_tag = handler.createTag((byte) -119);
            account_tag.addValue(cardAPPNo);
            message.addTag(account_tag);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(cmd).append(FM_Exception.substring(318, 45, ""))
                        .append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(new StringBuilder(cmd).append(FM_Exception.substring(166, 69, "")).toString(),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // Platform exchange labelled with cmd, sent to the 1161 server chosen by queryPreDeposit.
        byte[] total = cardBusiness.interaction(data, cmd, false, version);
        byte[] rspHead = Arrays.copyOf(total, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, rspHead)) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(cmd).append(FM_CN.insert("", 98))
                        .append(FM_Bytes.bytesToHexString(total)).toString());
            }
            cardBusiness.throwExceptionAndClose(new StringBuilder(cmd).append(BCCUtil.toString("", 300, 98)).toString(),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(rspHead)), true);
        }
        // 平台返回的数据
        try {
            IMessage inputMessage = handler.createMessage(1161,
                    Arrays.copyOfRange(total, 2, total.length));
            // Tag 90 holds the total, converted from its raw bytes to an int.
            ITag tag = inputMessage.getTag4Id(90);
            if (tag != null) {
                // bytesToInt reads the tag's raw bytes; the value is stored as is with no range
                // checking.
                info.setTotal(FM_Bytes.bytesToInt(tag.getBytesVal()));
            } else {
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(cmd).append(FM_Long.subSequence("", 288)).toString());
                }
            }
            // Tag 91 holds the balance and is read independently of tag 90, so either can be
            // missing on its own.
            ITag blanceTag = inputMessage.getTag4Id(91);
            if (blanceTag != null) {
                info.setBlance(FM_Bytes.bytesToInt(blanceTag.getBytesVal()));
            } else {
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(cmd).append(FM_Int.endsWith(316, "")).toString());
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        new StringBuilder(cmd)
                                .append(FM_Int.endsWith(138, ""))
                                .append(FM_Bytes.bytesToHexString(total)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    new StringBuilder(cmd).append(FM_Exception.substring(138, 95, "")).toString(),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return info;
    }
    /**
     * 获取支付订单信息2
     * @param status
     * @param limitCount
     * @param cardAppType
     * @param handler
     * @param version
     * @return
     * @throws BusinessException
     */
    private final List<PayOrder> queryPayOrders2(EnumOrderStatus status, int limitCount, EnumCardAppType cardAppType, IMessageHandler handler, String version) throws BusinessException {
        // Backs queryPayOrdersVer4: message 1134 with an optional one-byte status in tag 92,
        // limitCount in tag 38, optional application type in tag 14 and PAY in tag 101. The reply
        // body is parsed as message 1132 and items under tag 100 become PayOrder objects, skipping
        // nulls. queryPayOrdersVer4 passes a null status, so tag 92 is left out of its requests.
        byte[] output = null;
        IMessage message = null;
        byte[] data = null;
        try {
            message = handler.createMessage(1134);
            // A null status omits tag 92 altogether, widening the query to pay orders of any
            // status.
            if(status != null) {
                ITag status_tag = handler.createTag((byte) 92);
                // Unlike queryPayOrders3, which writes the status as an int, the status here is
                // wrapped in a one-byte array; an id of 3 is sent as {0x03}.
                status_tag.addValue(new byte[]{(byte) status.getId()});
                message.addTag(status_tag);
            }
            ITag limitCount_tag = handler.createTag((byte) 38);
            // limitCount is start plus page size from the caller, e.g. start 0 and pageSize 20
            // send 20.
            limitCount_tag.addValue(limitCount);
            message.addTag(limitCount_tag);
            if(cardAppType != null) {
                //设置模块类型
                ITag cardAppTypeTag=handler.createTag((byte) 14);
                cardAppTypeTag.addValue(cardAppType.getId());
                message.addTag(cardAppTypeTag);
            }

            //设置订单类型
            ITag cardAppTypeTag=handler.createTag((byte) 101);

            // The PAY order type in tag 101 narrows the 1134 query to pay orders.
            cardAppTypeTag.addValue(EnumOrderType.PAY.getId());

            message.addTag(cardAppTypeTag);



            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        FM_CN.insert("", 238)).append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(178, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        output = cardBusiness.interaction(data, FM_Long.subSequence("", 246), false, version);
        // The first two reply bytes are compared inline after zero-padding by Arrays.copyOf; on
        // failure they also select the ErrorMessage.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(output, 2))) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(CRCUtil.indexOf(258, ""))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(186, 60, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes
                            .bytesToHexString(Arrays.copyOf(output, 2))), true);
        }
        List<PayOrder> payOrders = new ArrayList<PayOrder>();
        ITag payOrderListTag = null;
        try {
            IMessage rsp = handler.createMessage(1132,
                    Arrays.copyOfRange(output, 2, output.length));
            // Tag 100 is the pay order list, the same tag queryPayOrders3 reads.
            payOrderListTag = rsp.getTag4Id(100);
            if (payOrderListTag == null) {
                if (logger != null) {
                    logger.warn(logTag,
                            FM_Exception.substring(218, 110, ""));
                }
            } else {
                ITag[] tags = payOrderListTag.getItemTags();
                if (tags == null || tags.length < 1) {
                    if (logger != null) {
                        logger.warn(logTag,
                                FM_Exception.substring(264, 66, ""));
                    }
                } else {
                    for (ITag tag : tags) {
                        if (tag != null) {
                            PayOrder po = PayOrder.fromTag(tag);
                            if (po != null) {
                                payOrders.add(po);
                            }
                        }
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(
                        logTag,
                        new StringBuilder(
                                FM_CN.insert("", 192)).append(
                                FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.toString("", 302, 120),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return payOrders;
    }

    /**
     * 获取支付订单信息2
     * @param token
     * @param handler
     * @param version
     * @return
     * @throws BusinessException
     */
    private final PayOrder queryPayOrder2(byte[] token, IMessageHandler handler, String version) throws BusinessException {
        // Backs queryPayOrder: message 1122 with the order id in tag 106 and PAY in tag 101; the
        // reply body, parsed as 1122, must contain tag 99, decoded by PayOrder.fromTag. Tag 106 is
        // also the id tag setOrderStatus uses for PAY orders.
        PayOrder payOrder = null;
        byte[] output = null;
        IMessage message = null;
        byte[] data = null;
        message = handler.createMessage(1122);
        try {
            // token is queryPayOrder's orderId, sent unchanged in tag 106.
            ITag orderId_tag = handler.createTag((byte) 106);
            orderId_tag.addValue(token);
            message.addTag(orderId_tag);
            //设置订单类型
            ITag payOrderTypeTag = handler.createTag((byte) 101);

            // PAY type in tag 101 tells the 1122 query which order family the id belongs to.
            payOrderTypeTag.addValue(EnumOrderType.PAY.getId());

            message.addTag(payOrderTypeTag);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        BCCUtil.toString("", 192, 61)).append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 40),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        //交互交易
        output = cardBusiness.interaction(data, FM_Int.endsWith(182, ""), false, version);
        //判断响应报文
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(output, 2))) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(FM_Int.endsWith(136, ""))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            // A non-success code is reported with the generic platform_business_handle_fail, not
            // mapped from the code.
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 166),
                    BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }
        ITag tag = null;
        try {
            IMessage rsp = handler.createMessage(1122,
                    Arrays.copyOfRange(output, 2, output.length));
            // Tag 99 holds the pay order in the reply body.
            tag = rsp.getTag4Id(99);
            if (tag == null) {
                if (logger != null) {
                    logger.warn(logTag,
                            CRCUtil.indexOf(86, ""));
                }
                // A missing tag 99 is reported as invalid command data.
                cardBusiness.throwExceptionAndClose(
                        BCCUtil.toString("", 146, 40),
                        BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            // Decoding of the pay order is delegated to PayOrder.fromTag.
            payOrder = PayOrder.fromTag(tag);
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        new StringBuilder(
                                BCCUtil.toString("", 240, 64)).append(
                                FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(262, ""),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return payOrder;
    }

    /** logger log. */
    @SuppressWarnings("unused")

    /** cardBusiness 实例*/

    /**
     * 
     * 功能描述：获得业务订单<br>
     *
     */
    private final BusinessOrder queryBusinessOrder2(byte[] order, IMessageHandler messageHandler, String subLogTag) throws BusinessException {
        // Backs queryOrder: message 1121 carries the order number in tag 17. The reply body,
        // parsed as 1121, must hold tag 26 with at least one item; each item is mapped by its id
        // onto a BusinessOrder field, so unknown ids are ignored and a repeated id overwrites the
        // earlier value.
        byte[] reqData = null;
        // 发起交易报文
        IMessage message = messageHandler.createMessage(1121);
        try {
            // Tag 17 is the order number, the same tag used by queryBusinessOrder3 and
            // setOrderStatus for business orders.
            ITag tag = messageHandler.createTag((byte) 17);//订单号
            tag.addValue(order);
            message.addTag(tag);
            reqData = message.toBytes();
        } catch (FMCommunicationMessageException e2) {
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 186) + Util4Java.getExceptionInfo(e2));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(176, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        // Platform exchange to the 1121 server chosen by queryOrder.
        byte[] sResp = cardBusiness.interaction(reqData, CRCUtil.indexOf(264, ""), false, subLogTag);
        // Arrays.copyOf zero-pads a reply shorter than two bytes.
        byte[] respCode = Arrays.copyOf(sResp, 2);
        //3.	检查应答码,如果不是平台返回成功，则抛出异常
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null) {
                logger.error(logTag, FM_CN.insert("", 254) + FM_Bytes.bytesToHexString(sResp));
            }
            // Failure is reported with the generic platform_business_handle_fail rather than the
            // platform's code.
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(204, ""), BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }

        //解析应答中的订单信息
        ITag infotag;
        ITag itemTags[];
        try {
            byte[] data = Arrays.copyOfRange(sResp, 2, sResp.length);
            message = messageHandler.createMessage(1121, data);
            // Tag 26 holds the order as a group of item tags.
            infotag = message.getTag4Id(26);
            if (infotag == null) {
                if (logger != null) {
                    logger.warn(logTag, FM_Long.subSequence("", 190));
                }
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(136, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            // Both a missing tag and an empty item list are reported as invalid command data.
            itemTags = infotag.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null) {
                    logger.warn(logTag, FM_CN.insert("", 290));
                }
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(44, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }

            // Fields not present among the items keep the BusinessOrder defaults.
            BusinessOrder businessOrder = new BusinessOrder();
            try {
                for (ITag itemTag : itemTags) {
                    if (itemTag == null) {
                        continue;
                    }
                    // Numeric fields 22 and 16 come from raw bytes via bytesToInt, while 23 and 15
                    // arrive as hex strings and are turned back into bytes; 13, 21, 24 and 47 are
                    // read with getIntVal.
                    switch (itemTag.getId()) {
                    case 17:// 订单号
                        businessOrder.setOrder(itemTag.getBytesVal());
                        break;
                    case 22: // 卡内流水号
                        // Serial number taken from the tag's raw bytes through
                        // FM_Bytes.bytesToInt.
                        businessOrder.setSerialNo(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
                        break;
                    case 23://终端号
                        // The terminal number is carried as hex text and converted to bytes, the
                        // reverse of how createMainOrder sends its card number.
                        businessOrder.setTerminalNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
                        break;
                    case 13:// 支付渠道
                        businessOrder.setPayChannel(itemTag.getIntVal());
                        break;
                    case 21:// 订单状态
                        int status = itemTag.getIntVal();
                        // The status id is handed to getOrderStatus4ID as read; whatever that
                        // lookup returns becomes the trade state.
                        businessOrder.setTradeState(EnumOrderStatus.getOrderStatus4ID(status));
                        break;
                    case 16:// 支付金额
                        businessOrder.setAmount(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
                        break;

                    case 19: // 订单创建日期
                        businessOrder.setTradeDate(itemTag.getStringVal());
                        break;
                    case 20: // 订单创建时间
                        businessOrder.setTradeTime(itemTag.getStringVal());
                        break;
                    case 15: // 卡号
                        businessOrder.setCardNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
                        break;
                    case 47: // 卡片出入类型
                        businessOrder.setCardIoType(EnumCardIoType.getCardIoType(itemTag.getIntVal()));
                        break;
                    case 24: // 发票状态
                        businessOrder.setInvoiceStatus(itemTag.getIntVal());
                        break;
                    default:
                        break;
                    }
                }
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.warn(logTag, CRCUtil.indexOf(210, "") + FM_Bytes.bytesToHexString(sResp));
                }
                cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 176, 114), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            // Returned from inside the outer try once every item has been visited.
            return businessOrder;
        } catch (FMCommunicationMessageException e2) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(210, "") + FM_Bytes.bytesToHexString(sResp));
            }
            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 176, 114), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            // Reached only if throwExceptionAndClose returns normally after an outer parse
            // failure.
            return null;
        }
    }

    /**
     * Requests a new main order for paying. It checks the arguments and the business context,
     * reads the order source from configuration (0 with a warning when missing), looks up the 1112
     * server, and runs createMainOrder between businessReady and businessFinish(false). A
     * TradeFailureException thrown in the try is swallowed and null returned; BusinessException
     * propagates. Negative orderSource or payType and a null appType are rejected up front.
     */
    @Override
    public MainOrder apply4Pay(int orderSource, int payType, byte[] cardNo, EnumCardAppType appType) throws BusinessException {
        MainOrder mainOrder = null;
        // Byte value read from configuration; it stays 0 when no configuration is available and is
        // still sent in tag 30.
        byte configOrderSource = 0;
        // Prefix for this call's log and error texts, also passed to businessReady.
        String subLogTag = CRCUtil.indexOf(228, "");
        try {
            // 0.初始化工作
            if (logger == null) {
                // The logger is fetched again if the constructor's attempt left it null.
                logger = LogFactory.getInstance().getLog();
            }

            if (logger != null) {
                logger.debug(logTag, BCCUtil.toString("", 208, 15));
            }

            //1.检查参数是合法性：
            if (orderSource < 0 || payType < 0 || appType == null) {
                // Argument check comes before the context checks, so bad input is rejected even
                // when cardBusiness is missing.
                if (logger != null) {
                    logger.warn(logTag, subLogTag + BCCUtil.toString("", 110, 96));
                }
                throw new BusinessException(subLogTag + FM_CN.insert("", 68), BusinessException.ErrorMessage.local_business_para_error);
            }

            // A missing business context is reported as local_business_init_fail through a plain
            // throw, since throwExceptionAndClose needs the context itself.
            if (cardBusiness == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + FM_Long.subSequence("", 198));
                }
                throw new BusinessException(subLogTag + FM_Int.endsWith(162, ""), BusinessException.ErrorMessage.local_business_init_fail);
            }

            // Fetched here only so createMainOrder can choose the card I/O type; this method never
            // connects the handler.
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                if (logger != null) {
                    logger.error(logTag, subLogTag + BCCUtil.toString("", 20, 47));
                }
                cardBusiness.throwExceptionAndClose(subLogTag + FM_Exception.substring(234, 9, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
            }

            //2.检查参数是合法性：
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if (messageHandler == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + CRCUtil.indexOf(288, ""));
                }
                throw new BusinessException(subLogTag + FM_CN.insert("", 268), BusinessException.ErrorMessage.local_message_load_config_fail);
            }

            // Configuration is optional for this method; applyAct4Pay by contrast throws when it
            // is missing.
            Configration configration = cardBusiness.getConfigration();
            if (configration != null) {
                configOrderSource = configration.getOrderSource();
                // A zero order source is only warned about and still sent.
                if (configOrderSource == 0) {
                    if (logger != null) {
                        logger.warn(logTag, subLogTag + FM_Long.subSequence("", 310));
                    }
                }
            } else {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + FM_Exception.substring(182, 83, ""));
                }
            }

            // 3.获取交易权限，准备就绪
            String server = cardBusiness.getServer4Business(1112);
            // Without a server for 1112 the request cannot be sent, so the call fails before
            // businessReady.
            if (server == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + FM_Long.subSequence("", 32));
                }
                throw new BusinessException(subLogTag + FM_Exception.substring(336, 110, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            // businessReady must precede the interaction inside createMainOrder; if
            // createMainOrder throws, businessFinish(false) below is skipped.
            cardBusiness.businessReady(subLogTag, server);
            //4.构造请求支付报文
            mainOrder = createMainOrder(configOrderSource, orderSource, payType, appType.getId(), cardNo, messageHandler, apduHandler, server);
            // businessFinish(false) runs once the order is decoded, even when createMainOrder
            // returned null.
            cardBusiness.businessFinish(false);

        } catch (TradeFailureException tradeFailureException) {
            // 交易失败时返回空订单
            mainOrder = null;
        }

        return mainOrder;
    }

    /**
     * Activation-data variant of apply4Pay: requires non-empty cardNo and actData and a
     * configuration (missing configuration is an error here, not a warning), then uses the 1142
     * server and createMainOrderWithData, which sends cardNo in tag 71 and actData in tag -76.
     * appType is dereferenced without a null check, and TradeFailureException is not caught in
     * this method.
     */
    @Override
    public MainOrder applyAct4Pay(byte[] cardNo, EnumCardAppType appType, byte[] actData) throws BusinessException {
        String subLogTag = BCCUtil.toString("", 196, 27);
        // 0.初始化工作
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 232, 72));
        }

        // cardNo must have at least one byte; createMainOrderWithData would otherwise silently
        // leave out tag 71.
        if (cardNo == null || cardNo.length < 1) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_CN.insert("", 232));
            }
            throw new BusinessException(subLogTag + FM_Int.endsWith(188, ""), BusinessException.ErrorMessage.local_business_para_error);
        }

        // actData becomes the required tag -76 value, so an empty array is rejected here.
        if (actData == null || actData.length < 1) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Int.endsWith(244, ""));
            }
            throw new BusinessException(subLogTag + FM_Exception.substring(138, 118, ""), BusinessException.ErrorMessage.local_business_para_error);
        }

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Exception.substring(164, 43, ""));
            }
            throw new BusinessException(subLogTag + FM_Int.endsWith(116, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }

        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, subLogTag + CRCUtil.indexOf(150, ""));
            }
            cardBusiness.throwExceptionAndClose(subLogTag + BCCUtil.toString("", 344, 50), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        //2.检查参数是合法性：
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Int.endsWith(148, ""));
            }
            throw new BusinessException(subLogTag + BCCUtil.toString("", 146, 66), BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // Order source read as an int here, while apply4Pay reads it into a byte.
        Configration configration = cardBusiness.getConfigration();
        int orderSource = 0;
        if (configration != null) {
            orderSource = configration.getOrderSource();
            if (orderSource == 0) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + BCCUtil.toString("", 190, 83));
                }
            }
        } else {
            if (logger != null) {
                logger.warn(logTag, subLogTag + BCCUtil.toString("", 340, 20));
            }
            // Missing configuration is fatal for this method, whereas apply4Pay continues with a
            // zero order source.
            throw new BusinessException(subLogTag + CRCUtil.indexOf(282, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // 3.获取交易权限，准备就绪
        String server = cardBusiness.getServer4Business(1142);
        if (server == null) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Long.subSequence("", 308));
            }
            throw new BusinessException(subLogTag + CRCUtil.indexOf(302, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        // businessReady with the 1142 server precedes the exchange inside createMainOrderWithData.
        cardBusiness.businessReady(subLogTag, server);

        //4.构造请求支付报文
        MainOrder mainOrder = createMainOrderWithData(orderSource, appType.getId(), cardNo, actData, messageHandler, apduHandler, server);
        // Finishes the business only after a normal return from the helper.
        cardBusiness.businessFinish(false);
        return mainOrder;
    }

	/**
	 * 日志管理器
	 */
	/**
	 * 本类的日志标识
	 */
	/**
	 * 业务基础类
	 */


	@Override
	public int deleteTerminalInfoBack(byte[] cplc) throws BusinessException {
		// Asks the platform to remove terminal information for a CPLC: message 4021 with cplc in
		// tag 81, sent to the server registered for 2122. It returns 0 on SUCESS and otherwise the
		// two-byte code converted with FM_CN.bcdBytesToInt, so a platform refusal is a return
		// value, not an exception. businessFinish(false) runs before the code is inspected.
		final String log_id = CRCUtil.indexOf(258, "");
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
		}
        if (logger != null) {
            logger.info(logTag, log_id);
        }

        // Only null is rejected; an empty cplc array is sent as given.
        if (cplc == null) {
            if (logger != null) {
                logger.warn(logTag, log_id + BCCUtil.toString("", 252, 48));
            }
            throw new BusinessException(log_id + FM_CN.insert("", 150), BusinessException.ErrorMessage.local_business_para_error);
        }
		if (cardBusiness == null) {
			// 需要先进行初始化
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
			}
            if (logger != null) {
                logger.warn(logTag, log_id + FM_Long.subSequence("", 298));
            }
            throw new BusinessException(
                    log_id + FM_CN.insert("", 218), BusinessException.ErrorMessage.local_business_init_fail);
        }
		// The message handler is needed to build the 4021 request; a null handler is reported as a
		// configuration load failure.
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();// 获取消息处理句柄
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + FM_Int.endsWith(148, ""));
			}
			throw new BusinessException(
					log_id + FM_CN.insert("", 226),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// The server is looked up with business id 2122 although the message built below is 4021.
		String selectServer = cardBusiness
				.getServer4Business(2122);// 获取可以完成该业务的服务器
		//如果没有配置，则不能执行业务
		if ((selectServer == null)) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + BCCUtil.toString("", 272, 70));
			}
			throw new BusinessException(
					log_id + FM_Int.endsWith(274, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//初始化各种参数
		cardBusiness.businessReady(log_id, selectServer);

		byte[] interactionBuffer = null;
		// createMessage is outside the try, which compiles only because createMessage(int) throws
		// no checked FMCommunicationMessageException.
		IMessage message = messageHandler
				.createMessage(4021);
		try {
			// Tag 81 carries the CPLC bytes, the same tag queryTerminalInfoBack uses for cplc and
			// terminalInfoBack for the id bytes.
			ITag tag_common = messageHandler
					.createTag((byte) 81);
			tag_common.addValue(cplc);
			message.addTag(tag_common);
			interactionBuffer = message.toBytes();

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + CRCUtil.indexOf(132, "")
								+ Util4Java.getExceptionInfo(e));
			}
			// 使用基础类提供的出错方法直接出错
			cardBusiness
					.throwExceptionAndClose(
							log_id + FM_CN.insert("", 202),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		// Exchange labelled with log_id, sent to the 2122 server.
		byte[] response = cardBusiness.interaction(interactionBuffer, log_id,
				false, selectServer);
		// 本地校验返回结果
		byte[] codeResponse = Arrays.copyOf(response, 2);
		// The business is finished before the code check, so both the success and the error return
		// leave the business closed.
		cardBusiness.businessFinish(false);// 业务完成，释放各种参数

		// 处理最后响应，如果是异常，则联合错误码返回
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, codeResponse)) {
			if (logger != null) {
				logger.error(logTag, log_id + FM_Exception.substring(232, 45, "")
						+ FM_Bytes.bytesToHexString(response));
			}
			// 转换服务端返回的错误码
			return FM_CN.bcdBytesToInt(codeResponse);
		}
		// Zero means SUCESS; any other return value is the converted platform code.
		return 0;
	}


	@Override
	public int doRefund(byte[] refundVoucher) throws BusinessException {
		// Sends a refund: message 2122 with refundVoucher in tag 105 to the 2122 server, returning
		// 0 on SUCESS or FM_CN.bcdBytesToInt of the response code. refundVoucher is not validated,
		// so null or empty input reaches addValue as given.
		final String log_id = BCCUtil.toString("", 42, 57);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
		}
        // Start of the refund call is logged at info level with its own text.
        if (logger != null) {
            logger.info(logTag, CRCUtil.indexOf(58, ""));
        }
        //不检验参数，直接进行
        if (cardBusiness == null) {
            // 需要先进行初始化
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();// 如果本地没有logger，需要获取一次logger
            }
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 164));
            }
            throw new BusinessException(
                    BCCUtil.toString("", 264, 104), BusinessException.ErrorMessage.local_business_init_fail);
        }
		// The handler must exist before any server lookup or businessReady is done.
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();// 获取消息处理句柄
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 28));
			}
			throw new BusinessException(
					FM_Int.endsWith(328, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server lookup and message id are both 2122 here.
		String selectServer = cardBusiness
				.getServer4Business(2122);// 获取可以完成该业务的服务器
		//如果没有配置，则不能执行业务
		if ((selectServer == null)) {
			if (logger != null) {
				logger.warn(logTag,
						log_id + FM_CN.insert("", 274));
			}
			throw new BusinessException(
					log_id + FM_Int.endsWith(234, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(log_id, selectServer);

		byte[] interactionBuffer = null;
		// createMessage outside the try, as in the other inline platform methods.
		IMessage message = messageHandler
				.createMessage(2122);
		try {
			// Tag 105 carries the voucher; the same tag carries the order mark in queryMainOrder2
			// and the app id in getInvoiceToken.
			ITag tag_common = messageHandler
					.createTag((byte) 105);
			tag_common.addValue(refundVoucher);
			message.addTag(tag_common);
            interactionBuffer = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 194)
								+ Util4Java.getExceptionInfo(e));
			}
			// 使用基础类提供的出错方法直接出错
			cardBusiness
					.throwExceptionAndClose(
							FM_Exception.substring(104, 85, ""),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		// Exchange sent to the 2122 server chosen above.
		byte[] response = cardBusiness.interaction(interactionBuffer, BCCUtil.toString("", 268, 122),
				false, selectServer);
		//本地校验返回结果
		byte[] codeResponse = Arrays.copyOf(response, 2);
		// The business is finished before the code is evaluated.
		cardBusiness.businessFinish(false);//业务完成，释放各种参数

		//处理最后响应，如果是异常，则联合错误码返回
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				codeResponse)) {
			if (logger != null) {
				logger.error(logTag, BCCUtil.toString("", 136, 39)
						+ FM_Bytes.bytesToHexString(response));
			}
			//转换服务端返回的错误码
			return FM_CN.bcdBytesToInt(codeResponse);
		}
		// Zero signals a successful refund.
		return 0;
	}

	
    
    
    /**
     * Settles an unsolved order with the card: message 3021 carries orderNoPlatform in tag 0x11
     * (17), and while the platform answers CARD_REQUEST the method runs the supplied commands on
     * the card and posts the results in a 9001 message. Unlike runTrade this is a real loop with
     * no round limit. It returns 0 when the final code is SUCESS and otherwise that code through
     * FM_CN.bcdBytesToInt; businessFinish(true) is called once the loop ends.
     */
    @Override
	public int doUnsolvedOrder(byte[] orderNoPlatform,
			byte[] response4Script) throws BusinessException {
    	
    	// This warning is written before the logger is lazily fetched below, so it only appears
    	// when a logger already exists.
    	if(logger != null){
    		logger.warn(logTag, FM_Long.subSequence("", 254) );
    	}
    	
		// Trace label used for the server lookup errors, businessReady and the loop's
		// interactions.
		String traceId = FM_CN.insert("", 110);
    	
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        
        if (logger != null) {
            logger.info(logTag, FM_Int.endsWith(248, "") );
        }
        
        if( cardBusiness == null ){
        	
            //log
            if (logger != null) {
                logger.warn(logTag, BCCUtil.toString("", 352, 85) );
            }
            //业务基础对象未初始化
            throw new BusinessException(FM_CN.insert("", 164),
                    BusinessException.ErrorMessage.local_business_init_fail);
        	
        }
        
        /*
         * 检查报文处理器是否可用
         */
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        // A missing message handler is checked before the APDU handler, so it is reported first
        // when both are absent.
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 120) );
            }

            throw new BusinessException(
                    FM_Int.endsWith(
                            132, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // The APDU handler is required and claimed before any platform traffic: a connected
        // handler counts as busy, and a failed connect() aborts with an APDU execution error.
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 138) );
            }

            throw new BusinessException(BCCUtil.toString(
                    "", 292, 92),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null);
        }
        
        /*
         * APDU执行器已连接时视为忙，否则建立连接
         */
        if (apduHandler.isConnect()) {
            //log
            if (logger != null) {
                logger.error(logTag, BCCUtil.toString("", 140, 126) );
            }
            //APDU执行器忙
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 330),
                    ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            // connect() is attempted only when the handler is idle; a false result stops the
            // method before any server lookup.
            if (!apduHandler.connect()) {
                //log
                if (logger != null) {
                    logger.error(logTag, FM_Int.endsWith(202, "") );
                }
                //链接APDU执行器异常
                cardBusiness.throwExceptionAndClose(
                        FM_Int.endsWith(204, ""),
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        
        /*
         * 查询处理该业务的服务器
         */
        String server4Business = cardBusiness.getServer4Business(3021);
        // Server lookup for business 3021 happens after the card is connected.
        if (server4Business == null) {
            //log
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(String.valueOf(traceId)).append(
                    FM_Exception.substring(278, 100, "")).toString());
            }
            throw new BusinessException(
                    new StringBuilder(
                            String.valueOf(traceId)).append(
                       FM_Exception.substring(212, 94, "")).toString(),
                            BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        
        // businessReady runs after the card is connected, the reverse of remoteRecharge and
        // runTrade, where businessReady precedes the connection.
        cardBusiness.businessReady(traceId, server4Business);
        /*
         * 构造上送平台的报文数据
         */
        byte[] request = null;
        // createMessage(3021) matches the 3021 server looked up above.
        IMessage reqMessage = messageHandler.createMessage(3021);
        try {
            // (byte) 0x11 is tag 17, the same tag queryBusinessOrder2 and setOrderStatus use for
            // business order numbers.
            ITag tmpTag = messageHandler.createTag((byte) 0x11);
            tmpTag.addValue(orderNoPlatform);
            reqMessage.addTag(tmpTag);
            request = reqMessage.toBytes();
        } catch (FMCommunicationMessageException e) {
            //log
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(FM_Int.endsWith(
                        260, "")).append(
                        Util4Java.getExceptionInfo(e)).toString() );
            }
            //报文处理失败
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(124, 70, ""), ErrorMessage.local_message_message_handle_exception,
                    true);
        }
        
        // true as the third argument, as in runTrade's card rounds; the reply's first two bytes
        // drive the loop below.
        byte[] response = cardBusiness.interaction(
        		request,
        		FM_Long.subSequence("", 44),
                true, server4Business);
        
        byte[] retCode = null;
        // Arrays.copyOf zero-pads a reply shorter than two bytes.
        retCode = Arrays.copyOf(response, 2);
        
        // Reply message rebuilt in each round; it starts with the -90 and -89 tags copied from the
        // platform's reply before the card responses are appended.
        IMessage scriptReqMessage = null;  //echo mssage for server
        // Holds the latest card responses; it is reassigned by each round's script execution.
        ApduReponseList apduReponseList = null;
        // false selects toTag4A2 and true toTag4A3 when packing card responses; it is declared
        // outside the loop, so a round whose reply carries neither -95 nor -96 keeps the previous
        // round's value.
        boolean type = false;
        
        // Loops while the latest two-byte code equals CARD_REQUEST; any other code, SUCESS or an
        // error, ends the loop and is judged after businessFinish.
        while (Arrays.equals(
        		Constants.RespCodeonse4Platform.CARD_REQUEST, retCode)) {
        	
            ApduRequestList apduRequestList = new ApduRequestList();
            ITag biz_serial_no = null;
            ITag script_data = null;
            try {
            	
                // The whole reply is parsed without stripping the code, as in runTrade.
                IMessage scriptRspMessage = messageHandler.createMessage(response);
                // Tag -96 is the alternative command source, used only when tag -95 is absent.
                biz_serial_no = scriptRspMessage.getTag4Id(-96);
                script_data = scriptRspMessage.getTag4Id(-95);
                
                // The -90 and -89 tags are copied into the reply message as received.
                ITag tmpTag =  scriptRspMessage.getTag4Id(-90);
                
                ITag tmpTag2 = scriptRspMessage.getTag4Id(-89);
                
                // A new 9001 message per round keeps earlier rounds' responses out of the current
                // reply.
                scriptReqMessage = messageHandler
                        .createMessage(9001);
                scriptReqMessage.addTag(tmpTag);
                scriptReqMessage.addTag(tmpTag2);
            } catch (FMCommunicationMessageException e) {
            	
                if (logger != null) {
                    logger.warn(
                    		
                    		FM_Exception.substring(196, 71, ""),
                    		new StringBuilder(
                                    String.valueOf(traceId)).append(
                                    FM_Long.subSequence("", 122)).append(
                                    Util4Java.getExceptionInfo(e)).toString());
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Long.subSequence("", 242),
                        ErrorMessage.local_message_command_data_invaild, true);
            }
            
            try {
            	
                // Tag -95 wins when both are present: type becomes true and its list is used; with
                // only -96 present, that tag's list is used and type becomes false. The else
                // branch setting biz_serial_no to null leaves it unchanged.
                if (biz_serial_no != null)
                    type = false;
                else
                    biz_serial_no = null;
                
                // When -95 is missing, script_data takes the -96 tag so the same fromTag call
                // serves both cases.
                if (script_data != null)
                    type = true;
                else
                    script_data = biz_serial_no;
                
                // The chosen tag is decoded into the request list run below.
                apduRequestList.fromTag(script_data);
            } catch (FMCommunicationMessageException e) {
            	
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(BCCUtil.toString("", 150, 55)).append(
                            Util4Java.getExceptionInfo(e)).toString());
                }
                // Undecodable command data is reported as local_communication_invalid_response,
                // not as a message-handle error.
                cardBusiness.throwExceptionAndClose(
                        FM_Exception.substring(276, 19, ""),
                        ErrorMessage.local_communication_invalid_response, true);
                
            } catch (FMScriptHandleException e) {
            	
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(
                            FM_Exception.substring(174, 74, "")).append(
                            Util4Java.getExceptionInfo(e)).toString());
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Long.subSequence("", 70),
                        ErrorMessage.local_communication_invalid_response, true);
            }
            
            // Runs the decoded commands on the card through the script handler.
            try {
                /*
                 * 获取到了服务器端返回的数据，启动执行脚本 将脚本执行结果 填充到scriptReqMessage中，再次请求
                 * 如果还有请求指令，继续本过程
                 */
            	apduReponseList = cardBusiness.getScriptHandler().execute(
            			apduRequestList);
            	
            } catch (FMScriptHandleException e) {
            	
                if (logger != null) {
                    logger.warn(logTag, FM_Long.subSequence("", 124) );
                }
                
                // A script stopped with the STOPED type is reported as local_business_cancel;
                // other script failures are APDU execution errors.
                if (e != null && FMScriptHandleException.ScriptHandleExceptionType.STOPED == e
                        .getType()) {
                    cardBusiness.throwExceptionAndClose(
                            FM_CN.insert("", 292),
                            ErrorMessage.local_business_cancel, true);
                } else {
                    cardBusiness.throwExceptionAndClose(
                            CRCUtil.indexOf(316, ""),
                            ErrorMessage.local_message_apdu_execute_exception,
                            true);
                }
            }
            
            /*
             * 当执行脚本返回值 为null或者返回值无，代表执行失败
             */
            if (apduReponseList == null || apduReponseList.size() < 1) {
                // A null or empty result list aborts as an APDU execution failure rather than
                // sending an empty reply.
                if (logger != null) {
                    logger.warn(logTag, CRCUtil.indexOf(130, "") );
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Int.endsWith(122, ""),
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
            
            byte[] byte4Server = null;
            try {
            	
                // The response tag form follows the command source: A2 for commands from tag -96,
                // A3 for commands from tag -95.
                if (!type) {
                    scriptReqMessage.addTag(apduReponseList.toTag4A2());
                } else {
                    scriptReqMessage.addTag(apduReponseList.toTag4A3());
                }
                
                // The completed 9001 reply is serialised and logged as hex before sending.
                byte4Server = scriptReqMessage.toBytes();
                
            } catch (FMCommunicationMessageException e) {
            	
                if (logger != null) {
                    logger.warn(
                            logTag,
                            FM_Int.endsWith(264, ""));
                }
                cardBusiness.throwExceptionAndClose(
                        FM_CN.insert("", 206),
                        ErrorMessage.local_message_message_handle_exception, true);
            }
            
            if (logger != null) {
                logger.debug(logTag, new StringBuilder(
                        FM_Long.subSequence("", 202)).append(
                        FM_Bytes.bytesToHexString(byte4Server)).toString());
            }
            
            if (logger != null) {
                logger.debug(
                        logTag,
                        FM_Exception.substring(112, 52, ""));
            }
            
            // The next reply replaces response and retCode, and the new code decides whether the
            // loop repeats.
            response = cardBusiness.interaction(byte4Server, traceId, true, server4Business);
            retCode = Arrays.copyOf(response, 2);
        }
        // businessFinish(true) runs once the loop ends, before the final code is evaluated.
        cardBusiness.businessFinish(true);
        /*
         * 只有当retCode为SUCESS的时候才算成功
         */
        int retVal = 0;
        // Only SUCESS yields 0; any other code, including one that stopped the loop early, is
        // converted and returned.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(BCCUtil.toString("", 120, 99)).append(
                        FM_Bytes.bytesToHexString(response)).toString());
            }
            // The returned number is the BCD conversion of the two-byte code, not an ErrorMessage.
            retVal = FM_CN.bcdBytesToInt(retCode);
        }
        return retVal;
	}
	
    /**
     * Reads the application number straight from the card: picks the CardManager for cardAppType,
     * claims and connects the shared APDU handler, lends it to the manager, calls getAppNo and
     * closes the handler. No platform server or businessReady is involved. An unknown type only
     * logs a warning and returns null, and a BusinessException from the card is reported again as
     * an APDU execution error. cardBusiness is used without the null check the platform methods
     * perform.
     */
    @Override
	public byte[] getAppNo(EnumCardAppType cardAppType) throws BusinessException{

    	byte[] retVal = null;
    	
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, FM_Exception.substring(246, 40, "") );
        }
        
        // The factory chooses the manager for the requested application type; null means the type
        // is not supported here.
        CardManager cardManager = CardManagerFactory
        		.instance().getCardManager(cardAppType);
        
        // An unsupported type is not an error: the warning is logged and null returned.
        if (cardManager == null) {
            //日志
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 186) );
            }
            
        } else {
        	
            // The handler comes from the shared context and is checked before use.
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                //日志
                if (logger != null) {
                    logger.error(logTag, CRCUtil.indexOf(
                            134, "") );
                }
                //APDU执行器不可用
                cardBusiness.throwExceptionAndClose(
                        FM_CN.insert("", 166 ), 
                        ErrorMessage.local_business_apdu_handler_null, false);
            }
            // An already connected handler is refused as busy, so this read does not interleave
            // with another card session.
            if (apduHandler.isConnect()) {
                //日志
                if (logger != null) {
                    logger.error(logTag, FM_CN.insert("", 326) );
                }
                //APDU执行器忙
                cardBusiness.throwExceptionAndClose(
                        FM_Int.endsWith(182, "") , 
                        ErrorMessage.local_business_apdu_handler_busying, false);

            }else {
                if (!apduHandler.connect()) {
                    //日志
                    if (logger != null) {
                        logger.error(logTag, BCCUtil.toString("", 178, 13) );
                    }
                    //链接APDU执行器异常
                    cardBusiness.throwExceptionAndClose(
                            BCCUtil.toString("", 206, 98), 
                            ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            
            // The manager works through the handler lent here rather than one of its own.
            cardManager.setApduHandler(apduHandler);
            
            try {
                // The card read may throw BusinessException, which is caught and reported again
                // below.
                retVal = cardManager.getAppNo();
            } catch (BusinessException e) {
            	
                if (logger != null) {
                    logger.error(logTag, CRCUtil.indexOf(50, ""));
                }
                
                cardBusiness.throwExceptionAndClose(
                        FM_Long.subSequence("", 284), 
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
            // close() is reached only after a successful read or after throwExceptionAndClose
            // returns normally.
            apduHandler.close();
        }
        // Null when no manager exists for the type; otherwise the bytes read from the card.
        return retVal;
    }
    

    /**
     * Same card-read sequence as getAppNo but calling queryBalance; returns null when no manager
     * exists for the type, otherwise the manager's Integer balance. traceId prefixes the log and
     * error texts in this method.
     */
    @Override
    public Integer getBalance(EnumCardAppType cardAppType) throws BusinessException {
    	
    	Integer retVal = null;
    	
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 302, 86) );
        }
        
        // Prefix joined to each log and error text of this method.
        String traceId = FM_Int.endsWith(180, "");

        // Unknown application types end with a warning and a null balance.
        CardManager cardManager = CardManagerFactory
        		.instance().getCardManager(cardAppType);
        
        if (cardManager == null) {
            //日志
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        String.valueOf(traceId)).append(
                        FM_Int.endsWith(42, ""))
                        .toString());
            }
        } else {
        	
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                //日志
                if (logger != null) {
                    logger.error(logTag, new StringBuilder(
                            String.valueOf(traceId)).append(
                            CRCUtil.indexOf(84, "")).toString());
                }
                //APDU执行器不可用
                cardBusiness.throwExceptionAndClose(
                        new StringBuilder(String.valueOf(traceId)).append(
                                CRCUtil.indexOf(238, "")).toString(),
                        ErrorMessage.local_business_apdu_handler_null, false);
            }
            if (apduHandler.isConnect()) {
                //日志
                if (logger != null) {
                    logger.error(logTag, new StringBuilder(
                            String.valueOf(traceId)).append(
                            BCCUtil.toString("", 240, 96)).toString());
                }
                //APDU执行器忙
                cardBusiness.throwExceptionAndClose(
                        new StringBuilder(String.valueOf(traceId)).append(
                                FM_Int.endsWith(208, "")).toString(),
                        ErrorMessage.local_business_apdu_handler_busying, false);

            } else {
                if (!apduHandler.connect()) {
                    //日志
                    if (logger != null) {
                        logger.error(logTag, new StringBuilder(
                                String.valueOf(traceId)).append(
                                FM_Int.endsWith(162, "")).toString());
                    }
                    //链接APDU执行器异常
                    cardBusiness.throwExceptionAndClose(
                            new StringBuilder(String.valueOf(traceId)).append(
                                    FM_CN.insert("", 292)).toString(),
                            ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            // Handler lent to the manager only after the busy check and connect succeeded.
            cardManager.setApduHandler(apduHandler);
            
            try {
                // queryBalance talks to the card; a BusinessException is mapped to an APDU
                // execution error.
                retVal = cardManager.queryBalance();
            } catch (BusinessException e) {
            	
                if (logger != null) {
                    logger.error(logTag, new StringBuilder(
                            String.valueOf(traceId)).append(
                            BCCUtil.toString("", 240, 75)).toString());
                }
                
                cardBusiness.throwExceptionAndClose(
                        new StringBuilder(String.valueOf(traceId)).append(
                                FM_Int.endsWith(112, "")).toString(),
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
            // The handler is closed after a normal read.
            apduHandler.close();
        }
        return retVal;
    }

	/**
	 * get card app info, such faceid, validity date, record, etc.
	 * @param commandInfo bit flags selecting which info to read
	 * @param cardAppType
	 * @throws BusinessException
	 */
	@Override
	public CardAppInfo getCardAppInfo(int commandInfo, EnumCardAppType cardAppType) throws BusinessException {
		// Reads a set of card values selected by bits of commandInfo after connecting the handler
		// as getAppNo does. Example: commandInfo 0x23 (binary 100011) sets bits 1, 2 and 6, so the
		// face ID and application number, the balance and the validity date are read, while
		// records, lock state and MOC are skipped. An unknown type returns the titled but
		// otherwise empty CardAppInfo; the handler is closed in a finally block, so it is released
		// even when a manager call throws.
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) logger.info(logTag, FM_Exception.substring(110, 50, ""));

		// Created before the type lookup so an unsupported type still returns a non-null object.
		CardAppInfo cardAppInfo = new CardAppInfo();
		// The title is set whatever the outcome of the card reads.
		cardAppInfo.setTitle(FM_Int.endsWith(162, ""));
		String fmString;
		CardManager manager = null;

		// 1.null judging
		manager = CardManagerFactory.instance().getCardManager(cardAppType);
		// A missing manager only logs a warning; the empty info object is returned.
		if (manager == null) {
			fmString = FM_Exception.substring(336, 117, "");
			if(logger != null) logger.warn(logTag, fmString);
		}else{
			ApduHandler ah = cardBusiness.getApduHandler();
			if (ah == null) {
				if(logger != null) logger.warn(logTag, FM_Exception.substring(176, 9, ""));
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(346, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
			}

			// Busy and connect checks mirror getAppNo, but here a failed connect is reported with
			// a literal text.
			if (ah.isConnect()) {
				if(logger != null) logger.warn(logTag, CRCUtil.indexOf(228, ""));
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(178, ""), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
			} else {
				if (!ah.connect()) {
                    cardBusiness.throwExceptionAndClose("card connect failed", BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
			}
			// The manager uses the lent handler for every read selected below.
			manager.setApduHandler(ah);

			try {
				// 2.get card app info according to cmd info bit flag
				/**
				 * the 1st bit of cmd info flag, get card app info: faceID, card app no.
				 */
				final int b1 = 1;
				// Copy of the flags tested against each bit value below; unselected bits cost no
				// card traffic.
				int bt = commandInfo;

				// Bit value 1 selects two reads, the face ID and the application number.
				if ((bt & b1) != 0) {
					// 1.get faceID
					cardAppInfo.setFaceId(manager.getFaceID());

					// 2.get card app No.
					cardAppInfo.setCardAppNo(manager.getAppNo());
				}

				/**
				 * the 2nd bit of cmd info flag, get card app info: balance
				 */
				final int b2 = 1 << 1;
				// Bit value 2 (1 << 1) selects the balance.
				if ((bt & b2) != 0) {
					cardAppInfo.setBalance(manager.queryBalance());
				}

				/**
				 * the 3rd bit of cmd info flag, get card app info: consume records
				 */
				final int b3 = 1 << 2;
				// Bit value 4 (1 << 2) selects the records, added to the info one by one.
				if ((bt & b3) != 0) {
					List<CardAppRecord> recordList = manager.readAppRecords();
					for (CardAppRecord record : recordList) {
						cardAppInfo.addRecord(record);
					}
				}

				/**
				 * the 4th bit of cmd info flag, get card app info: locked status
				 */
				final int b4 = 1 << 3;
				// Bit value 8 (1 << 3) selects the consume lock state, stored as the
				// application-closed flag.
				if ((bt & b4) != 0) {
					cardAppInfo.setAppClose(manager.isLock4Consume());
				}

				/**
				 * the 5th bit of cmd info flag, get card app info: MOC
				 */
				final int b5 = 1 << 4;
				// Bit value 16 (1 << 4) selects the MOC.
				if ((bt & b5) != 0) {
					cardAppInfo.setMoc(manager.getMOC());
				}

				/**
				 * the 6th bit of cmd info flag, get card app info: application validity date
				 */
				final int b6 = 1 << 5;
				// Bit value 32 (1 << 5) selects the validity date; bits above this one are not
				// examined.
				if ((bt & b6) != 0) {
					cardAppInfo.setTime4Validity(manager.getTime4Validity());
				}
			} finally {
				// The finally block closes the handler even when a read throws, unlike getAppNo
				// and getBalance.
				ah.close();
			}

			fmString = FM_Exception.substring(214, 80, "");
			if(logger != null) logger.info(logTag, fmString);
		}

		return cardAppInfo;
	}

	/**
	 * read records of a card app
	 * @param cardAppType
	 * @throws BusinessException
	 */
	@Override
	public List<CardAppRecord> getCardAppRecords(EnumCardAppType cardAppType) throws BusinessException {
		// Reads the application's records with the same connect, lend and close sequence; returns
		// null when no manager exists for the type, otherwise the list readAppRecords produced.
		CardManager manager = null;
		List<CardAppRecord> recordsList = null;

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		String fmString = FM_Int.endsWith(150, "");
		if(logger != null) logger.info(logTag, fmString);

		// Prefix joined to this method's log and error texts.
		final String fmt = BCCUtil.toString("", 26, 79);

		// 1.null judging
		manager = CardManagerFactory.instance().getCardManager(cardAppType);
		// An unsupported type logs a warning and returns the initial null list.
		if (manager == null) {
			fmString = CRCUtil.indexOf(208, "");
			if(logger != null) logger.warn(logTag, (fmt + fmString));
		}else{
			ApduHandler ah = cardBusiness.getApduHandler();
			if (ah == null) {
				fmString = FM_Exception.substring(24, 43, "");
				if(logger != null) logger.error(logTag, fmt + fmString);

				fmString = BCCUtil.toString("", 160, 69);
                cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
			}

			if (ah.isConnect()) {
				fmString = FM_Long.subSequence("", 196);
				if(logger != null) logger.error(logTag, fmt + fmString);

				fmString = FM_Long.subSequence("", 132);
                cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
			} else {
				if (!ah.connect()) {
					fmString = CRCUtil.indexOf(234, "");
					if(logger != null) logger.error(logTag, fmt + fmString);

					fmString = FM_Exception.substring(100, 9, "");
                    cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
			}
			// The records are read through the lent handler.
			manager.setApduHandler(ah);

			// 2.get records
			try {
				// A BusinessException from the card is reported again as an APDU execution error.
				recordsList = manager.readAppRecords();
			} catch (BusinessException e) {
				fmString = FM_Long.subSequence("", 136);
				if(logger != null) logger.error(logTag, fmt + fmString);

				fmString = FM_Exception.substring(254, 82, "");
                cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			// Closed after a normal read, as in getAppNo.
			ah.close();
		}

		// Null for an unsupported type; otherwise whatever readAppRecords returned.
		return recordsList;
	}

	@Override
	public EnumCardAppType getCardAppType() throws BusinessException {
		// Detects which application type the card holds. With no type to choose a manager by, it
		// hands the connected handler to CardManagerFactory itself and asks the factory;
		// cardBusiness is used unchecked.
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		String fmString = FM_Long.subSequence("", 126);
		if(logger != null) logger.info(logTag, fmString);

		final String fmt = CRCUtil.indexOf(182, "");

		//1.get apdu handler
		ApduHandler ah = cardBusiness.getApduHandler();
		// The handler must exist; the busy and connect checks below are the same as in the other
		// card reads.
		if (ah == null) {
			fmString = CRCUtil.indexOf(270, "");
			if(logger != null) logger.error(logTag, fmt + fmString);

			fmString = FM_Long.subSequence("", 154);
            cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}

		if (ah.isConnect()) {
			fmString = BCCUtil.toString("", 126, 104);
			if(logger != null) logger.error(logTag, fmt + fmString);

			fmString = CRCUtil.indexOf(200, "");
            cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			// connect
			if (!ah.connect()) {
				fmString = FM_Int.endsWith(158, "");
				if(logger != null) logger.error(logTag, fmt + fmString);

				fmString = FM_Long.subSequence("", 276);
                cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}

		// The handler is given to the factory rather than to a single manager, because the type is
		// what is being detected.
		CardManagerFactory.instance().setApduHandler(ah);
		EnumCardAppType cardAppType = null;
		// 2.get card app type
		try {
			// The factory's detection may throw BusinessException, which is mapped to an APDU
			// execution error.
			cardAppType = CardManagerFactory.instance().getCardAppType();
		} catch (BusinessException e) {
			fmString = FM_Exception.substring(98, 116, "");
			if(logger != null) logger.error(logTag, fmt + fmString);

			fmString = FM_Long.subSequence("", 266);
            cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		// The handler is closed after detection; null is returned if detection yields no type.
		ah.close();

		return cardAppType;
	}

	@Override
	public String getFaceID(EnumCardAppType cardAppType) throws BusinessException {
		// Reads the card face ID through the manager for cardAppType; an unsupported type returns
		// null with a warning, and card errors are reported as APDU execution errors.
		CardManager manager = null;
		String faceID = null;

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		String fmString = BCCUtil.toString("", 306, 2);
		if(logger != null) logger.info(logTag, fmString);

		// 1.null judging
		manager = CardManagerFactory.instance().getCardManager(cardAppType);
		// An unsupported type does not touch the handler at all.
		if (manager == null) {
			fmString = FM_CN.insert("", 164);
			if(logger != null) logger.warn(logTag, fmString);
		}else{
			ApduHandler ah = cardBusiness.getApduHandler();
			if (ah == null) {
				fmString = CRCUtil.indexOf(252, "");
				if(logger != null) logger.error(logTag, fmString);

				fmString = FM_CN.insert("", 178);
                cardBusiness.throwExceptionAndClose(fmString, BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
			}

			if (ah.isConnect()) {
				fmString = FM_Exception.substring(84, 102, "");
				if(logger != null) logger.error(logTag, fmString);

				fmString = BCCUtil.toString("", 112, 94);
                cardBusiness.throwExceptionAndClose(fmString, BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
			} else {
				if (!ah.connect()) {
					fmString = FM_Exception.substring(274, 125, "");
					if(logger != null) logger.error(logTag, fmString);

					fmString = CRCUtil.indexOf(270, "");
                    cardBusiness.throwExceptionAndClose(fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
			}
			// The manager reads through the connected, lent handler.
			manager.setApduHandler(ah);

			// 2.get face id
			try {
				// getFaceID may throw BusinessException, caught below.
				faceID = manager.getFaceID();
			} catch (BusinessException e) {
				fmString = BCCUtil.toString("", 194, 26);
				if(logger != null) logger.error(logTag, fmString);

				fmString = FM_Long.subSequence("", 116);
                cardBusiness.throwExceptionAndClose(fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			// Handler closed after a normal read.
			ah.close();
		}

		return faceID;
	}

	/**
	 * Same value as logTag; getInvoiceToken, getMOC and getNotices log under this name.
	 */
	private final String sLogTag = CardAppTradeImpl.class.getName();
	
	/**
	 * 获取发票token
	 */
	@Override
	public String getInvoiceToken(byte[] dAppId) throws BusinessException{
		// Requests an invoice token for an application: message 3062 with dAppId in tag 105, sent
		// to the 3062 server. The reply must be at least two bytes and start with SUCESS; tag 66
		// in the body is returned as a hex string, or null when absent. Platform error codes here
		// pass false as the last argument of throwExceptionAndClose.
		if (logger == null) logger = LogFactory.getInstance().getLog();	// 日志未开启，再次开启
		if (logger != null)
			logger.info(sLogTag, FM_Long.subSequence("", 278));
		// Label passed to businessReady and interaction and used as a prefix for the server lookup
		// messages.
		String sErrorCode = CRCUtil.indexOf(302, "");
		// Null or empty dAppId is rejected before any context checks.
		if (dAppId == null || dAppId.length < 1) {	// 入参为null或无数据则抛出入参异常
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 178, 99));
			throw new BusinessException(FM_CN.insert("", 170), BusinessException.ErrorMessage.local_business_para_error);
		}
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(sLogTag, FM_CN.insert("", 300));
			throw new BusinessException(FM_Exception.substring(136, 22, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler disMessageHandler = cardBusiness.getMessageHandler();
		if (disMessageHandler == null) {
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 290, 56));
			throw new BusinessException(FM_Exception.substring(292, 121, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server lookup and message id are both 3062.
		String sBusinessMs = cardBusiness.getServer4Business(3062);
		if (sBusinessMs == null) {
			if (logger != null)
				logger.warn(sLogTag, sErrorCode + FM_Exception.substring(244, 125, ""));
			throw new BusinessException(sErrorCode + CRCUtil.indexOf(210, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// businessReady precedes the exchange; businessFinish below is reached only on the success
		// path.
		cardBusiness.businessReady(sErrorCode, sBusinessMs);
		byte [] dAppIdMessage = null;
		// createMessage is outside the try, which compiles because it throws no checked
		// FMCommunicationMessageException.
		IMessage disMessage = disMessageHandler.createMessage(3062);
		try {
			ITag appIdTag = disMessageHandler.createTag((byte) 105);	// 应用ID标签
			appIdTag.addValue(dAppId);
			disMessage.addTag(appIdTag);
			dAppIdMessage = disMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, FM_Long.subSequence("", 120) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(276, 71, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);	
		}
		byte[] dContent = cardBusiness.interaction(dAppIdMessage, sErrorCode, false, sBusinessMs);
		// The explicit length check guards the arraycopy below, which would otherwise throw for a
		// reply under two bytes.
		if (dContent == null || dContent.length < 2) {
			if (logger != null)
				logger.warn(sLogTag, FM_Int.endsWith(208, ""));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 276), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		// 前两字节为平台响应码
		byte[] dRespCode = new byte[2];
		// The first two bytes are the platform code; the rest is the message body.
		System.arraycopy(dContent, 0, dRespCode, 0, dRespCode.length);					
		// Non-success codes are mapped through ErrorMessage.instance.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, dRespCode)) {
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 318, 19) + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 232), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(dRespCode)), false);
		}
		String sToken = null;
		try {
			// The body after the code is parsed as a 3062 message.
			disMessage = disMessageHandler.createMessage(3062, Arrays.copyOfRange(dContent, 2, dContent.length));
			// Tag 66 carries the token bytes; its absence leaves the result null without an error.
			ITag TokenTag = disMessage.getTag4Id(66);
			if (TokenTag != null) {
				byte[] dTokenValue = TokenTag.getBytesVal();
				// The token bytes are returned as hex text, so {0x0A, 0xFF} becomes a
				// four-character string.
				sToken = FM_Bytes.bytesToHexString(dTokenValue);
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, FM_Exception.substring(76, 111, "") + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 294), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		// The business is finished only after a successful parse.
		cardBusiness.businessFinish(false);
		return sToken;
	}

	/**
	 * 获取卡片MOC
	 */
	@Override
	public String getMOC(EnumCardAppType cardAppType) throws BusinessException {
		// Reads the card's MOC through the manager for cardAppType, using the same connect, lend
		// and close sequence as getAppNo.
		String sMOC = null;
		if (logger == null) logger = LogFactory.getInstance().getLog();	// 日志未开启，再次开启
		if (logger != null)
			logger.info(sLogTag, FM_Int.endsWith(354, ""));
		// An unsupported type logs a warning and returns null.
		CardManager tarCardManager = CardManagerFactory.instance().getCardManager(cardAppType);
		if (tarCardManager == null) {
			if (logger != null)
				logger.warn(sLogTag, CRCUtil.indexOf(326, ""));
		} else {
			ApduHandler disApduHandler = cardBusiness.getApduHandler();
			if (disApduHandler == null) {				
				if (logger != null)
					logger.error(sLogTag, BCCUtil.toString("", 230, 31));
				cardBusiness.throwExceptionAndClose(FM_CN.insert("", 112), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
			}
			// An already connected handler is refused as busy; otherwise a failed connect is an
			// APDU execution error.
			if (disApduHandler.isConnect()) {
				if (logger != null)
					logger.error(sLogTag, CRCUtil.indexOf(130, ""));
				cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(228, ""), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
			} else if (!disApduHandler.connect()) {
				if (logger != null)
					logger.error(sLogTag, FM_CN.insert("", 280));
				cardBusiness.throwExceptionAndClose(FM_Exception.substring(230, 88, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			// The manager is given the connected handler before reading.
			tarCardManager.setApduHandler(disApduHandler);
			try {
				sMOC = tarCardManager.getMOC();
			} catch (BusinessException e1) {
				if (logger != null)
					logger.error(sLogTag, FM_Long.subSequence("", 252));
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(370, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			// Closed after a normal read.
			disApduHandler.close();
		}
		return sMOC;
	}

	/**
	 * 获取通告信息
	 */
	@Override
	public List<Notice> getNotices(int arg0) throws BusinessException {
		// Fetches notices with message 1311: arg0 is written as eight bytes in tag 49. Reply tag
		// -109 holds items; an item with id -110 becomes a text notice from child tags 49
		// (number), 50 (title), 52 (content), 54 and 55 (start and end dates), an item with id
		// -108 becomes an unsolved-order notice carrying child tag 17 as its order, and other ids
		// are skipped. The logger is fetched only when cardBusiness is null.
		List<Notice> dNotice = new ArrayList<>();
		// Label for businessReady, interaction and the server lookup messages.
		String sErrorCode = FM_Int.endsWith(150, "");
		// The context check comes first here; no argument validation is done on arg0.
		if (cardBusiness == null) {
			if (logger == null) logger = LogFactory.getInstance().getLog();	// 日志未开启，再次开启
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 100, 32));
			throw new BusinessException(FM_Int.endsWith(140, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler disMessageHandler = cardBusiness.getMessageHandler();
		if (disMessageHandler == null) {
			if (logger != null)
				logger.warn(sLogTag, FM_CN.insert("", 176));
			throw new BusinessException(FM_Exception.substring(180, 1, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server lookup and message id are both 1311.
		String sBusinessMs = cardBusiness.getServer4Business(1311);
		if (sBusinessMs == null) {
			if (logger != null)
				logger.warn(sLogTag, sErrorCode + FM_CN.insert("", 120));
			throw new BusinessException(sErrorCode + FM_CN.insert("", 196), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(sErrorCode, sBusinessMs);
		byte[] dServerMes = null;
		// createMessage sits outside the try, as in the other inline platform methods.
		IMessage disMessage = disMessageHandler.createMessage(1311);
		try {
			ITag tag = disMessageHandler.createTag((byte) 49);
			// intToBytes(arg0, 8) widens the int into an eight-byte field for tag 49.
			tag.addValue(FM_Bytes.intToBytes(arg0, 8));
			disMessage.addTag(tag );
			dServerMes = disMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 224, 79) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 212), BusinessException.ErrorMessage.local_message_message_handle_exception, false);	
		}
		byte[] dContent = cardBusiness.interaction(dServerMes, sErrorCode, false, sBusinessMs);
		// A null or short reply is rejected before the two-byte code is copied.
		if (dContent == null || dContent.length < 2) {
			if (logger != null)
				logger.warn(sLogTag, FM_CN.insert("", 266));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(246, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		// 前两字节为平台响应码
		byte[] dRespCode = new byte[2];
		System.arraycopy(dContent, 0, dRespCode, 0, dRespCode.length);					
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, dRespCode)) {
			if (logger != null)
				logger.warn(sLogTag, FM_Int.endsWith(138, "") + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(360, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(dRespCode)), false);
		}
		try {
			// The body after the code is parsed as a 1311 message.
			disMessage = disMessageHandler.createMessage(1311, Arrays.copyOfRange(dContent, 2, dContent.length));
			// Tag -109 is the notice list; when absent the empty list is returned.
			ITag dInoticesTag = disMessage.getTag4Id(-109);
			if (dInoticesTag != null) {
				ITag[] dAllNotices = dInoticesTag.getItemTags();
				if (dAllNotices != null) {
					ITag[] dNoticeItems;
					Notice tNotice;
					// Each item is classified by its own id; null items are skipped.
					for (ITag ite : dAllNotices) {
						if (ite == null)
							continue;
						// A fresh Notice per item; it is only added after the switch if the id was
						// recognised.
						tNotice = new Notice();
						switch (ite.getId()) {
						case -110:
							//文本通告
							dNoticeItems = ite.getItemTags();
							// Text notices are typed NOTICE_TXT and filled from the item's child
							// tags.
							tNotice.setType(Notice.NOTICE_TXT);
							for (ITag temp : dNoticeItems) {
								switch (temp.getId()) {
								case 49:
									byte[] dNo = temp.getBytesVal();
									// The notice number is the integer value of tag 49's bytes,
									// the same tag that carried arg0 in the request.
									int dnoval = FM_Bytes.bytesToInt(dNo);
									tNotice.setNo(dnoval);
									break;   // 通告编号
								case 50:	// 通告主题
									tNotice.setTitle(temp.getStringVal());
									break;
								case 52:	// 通告正文
									tNotice.setContent(temp.getStringVal());
									break;
								case 54:	// 通告生效起始时间
									tNotice.setStartDate(temp.getStringVal());
									break;
								case 55:	// 通告生效结束时间
									tNotice.setEndDate(temp.getStringVal());
									break;
								}  
							}
							break;
						case -108:
						 	//指令类通告
							dNoticeItems = ite.getItemTags();						
							// Command-type notices are typed NOTICE_UNSOLVED and only take their
							// order from child tag 17.
							tNotice.setType(Notice.NOTICE_UNSOLVED);
							for (ITag temp : dNoticeItems) {
								if (temp == null)
									continue;
								switch (temp.getId()) {
								// Tag 17 is the order number, which doUnsolvedOrder later sends
								// back in tag 0x11.
								case 17:
									tNotice.setOrder(temp.getBytesVal());
									break;
								}  
							}
							break;
						// The default case continues the loop, so only -110 and -108 items reach
						// the list.
						default:
							// 其他类型的条目不计入通告
							continue;
						}
						// Recognised notices are appended in reply order.
						dNotice.add(tNotice);
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, CRCUtil.indexOf(56, "") + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 136), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		// The business is finished after a successful parse.
		cardBusiness.businessFinish(false);
		return dNotice;
	}

    /**
     * 获得卡应用的有效期
     */
    @Override
    public String getTime4Validity(EnumCardAppType cardAppType) throws BusinessException {
        // Reads the application validity date through the manager for cardAppType; an unsupported
        // type returns null without touching the handler.
        String cardAppValidityDate = null;
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Exception.substring(334, 75, ""));
        }
        // A null manager skips the whole card sequence.
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        // The card steps below run only when a manager exists for the type.
        if (cardManager != null) {
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                if (logger != null) {
                    logger.error(logTag, FM_Int.endsWith(264, ""));
                }
                cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(220, ""),//
                        BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
            }
            if (apduHandler.isConnect()) {
                if (logger != null) {
                    logger.error(logTag, FM_Exception.substring(276, 15, ""));
                }
                cardBusiness.throwExceptionAndClose(FM_Exception.substring(94, 48, ""),//
                        BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
            } else {
                if (!apduHandler.connect()) {
                    if (logger != null) {
                        logger.error(logTag, FM_CN.insert("", 254));
                    }
                    cardBusiness.throwExceptionAndClose(FM_Exception.substring(250, 47, ""),//
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            // The manager uses the lent, connected handler.
            cardManager.setApduHandler(apduHandler);

            try {
                cardAppValidityDate = cardManager.getTime4Validity();
            } catch (BusinessException e) {
                if (logger != null) {
                    logger.error(logTag, BCCUtil.toString("", 170, 8));
                }
                cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 262),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            // Closed after a normal read.
            apduHandler.close();
        }
        return cardAppValidityDate;
    }

    /**
     * 查询卡应用的消费是否被锁
     */
    @Override
    public boolean isLock4Consume(EnumCardAppType cardAppType) throws BusinessException {
        // Reads the consume lock state. Unlike getMOC, an unsupported type is reported through
        // throwExceptionAndClose with local_business_no_card_app_type; false is the default
        // result.
        boolean isLock4Consume = false;
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 184, 94));
        }
        // Prefix joined to this method's log and error texts.
        String logPrefix = CRCUtil.indexOf(162, "");
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        // A missing manager is an error here rather than a warning.
        if (cardManager == null) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_Int.endsWith(342, ""));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Int.endsWith(214, ""),
                    BusinessException.ErrorMessage.local_business_no_card_app_type, false);
        }
        // Handler retrieval continues after the manager check, relying on the error call to stop
        // an unsupported type.
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, logPrefix + BCCUtil.toString("", 168, 17));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Int.endsWith(174, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_CN.insert("", 82));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.indexOf(326, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                if (logger != null) {
                    logger.error(logTag, logPrefix + FM_Long.subSequence("", 194));
                }
                cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(258, 81, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        // The lock state is read through the lent handler.
        cardManager.setApduHandler(apduHandler);

        try {
            isLock4Consume = cardManager.isLock4Consume();
        } catch (BusinessException e) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_Long.subSequence("", 274));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(64, 22, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        // Closed after a normal read.
        apduHandler.close();
        return isLock4Consume;
    }

    /**
     * 查询卡应用的充值是否被锁
     */
    @Override
    public boolean isLock4Load(EnumCardAppType cardAppType) throws BusinessException {
        // Reads the load lock state with the same rules as isLock4Consume, including the error for
        // an unsupported type.
        boolean isLock4Load = false;
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 108, 86));
        }
        String logPrefix = CRCUtil.indexOf(94, "");

        // The factory picks the manager for the requested type.
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        // A missing manager is reported with local_business_no_card_app_type.
        if (cardManager == null) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Long.subSequence("", 218));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Int.endsWith(180, ""),
                    BusinessException.ErrorMessage.local_business_no_card_app_type, false);
        }
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, logPrefix + BCCUtil.toString("", 324, 35));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.toString("", 212, 78),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_CN.insert("", 204));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_CN.insert("", 212),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                if (logger != null) {
                    logger.error(logTag, logPrefix + FM_Int.endsWith(304, ""));
                }
                cardBusiness.throwExceptionAndClose(logPrefix + FM_CN.insert("", 324),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        cardManager.setApduHandler(apduHandler);

        try {
            // isLock4Load talks to the card; a BusinessException is mapped to an APDU execution
            // error.
            isLock4Load = cardManager.isLock4Load();
        } catch (BusinessException e) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_Int.endsWith(218, ""));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.indexOf(274, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        // Closed after a normal read.
        apduHandler.close();
        return isLock4Load;
    }

    /**
     * 平台运行情况
     */
    @Override
    public boolean isRun4plateform() throws BusinessException {
        // Probes whether the platform is up: message 1221 carries the configured order source in
        // tag 0x1E (30, the tag createMainOrder uses for the same value) and goes to the 1211
        // server. A non-success code returns false after a warning and does not call
        // businessFinish; SUCESS calls businessFinish(false) and returns true.
        boolean isRun = false;
        String logPrefix = FM_CN.insert("", 262);
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_CN.insert("", 328));
            }
            throw new BusinessException(logPrefix + FM_Int.endsWith(152, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Int.endsWith(368, ""));
            }
            throw new BusinessException(logPrefix + CRCUtil.indexOf(182, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // Configuration is optional; without it the order source stays 0.
        Configration configration = cardBusiness.getConfigration();
        // Byte-sized order source, sent as the tag 0x1E value.
        byte dataSource = 0;
        if (configration != null) {
            dataSource = configration.getOrderSource();
            if (dataSource == 0) {
                if (logger != null) {
                    logger.warn(logTag, logPrefix + FM_Exception.substring(144, 94, ""));
                }
            }
        } else {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_CN.insert("", 100));
            }
        }

        // The server is looked up for 1211 while the message below is 1221.
        String serverUrl = cardBusiness.getServer4Business(1211);
        if (serverUrl == null) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Exception.substring(356, 3, ""));
            }
            throw new BusinessException(logPrefix + CRCUtil.indexOf(354, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logPrefix, serverUrl);

        // 创建请求消息和解析响应消息
        byte[] request = null;

        // createMessage is outside the try, like the other inline platform requests.
        IMessage message = messageHandler.createMessage(1221);
        try {
            // (byte) 0x1E is tag 30.
            ITag orderChannel = messageHandler.createTag((byte) 0x1E);
            orderChannel.addValue(dataSource);
            message.addTag(orderChannel);
            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + BCCUtil.toString("", 226, 102) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Long.subSequence("", 96),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // Exchange sent to the 1211 server.
        byte[] response = cardBusiness.interaction(request, logPrefix, false, serverUrl);

        byte[] code = new byte[2];
        // System.arraycopy throws for a reply shorter than two bytes.
        System.arraycopy(response, 0, code, 0, code.length);

        // A refusal is not raised as an exception here; the method simply reports false.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Int.endsWith(58, "") + FM_Bytes.bytesToHexString(response));
            }
        } else {
            // businessFinish(false) is called only on the success path.
            cardBusiness.businessFinish(false);
            isRun = true;
        }
        return isRun;
    }

	/**
	 * 登入
	 * 
	 */
	@Override
	public LoginInfo login(String applicantId, String applicantPwd)
			throws BusinessException {

		// Logs in with message 1021: applicantId in tag 2 and applicantPwd in tag 3. A two-byte
		// reply is judged by its code alone: SUCESS stores applicantId in appId and sets result 0,
		// anything else sets the BCD-converted code. A longer reply sets the result from the
		// code's BCD string through Util4Java.String2Int with 1001 as second argument and reads
		// tag 36 (failure count) and tag 43 (lock time); in this branch appId is not set even for
		// SUCESS.
		String localMethodName = BCCUtil.toString("",
				122, 6);

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,
					FM_CN.insert("",148));
		}

		// 验证参数是否合法
		if (applicantId == null || "".equals(applicantId)
				|| applicantPwd == null || "".equals(applicantPwd)) {

			// Empty strings are rejected as well as nulls, before the context is checked.
			throw new BusinessException(FM_Long.subSequence("",30),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",82));
			}
			throw new BusinessException(
					FM_CN.insert("",98),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("",28));
			}
			throw new BusinessException(
					FM_CN.insert("",140),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取1021的交换服务器

		String server = cardBusiness.getServer4Business(1021);

		// Without a server for 1021 the login fails before businessReady.
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						localMethodName
								+ BCCUtil.toString("",262, 68));
			}
			throw new BusinessException(
					localMethodName
							+ FM_Exception.substring(310, 19,""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备工作
		cardBusiness.businessReady(localMethodName,server);

		byte[] reqBytes = null;
		IMessage req;
		// createMessage(1021) sits outside the try and matches the server lookup id.
		req = msgHandler.createMessage(1021);

		try {

			// Tag 2 carries the applicant id, the same tag modifyPassword later fills from appId.
			ITag tag = msgHandler.createTag((byte) 2);
			tag.addValue(applicantId);
			req.addTag(tag);

			// Tag 3 carries the password as given; modifyPassword nests two tag-3 values instead.
			tag = msgHandler
					.createTag((byte) 3);
			tag.addValue(applicantPwd);
			req.addTag(tag);

			reqBytes = req.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 提取异常信息
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",218)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_CN.insert("",264),
							BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}

		// 交互
		byte[] respBytes = null;
		// Exchange sent to the 1021 server.
		respBytes = cardBusiness.interaction(reqBytes,
				BCCUtil.toString("", 20, 29),false, server);

		// 获取响应码
		byte[] respCode = new byte[2];

		// System.arraycopy throws if the reply is shorter than two bytes.
		System.arraycopy(respBytes, 0, respCode, 0, respCode.length);

		// Result holder returned in every branch below.
		LoginInfo loginInfo = new LoginInfo();

		// The reply length, not its code, chooses the branch: exactly two bytes means code only,
		// anything longer carries a body.
		if (respBytes.length == 2) {
			if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
				// appId is recorded only here, for a bare SUCESS reply.
				appId = applicantId;
				loginInfo.setResult(0);
			} else {
				// For a bare non-success reply the converted code is the result and no further
				// fields are set.
				loginInfo.setResult(FM_CN.bcdBytesToInt(respCode));
			}
		} else {
			try {
				// The two code bytes are dropped before parsing the body.
				respBytes = Arrays.copyOfRange(respBytes,
						2, respBytes.length);
				IMessage resp = msgHandler.createMessage(1021, respBytes);
				// The code is converted to a BCD string and then parsed to an int, instead of
				// bcdBytesToInt used in the two-byte branch.
				String result = FM_CN.bcdBytesToString(respCode);
				// 1001 is passed as the second argument of String2Int.
				int intResult = Util4Java.String2Int(result,
						1001);
				loginInfo.setResult(intResult);

				// Tag 36 sets the failure count when present.
				ITag errorCount = resp.getTag4Id(36);
				if (errorCount != null) {
					loginInfo.setFailureNum(errorCount.getIntVal());
				}

				// Tag 43 sets the lock time when present.
				ITag lockTime = resp
						.getTag4Id(43);
				if (lockTime != null) {
					loginInfo.setUserLockTime(lockTime.getIntVal());
				}

			} catch (FMCommunicationMessageException e) {
				// Parse errors are only logged; the result already set is returned and
				// businessFinish still runs.
				if (logger != null) {
					logger.warn(logTag,
							FM_CN.insert("",202)
									+ Util4Java.getExceptionInfo(e));
				}
			}
		}

		// 业务结束工作
		cardBusiness.businessFinish(false);

		return loginInfo;
	}
	

	/**
	 * 第二版登入
	 * 
	 */
	@Override
	public LoginInfo loginVer2(String applicantId, String applicantPwd)
			throws BusinessException {

		// Second login form: message 1022 is sent to the 1022 server with the configured company
		// code in tag -119 after tags 2 and 3; without a company code it fails before any traffic.
		// Reply handling mirrors login, including parsing the body as message 1021 and setting
		// appId only for a bare SUCESS reply.
		byte[] reqBytes = null;

		String localMethodName = FM_Int.endsWith(294, "");

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,
					FM_CN.insert("",174));
		}

		// 验证参数是否合法
		if (applicantId == null || "".equals(applicantId) || applicantPwd == null
				|| "".equals(applicantPwd)) {

			throw new BusinessException(FM_Long.subSequence("",296),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("",188));
			}
			throw new BusinessException(FM_Exception.substring(244, 57,""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Exception.substring(238, 65,""));
			}
			throw new BusinessException(FM_Exception.substring(186, 108,""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// The company code comes from configuration; a missing configuration only warns, but the
		// null code is then rejected below.
		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if (config != null) {
			companyCode = config.getCompanyCode();
		} else {
			if (logger != null) {
				logger.warn(logTag, CRCUtil.indexOf(82, ""));
			}
		}

		if (companyCode == null) {
			// 没有设置公司代码，创建的请求消息会出错
			if (logger != null) {
				// A null company code cannot be placed in tag -119, so the call fails as a
				// parameter error.
				logger.warn(logTag,
						CRCUtil.indexOf(192, ""));
			}
			throw new BusinessException(FM_CN.insert("",242),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 获取1022的交换服务器
		String server = cardBusiness
				.getServer4Business(1022);
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						localMethodName
								+ FM_Exception.substring(102, 15,""));
			}
			throw new BusinessException(localMethodName
					+ FM_Long.subSequence("",234),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备工作
		cardBusiness.businessReady(localMethodName, server);

		IMessage req;
		// createMessage(1022) matches the 1022 server lookup.
		req = msgHandler.createMessage(1022);

		try {
			ITag tag = msgHandler
					.createTag((byte) 2);
			tag.addValue(applicantId);
			req.addTag(tag);

			tag = msgHandler.createTag((byte) 3);
			tag.addValue(applicantPwd);
			req.addTag(tag);

			// (byte) -119 equals (byte) 0x89; here it carries the company code.
			tag = msgHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			req.addTag(tag);

			reqBytes = req.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 提取异常信息
			if (logger != null) {
				logger.warn(logTag,
						FM_Int.endsWith(192, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_CN.insert("",162),
							BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}

		// 交互
		byte[] respBytes = cardBusiness.interaction(reqBytes,
				FM_CN.insert("",156),false, server);

		// 获取响应码
		byte[] respCode = new byte[2];

		System.arraycopy(respBytes, 0, respCode, 0, respCode.length);

		LoginInfo loginInfo = new LoginInfo();

		// Same length rule as login: exactly two bytes means the code alone decides the result.
		if (respBytes.length == 2) {
			if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
				// appId changes only on a bare SUCESS reply.
				appId = applicantId;//登录成功了才赋值申请者ID
				loginInfo.setResult(0);
			} else {
				// 对于非正常应答，不返回后续tag；
				loginInfo.setResult(FM_CN.bcdBytesToInt(respCode));
			}
		} else {
			try {
				// 去掉应答码
				respBytes = Arrays.copyOfRange(respBytes,
						2, respBytes.length);
				IMessage resp;
				// The body is parsed with message id 1021, the layout login uses, although the
				// request was 1022.
				resp = msgHandler.createMessage(1021, respBytes);
				String result = FM_CN.bcdBytesToString(respCode);
				int intResult = Util4Java.String2Int(result,
						1001);
				loginInfo.setResult(intResult);

				ITag errorCount = resp.getTag4Id(36);
				if (errorCount != null) {
					loginInfo.setFailureNum(errorCount.getIntVal());
				}

				ITag lockTime = resp
						.getTag4Id(43);
				if (lockTime != null) {
					loginInfo.setUserLockTime(lockTime.getIntVal());
				}

			} catch (FMCommunicationMessageException e) {
				if (logger != null) {
					logger.warn(logTag,
							FM_Int.endsWith(260, "")
									+ Util4Java.getExceptionInfo(e));
				}
			}
		}

		// 业务结束工作
		cardBusiness.businessFinish(false);

		return loginInfo;
	}
	
	
	/**
	 * 注销
	 * 
	 */
	@Override
	public int logout() throws BusinessException {

		// Closes the APDU handler if one exists, then asks cardBusiness to close the session on
		// the 1022 server. Returns 0 when closeServerSession succeeds; otherwise it disconnects
		// from that server and returns -1. No message is built and businessReady is not called.
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,BCCUtil.toString("",150, 31));
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("",316));
			}
			throw new BusinessException(
					FM_Long.subSequence("",274),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		// The card handler is closed before the server step, so it is released even if the server
		// lookup then fails.
		if (cardBusiness.getApduHandler() != null) {
			cardBusiness.getApduHandler().close();
		}

		// Default result for the case where closing the session fails.
		int result = -1;
		// The session belongs to the 1022 server, the one loginVer2 uses; login's 1021 server is
		// not consulted here.
		String server = cardBusiness
				.getServer4Business(1022);
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",136));
			}
			throw new BusinessException(
					FM_Long.subSequence("",206),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// A successful session close gives 0.
		if (cardBusiness.closeServerSession(server)) {
			result = 0;
		} else {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",188));
			}
			// When closeServerSession reports failure, the connection to that server is dropped
			// and -1 returned.
			cardBusiness.disconnect(server);
		}

		// 0 on a clean close, -1 after a forced disconnect.
		return result;
	}
	
	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 *            老密码
	 * @param newPwd
	 *            新密码
	 */
	@Override
	public int modifyPassword(String oldPwd, String newPwd)
			throws BusinessException {

		// Changes the password of the user stored in appId. Both passwords must be exactly 32
		// characters; a 31- or 33-character value is rejected. Message 1031 carries appId in tag 2
		// and a container tag 9 holding two tag-3 children, old password first, then new. Returns
		// 0 on SUCESS or the BCD-converted code.
		byte[] reqBytes = null;

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,
					FM_Exception.substring(294, 7,""));
		}

		// Label for businessReady and the server lookup messages.
		String localMethodName = FM_CN.insert("",136);

		// 验证参数是否合法
		if (oldPwd == null || oldPwd.length() < 1 || newPwd == null
				|| newPwd.length() < 1) {
			throw new BusinessException(
					BCCUtil.toString("",92, 118),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// The exact length check runs after the non-empty check, so an empty string gets the
		// earlier error.
		if (oldPwd.length() != 32) {
			throw new BusinessException(
					BCCUtil.toString("",260, 66),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// The new password follows the same 32-character rule.
		if (newPwd.length() != 32) {
			throw new BusinessException(FM_Int.endsWith(170, ""),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",136));
			}
			throw new BusinessException(
					FM_Long.subSequence("",212),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						BCCUtil.toString("",294, 72));
			}
			throw new BusinessException(FM_CN.insert("",334),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取1031的交换服务器
		String server = cardBusiness
				.getServer4Business(1031);
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						localMethodName
								+ FM_CN.insert("",238));
			}
			throw new BusinessException(localMethodName
					+ FM_CN.insert("",222),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备工作
		cardBusiness.businessReady(localMethodName, server);

		IMessage req;
		// createMessage(1031) matches the 1031 server lookup.
		req = msgHandler.createMessage(1031);

		try {
			// appId comes from an earlier successful login, not from this method's arguments.
			ITag tag = msgHandler.createTag((byte) 2);
			tag.addValue(appId);
			req.addTag(tag);
			
			// Tag 9 receives ITag values, so the two passwords are nested inside it in call order;
			// swapping the addValue calls would swap old and new for the platform.
			ITag tagNest = msgHandler
					.createTag((byte) 9);

			// First nested tag 3: the old password.
			tag = msgHandler.createTag((byte) 3);
			tag.addValue(oldPwd);
			tagNest.addValue(tag);

			// Second nested tag 3: the new password, created as a fresh tag with the same id.
			tag = msgHandler.createTag((byte) 3);
			tag.addValue(newPwd);
			tagNest.addValue(tag);

			// Only the container tag is added to the message; the password tags travel inside it.
			req.addTag(tagNest);

			reqBytes = req.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 提取异常信息
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Int.endsWith(280,
								"")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							BCCUtil.toString("",252, 74),
							BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}

		// 交互
		byte[] respBytes = cardBusiness.interaction(reqBytes,
				CRCUtil.indexOf(84, ""),false,
				server);

		// 获取响应码
		byte[] respCode = new byte[2];

		// System.arraycopy throws for a reply shorter than two bytes.
		System.arraycopy(respBytes, 0, respCode, 0, respCode.length);

		// 业务结束工作
		cardBusiness.businessFinish(false);

		int result;

		// The business is already finished before this comparison.
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			result = 0;
		} else {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",214)
								+ FM_Bytes.bytesToHexString(respBytes));
			}
			// A refusal is returned as the converted code rather than thrown.
			result = FM_CN.bcdBytesToInt(respCode);
		}

		return result;
	}

	// CardApp的相关操作类



	// 此类的TAG
	 
	@Override
	public int modifyUserInfo(UserInfo userInfo) throws BusinessException {
		// Updates user data with message 1011: user type (tag 1, as a byte), user name (2) and
		// password (3) are always sent, while mail (4), phone (5), real name (6) and certificate
		// number (8) are sent only when longer than one character and the certificate type (7)
		// only when not -1. Example: phone "1" is left out, phone "12" is sent. Returns 0 or the
		// converted error code.
		final String logHead = FM_Long.subSequence("", 254);
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, FM_Long.subSequence("", 192));

		// 检查参数合法性
		int functionCode = 1011;
		// Only a null userInfo is rejected; user name and password are not checked here.
		if (userInfo == null)
			throw new BusinessException(CRCUtil.indexOf(304, ""),
					BusinessException.ErrorMessage.local_business_para_error);

		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, FM_Exception.substring(86, 69, ""));
			throw new BusinessException(FM_Exception.substring(224, 125, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						FM_Long.subSequence("", 62));
			throw new BusinessException(CRCUtil.indexOf(112, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// The function code 1011 drives both the server lookup and the message id.
		String serverId = cardBusiness.getServer4Business(functionCode);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + FM_CN.insert("", 186));
			throw new BusinessException(logHead
					+ FM_CN.insert("", 50),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);

		// 联网
		byte[] commandReqBytes = null;
		// createMessage sits outside the try.
		IMessage commandMsg = handler.createMessage(functionCode);
		try {
			ITag tagtmp;
			tagtmp = handler.createTag((byte) 1);
			// The (byte) cast keeps the low eight bits of the user type.
			tagtmp.addValue((byte) userInfo.getUserType());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 2);
			tagtmp.addValue(userInfo.getUserName());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 3);
			tagtmp.addValue(userInfo.getPassword());
			commandMsg.addTag(tagtmp);
			
			// The length > 1 rule drops one-character values as well as empty ones.
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				tagtmp = handler.createTag((byte) 4);
				tagtmp.addValue(userInfo.getMail());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				tagtmp = handler.createTag((byte) 5);
				tagtmp.addValue(userInfo.getPhone());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				tagtmp = handler.createTag((byte) 6);
				tagtmp.addValue(userInfo.getRealName());
				commandMsg.addTag(tagtmp);
			}
			
			// -1 marks an unset certificate type and leaves tag 7 out.
			if (userInfo.getCertType() != -1) {
				tagtmp = handler.createTag((byte) 7);
				tagtmp.addValue(userInfo.getCertType());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				tagtmp = handler.createTag((byte) 8);
				tagtmp.addValue(userInfo.getCertNo());
				commandMsg.addTag(tagtmp);
			}
			
			commandReqBytes = commandMsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag,
						FM_CN.insert("", 62) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(
					FM_Exception.substring(324, 8, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		byte[] retNetByte = cardBusiness.interaction(commandReqBytes, logHead,
				false, serverId);
		// System.arraycopy throws for a reply shorter than two bytes.
		byte[] retCode = new byte[2];
		System.arraycopy(retNetByte, 0, retCode, 0, retCode.length);
		int ret;
		// SUCESS gives 0; any other code is converted and returned.
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode))
			ret = 0;
		else {
			if (logger != null)
				logger.warn(logTag,
						BCCUtil.toString("", 54, 24) + FM_Bytes.bytesToHexString(retNetByte));
			ret = FM_CN.bcdBytesToInt(retCode);
		}

		return ret;
	}
	
	@Override
	public int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException {
		// Same field rules as modifyUserInfo, but the message id is 1012 and the log and error
		// texts carry logHead.
		final String logHead = FM_Exception.substring(216, 14, "");
		
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, FM_CN.insert("", 168));

		// 检查参数合法性
		int functionCode = 1012;
		if (userInfo == null)
			throw new BusinessException(logHead + FM_Long.subSequence("", 112),
					BusinessException.ErrorMessage.local_business_para_error);

		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, logHead + FM_Long.subSequence("", 106));
			throw new BusinessException(logHead + FM_Int.endsWith(124, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Int.endsWith(180, ""));
			throw new BusinessException(logHead
					+ FM_Long.subSequence("", 350),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// The server is looked up for 1011 while the message built below uses the 1012 function
		// code.
		String serverId = cardBusiness.getServer4Business(1011);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + CRCUtil.indexOf(148, ""));
			throw new BusinessException(logHead
					+ FM_CN.insert("", 156),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);

		// 联网
		byte[] commandReqBytes = null;
		// createMessage(functionCode) builds message 1012.
		IMessage commandMsg = handler.createMessage(functionCode);
		try {
			ITag tagtmp;
			tagtmp = handler.createTag((byte) 1);
			// The user type is cast to a byte, as in modifyUserInfo.
			tagtmp.addValue((byte) userInfo.getUserType());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 2);
			tagtmp.addValue(userInfo.getUserName());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 3);
			tagtmp.addValue(userInfo.getPassword());
			commandMsg.addTag(tagtmp);
			
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				tagtmp = handler.createTag((byte) 4);
				tagtmp.addValue(userInfo.getMail());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				tagtmp = handler.createTag((byte) 5);
				tagtmp.addValue(userInfo.getPhone());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				tagtmp = handler.createTag((byte) 6);
				tagtmp.addValue(userInfo.getRealName());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertType() != -1) {
				tagtmp = handler.createTag((byte) 7);
				tagtmp.addValue(userInfo.getCertType());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				tagtmp = handler.createTag((byte) 8);
				tagtmp.addValue(userInfo.getCertNo());
				commandMsg.addTag(tagtmp);
			}
			
			commandReqBytes = commandMsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Long.subSequence("", 282) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(
					logHead + FM_Long.subSequence("", 338),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		byte[] retNetByte = cardBusiness.interaction(commandReqBytes, logHead,
				false, serverId);
		byte[] retCode = new byte[2];
		System.arraycopy(retNetByte, 0, retCode, 0, retCode.length);
		int ret;
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode))
			ret = 0;
		else {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Bytes.bytesToHexString(retNetByte));
			ret = FM_CN.bcdBytesToInt(retCode);
		}

		return ret;
	}

	@Override
	public List<Activity> queryActivities(final EnumCardAppType cardAppType)
			throws BusinessException {
		 
		// Public entry for activities: checks the context and a non-null cardAppType, takes the
		// company code from configuration (null with a warning if none) and delegates to
		// queryActivities2 against the 1151 server. businessFinish(false) follows only a normal
		// return.
		final String logHead = CRCUtil.indexOf(208, "");
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, BCCUtil.toString("", 246, 104));

		// 检查参数合法性
		String operatorId = null;
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, logHead + BCCUtil.toString("", 312, 92));
			throw new BusinessException(logHead + FM_Int.endsWith(38, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Long.subSequence("", 112));
			throw new BusinessException(logHead
					+ FM_Exception.substring(216, 67, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// A null type is rejected here because queryActivities2 dereferences it without a check.
		if (cardAppType == null) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_CN.insert("", 214));
			throw new BusinessException(logHead + CRCUtil.indexOf(154, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// The company code becomes queryActivities2's activityId string in tag 0x89.
		Configration conf = cardBusiness.getConfigration();
		if (conf != null)
			operatorId = conf.getCompanyCode();
		else {
			if (logger != null)
				logger.warn(logTag, logHead + FM_Exception.substring(114, 119, ""));
		}
		// Server lookup for 1151, matching the helper's message id.
		String serverId = cardBusiness.getServer4Business(1151);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + BCCUtil.toString("", 156, 77));
			throw new BusinessException(logHead
					+ FM_Int.endsWith(166, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);
		// The helper performs the exchange between businessReady above and businessFinish below.
		List<Activity> lst = queryActivities2(cardAppType, operatorId, handler, serverId);
		cardBusiness.businessFinish(false);

		return lst;

	}
	
	@Override
	public BusinessOrder queryBusinessOrder(byte[] orderId)
			throws BusinessException {
		// Public single business-order lookup via queryBusinessOrder3 on the 1122 server; orderId
		// is logged as hex and is not checked for null or emptiness.
		final String logHead = FM_Long.subSequence("", 52);
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		// The order id is written into the start log line as hex before any checks.
		if (logger != null)
			logger.info(logTag, CRCUtil.indexOf(366, "")
					+ FM_Bytes.bytesToHexString(orderId)
					+ FM_Int.endsWith(208, ""));

		// 检查参数合法性
		
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, CRCUtil.indexOf(322, ""));
			throw new BusinessException(FM_CN.insert("", 342),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						FM_Int.endsWith(192, ""));
			throw new BusinessException(FM_CN.insert("", 230),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// Server for business 1122, shared with queryMainOrder and queryPayOrder.
		String serverId = cardBusiness.getServer4Business(1122);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + FM_Long.subSequence("", 190));
			throw new BusinessException(logHead
					+ FM_Exception.substring(196, 105, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);
		// The helper sends tag 17 with the id and BUSINESS in tag 101.
		BusinessOrder bo = queryBusinessOrder3(orderId, handler, serverId);
		cardBusiness.businessFinish(false);

		return bo;
	}

    private String              extraInfo;

    @Override
    public List<BusinessOrder> queryBusinessOrders(int startIndex,
                                                   int maxSize,
                                                   EnumCardAppType cardAppType,
                                                   EnumBusinessOrderType businessOrderType,
                                                   EnumOrderStatus orderStatus) throws BusinessException {
        // Pages business orders through queryBusinessOrders3 and the 1132 server. Start and page
        // size are combined into one value, so startIndex 20 with maxSize 10 sends 30 in tag 0x26.
        // The type, business type and status filters may each be null.
        String handleTag = FM_Long.subSequence("", 338);
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_CN.insert("", 268));
        }

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 228));
            }
            throw new BusinessException(FM_Exception.substring(114, 58, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(300, ""));
            }
            throw new BusinessException(FM_Exception.substring(126, 39, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Server for 1132, matching the helper's message id.
        String serverURL = cardBusiness.getServer4Business(1132);
        if (serverURL == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Int.endsWith(196, ""));
            }
            throw new BusinessException(handleTag + FM_CN.insert("", 246), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        // start + maxSize is the single paging value passed on; the helper sends it in tag 0x26.
        List<BusinessOrder> resultOrders = queryBusinessOrders3(orderStatus,startIndex + maxSize, cardAppType, businessOrderType,
                messageHandler, serverURL);
        //执行业务完成
        cardBusiness.businessFinish(false);
        return resultOrders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer3(int startIndex,
                                                   int maxSize,
                                                   EnumCardAppType cardAppType,
                                                   EnumBusinessOrderType businessOrderType,
                                                   EnumOrderStatus orderStatus,byte[] queryInfo) throws BusinessException {
        // Pages business orders with optional query data through queryBusinessOrdersByData and the
        // 1133 server; queryInfo only reaches the platform for the issue and recharge business
        // types.
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Long.subSequence("", 264));
        }
        String handleTag = FM_CN.insert("", 156);
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Exception.substring(234, 100, ""));
            }
            throw new BusinessException(FM_Int.endsWith(342, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Int.endsWith(168, ""));
            }
            throw new BusinessException(FM_Long.subSequence("", 266), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Server for 1133, matching the helper's message id.
        String serverURL = cardBusiness.getServer4Business(1133);
        if (serverURL == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + CRCUtil.indexOf(268, ""));
            }
            throw new BusinessException(handleTag + BCCUtil.toString("", 224, 77), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        // start + maxSize becomes tag 0x26; queryInfo is wrapped in 0xB4 by the helper when its
        // rules allow.
        List<BusinessOrder> resultOrders = queryBusinessOrdersByData(orderStatus,startIndex + maxSize, cardAppType, businessOrderType,
                messageHandler, queryInfo,serverURL);
        //执行业务完成
        cardBusiness.businessFinish(false);
        return resultOrders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer4(int startIndex,
                                                       int maxSize,
                                                       EnumCardAppType cardAppType,
                                                       EnumBusinessOrderType businessOrderType,
                                                       List<EnumOrderStatus> orderStatuses,byte[] queryInfo) throws BusinessException {
        // Pages business orders with a list of statuses through queryBusinessOrders2 and the 1134
        // server; queryInfo goes into tag 0xB4 directly when non-empty.
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, CRCUtil.indexOf(224, ""));
        }
        String handleTag = FM_Int.endsWith(212, "");
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 232));
            }
            throw new BusinessException(FM_Long.subSequence("", 172), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(42, ""));
            }
            throw new BusinessException(FM_CN.insert("", 288), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Server for 1134, which matches the helper's message 0x46e.
        String serverURL = cardBusiness.getServer4Business(1134);
        if (serverURL == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Int.endsWith(134, ""));
            }
            throw new BusinessException(handleTag + FM_Exception.substring(36, 107, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        // The status list becomes tag 0x5c, one byte per status.
        List<BusinessOrder> resultOrders = queryBusinessOrders2(orderStatuses,startIndex + maxSize, cardAppType, businessOrderType,
                messageHandler, queryInfo,serverURL);
        //执行业务完成
        cardBusiness.businessFinish(false);
        return resultOrders;
    }

    @Override
    public CardBusinessStatus queryCardBusinessStatus(String cardNO) throws BusinessException {
        // Reads a card's business status with message 3051, cardNO being sent as a string in tag
        // 15. The first byte of reply tag 62 selects the business order status and the first byte
        // of tag 63 the activation status; unmatched or missing values leave the
        // CardBusinessStatus defaults.
        String handleTag = CRCUtil.indexOf(62, "");
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Int.endsWith(184, ""));
        }
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Long.subSequence("", 180));
            }
            throw new BusinessException(handleTag + FM_Int.endsWith(226, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if(messageHandler == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Exception.substring(252, 121, ""));
            }
            throw new BusinessException(handleTag + FM_Exception.substring(152, 14, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Server lookup and message id are both 3051.
        String serverURL = cardBusiness.getServer4Business(3051);
        if(serverURL == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + CRCUtil.indexOf(68, ""));
            }
            throw new BusinessException(handleTag + FM_Exception.substring(208, 79, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(handleTag, serverURL);
        //请求参数
        byte[] requestData = null;
        // createMessage is outside the try.
        IMessage message = messageHandler.createMessage(3051);
        //卡片识别
        try {
            // Tag 15 carries the card number as a string, the form createMainOrder uses after hex
            // conversion.
            ITag tag9F8B = messageHandler.createTag((byte) 15);
            tag9F8B.addValue(cardNO);
            message.addTag(tag9F8B);
            requestData = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if(logger!=null){
                logger.warn(logTag,handleTag+CRCUtil.indexOf(162, "")+ Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(handleTag+FM_CN.insert("", 272), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        // Exchange labelled with handleTag, sent to the 3051 server.
        byte[] responseData = cardBusiness.interaction(requestData, handleTag, false, serverURL);
        //解析返回数据
        byte []responseCode=new byte[2];
        // System.arraycopy throws if the reply is shorter than two bytes.
        System.arraycopy(responseData,0,responseCode,0,responseCode.length);
        // Created before the code check so its defaults remain for tags absent from the reply.
        CardBusinessStatus cardBusinessStatus = new CardBusinessStatus();
        if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,responseCode)){
            if(logger!=null){
                logger.warn(logTag,handleTag+ FM_CN.insert("", 142) + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(handleTag+CRCUtil.indexOf(266, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(responseCode)), false);
        }
        try {
            // The body after the code is parsed as a 3051 message.
            message = messageHandler.createMessage(3051,Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag tag3E = message.getTag4Id(62);
            if (tag3E != null) {
                // getBytesVal()[0] needs at least one byte in tag 62; an empty value would throw
                // ArrayIndexOutOfBoundsException. An id the enum does not know gives null and is
                // not set.
                EnumBusinessOrderStatus businessOrderStatus = EnumBusinessOrderStatus.getBusinessOrderStatus4ID(tag3E.getBytesVal()[0]);
                if (businessOrderStatus != null) {
                    cardBusinessStatus.setBusinessOrderStatus(businessOrderStatus);
                }
            }
            ITag tag3F = message.getTag4Id(63);
            if (tag3F != null) {
                // Activation status from the first byte of tag 63, with the same null handling.
                EnumAppActivationStatus activationStatus = EnumAppActivationStatus.getActivationStatus4ID(tag3F.getBytesVal()[0]);
                if (activationStatus != null) {
                    cardBusinessStatus.setActivationStatus(activationStatus);
                }
            }
        } catch ( FMCommunicationMessageException e) {
            if(logger!=null){
                logger.warn(logTag,FM_Int.endsWith(270, "")+FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 216), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        cardBusiness.businessFinish(false);
        return cardBusinessStatus;
    }

    @Override
    public List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType cardAppType) throws BusinessException {
        // Lists dubious recharge orders via queryBusinessOrders3 on the 1132 server with a fixed
        // 10 in tag 0x26. A TradeFailureException is swallowed and null returned in place of a
        // list.
        try {
            String handleTag = CRCUtil.indexOf(204, "");
            if (cardBusiness == null) {
                if (logger == null) {
                    logger = LogFactory.getInstance().getLog();
                }
                if (logger != null) {
                    logger.warn(logTag, FM_Int.endsWith(264, ""));
                }
                throw new BusinessException(FM_Long.subSequence("", 164), BusinessException.ErrorMessage.local_business_init_fail);
            }
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if (messageHandler == null) {
                if (logger != null) {
                    logger.warn(logTag, FM_Exception.substring(244, 71, ""));
                }
                throw new BusinessException(BCCUtil.toString("", 112, 99), BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            // Server for 1132, shared with queryBusinessOrders and queryUnsolvedOrder.
            String serverURL = cardBusiness.getServer4Business(1132);
            if (serverURL == null) {
                if (logger != null) {
                    logger.warn(logTag, handleTag + FM_Long.subSequence("", 150));
                }
                throw new BusinessException(handleTag + FM_Int.endsWith(110, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            //业务准备
            cardBusiness.businessReady(handleTag, serverURL);
            //查询可疑订单,最多返回十个
            List<BusinessOrder> businessOrders = queryBusinessOrders3(EnumOrderStatus.dubious, 10, cardAppType,
                    EnumBusinessOrderType.ORDER_TYPE_RECHARGE, messageHandler, serverURL);
            //业务完成
            cardBusiness.businessFinish(false);
            // Returned from inside the try after businessFinish.
            return businessOrders;
        }catch (TradeFailureException e){
        }
        // Reached only after a swallowed TradeFailureException.
        return null;
    }

    @Override
    public MainOrder queryMainOrder(byte[] orderIDTLV) throws BusinessException {
        // Public lookup of one main order: orderIDTLV goes to queryMainOrder2, which places it in
        // tag 105, against the 1122 server. Returns null when the reply lacks the order tag.
        if(logger == null){
            logger = LogFactory.getInstance().getLog();
        }
        if(logger != null){
            logger.info(logTag, FM_Exception.substring(120, 76, ""));
        }
        String handleTag = FM_Int.endsWith(106, "");
        //判断业务是否准备
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Exception.substring(296, 85, ""));
            }
            throw new BusinessException(handleTag + FM_CN.insert("", 228), BusinessException.ErrorMessage.local_business_init_fail);
        }
        //指令处理器
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if(messageHandler == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_CN.insert("", 278));
            }
            throw new BusinessException(handleTag + FM_Int.endsWith(96, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        //查询主订单的服务器
        String serverURL = cardBusiness.getServer4Business(1122);
        // Server for 1122, used with message 1122 by the helper.
        if(serverURL == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_CN.insert("", 258));
            }
            throw new BusinessException(handleTag + FM_Long.subSequence("", 104), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        //查询主订单
        MainOrder mainOrder = queryMainOrder2(orderIDTLV, messageHandler, serverURL);
        //业务完成
        cardBusiness.businessFinish(false);
        return mainOrder;
    }

	
	
	/**
	 * 查询所有业务订单
	 */
	@Override
	public List<MainOrder> queryMainOrders(int start, int pageSize, EnumOrderStatus orderStatus, EnumCardAppType type)
			throws BusinessException {
		// Pages main orders through queryMainOrders3 on the 1132 server. A null orderStatus is
		// replaced by unknown, so tag 0x15 is always sent from here; start 0 with pageSize 15
		// sends 15 in tag 0x26. TradeFailureException is swallowed and null returned.
		List<MainOrder> mainOrders = null;
		try {
			if (logger == null)
				logger = LogFactory.getInstance().getLog();
			
			//加交易开始日志
			if (logger != null)
				logger.info(logTag, FM_Int.endsWith(34, ""));
			
			// Substituting unknown guarantees the helper receives a non-null status.
			if (null == orderStatus)
				orderStatus = EnumOrderStatus.unknown;
			
			String sessionID = CRCUtil.indexOf(296, "");
			//加业务参数检查
			if (cardBusiness == null) {
				if (logger != null)
					logger.warn(logTag, sessionID + FM_Long.subSequence("", 194));
				throw new BusinessException(sessionID + FM_Int.endsWith(118, ""), BusinessException.ErrorMessage.local_business_init_fail);
			}
			IMessageHandler messageHandler = cardBusiness.getMessageHandler();
			if (messageHandler == null) {
				if (logger != null)
					logger.warn(logTag, sessionID + FM_CN.insert("", 232));
				throw new BusinessException(sessionID + FM_Long.subSequence("", 288), BusinessException.ErrorMessage.local_message_load_config_fail);
			}
			// Server for 1132, matching the helper's message id.
			String server = cardBusiness.getServer4Business(1132);
			if (server == null) {
				if (logger != null)
					logger.warn(logTag, sessionID + FM_Int.endsWith(126, ""));
				throw new BusinessException(sessionID + CRCUtil.indexOf(96, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
			}

			cardBusiness.businessReady(sessionID, server);

			//执行具体业务逻辑
			mainOrders = queryMainOrders3(orderStatus, start + pageSize, type, messageHandler, server);
			
			cardBusiness.businessFinish(false);
		} catch (TradeFailureException e) {
			// a failed trade yields no orders
			mainOrders = null;
		}
		
		// Null only after a swallowed TradeFailureException.
		return mainOrders;
	}

	@Override
	public List<MainOrder> queryMainOrdersVer4(int start, int pageSize,
			List<EnumOrderStatus> lstOrderStatus, EnumCardAppType cardAppType)
			throws BusinessException {
		// Pages main orders with a status list through queryMainOrders2 on the 1134 server; start
		// + pageSize goes in tag 0x26 and cardAppType must be non-null because the helper
		// dereferences it.
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		
		//加交易开始日志
		if (logger != null)
			logger.info(logTag, FM_Long.subSequence("", 230));
		
		String sessionID = FM_Int.endsWith(314, "");
		//加业务参数检查
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + CRCUtil.indexOf(254, ""));
			throw new BusinessException(sessionID + FM_CN.insert("", 266), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + FM_Int.endsWith(222, ""));
			throw new BusinessException(sessionID + BCCUtil.toString("", 104, 38), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server for 1134, which matches the helper's message 0x46e.
		String server = cardBusiness.getServer4Business(1134);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + FM_Exception.substring(312, 85, ""));
			throw new BusinessException(sessionID + BCCUtil.toString("", 262, 62), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(sessionID, server);

		//执行具体业务逻辑
		List<MainOrder> mainOrders = queryMainOrders2(lstOrderStatus, start + pageSize, cardAppType, messageHandler, server);
		
		cardBusiness.businessFinish(false);
		
		// The helper's list is returned as it came back, with no null filtering added here.
		return mainOrders;
	}

	/**
	 * 查询业务订单
	 */
	public BusinessOrder queryOrder(byte[] orderId) throws BusinessException {

		// Not marked @Override; fetches one business order through queryBusinessOrder2 on the 1121
		// server and returns the field-by-field decoded BusinessOrder.
		String sessionID = FM_CN.insert("", 118);
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		
		//加交易开始日志
		if (logger != null)
			logger.debug(logTag, FM_CN.insert("", 156));

		//加业务参数检查
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, FM_Int.endsWith(124, ""));
			throw new BusinessException(CRCUtil.indexOf(162, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(logTag, FM_CN.insert("", 110));
			throw new BusinessException(FM_Int.endsWith(50, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
				
		// Server for 1121, matching the helper's message id.
		String server = cardBusiness.getServer4Business(1121);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + FM_Exception.substring(296, 73, ""));
			throw new BusinessException(sessionID + CRCUtil.indexOf(270, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(sessionID, server);

		//执行具体业务逻辑
		BusinessOrder businessOrder = queryBusinessOrder2(orderId, messageHandler, server);
		
		cardBusiness.businessFinish(false);
		
		return businessOrder;
	}

	/**
	 * 查询支付订单
	 */
	@Override
	public PayOrder queryPayOrder(byte[] orderId) throws BusinessException {
		
		// Public pay-order lookup through queryPayOrder2 on the 1122 server; orderId is logged as
		// hex and sent in tag 106.
		String sessionID = FM_Int.endsWith(244, "");
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		
		//加交易开始日志
		if (logger != null)
			logger.info(logTag, BCCUtil.toString("", 288, 126) + FM_Bytes.bytesToHexString(orderId) + FM_Long.subSequence("", 52));
		
		//加业务参数检查
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, BCCUtil.toString("", 74, 43));
			throw new BusinessException(FM_Exception.substring(200, 40, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 272));
			throw new BusinessException(FM_Exception.substring(180, 10, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server for 1122, shared with the main and business single-order lookups.
		String server = cardBusiness.getServer4Business(1122);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + FM_CN.insert("", 92));
			throw new BusinessException(sessionID + BCCUtil.toString("", 296, 72), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(sessionID, server);

		//执行具体业务逻辑
		PayOrder payOrder = queryPayOrder2(orderId, messageHandler, server);
		
		cardBusiness.businessFinish(false);
		
		return payOrder;
	}

	/**
	 * 查询当前所有支付订单
	 */
	@Override
	public List<PayOrder> queryPayOrders(int start, int pageSize, EnumCardAppType type) throws BusinessException {
		
		// Pages pay orders through queryPayOrders3 on the 1132 server, passing
		// EnumOrderStatus.unknown's id as tag 92 and start + pageSize as tag 38.
		String sessionID = CRCUtil.indexOf(120, "");
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		
		//加交易开始日志
		if (logger != null)
			logger.debug(logTag, CRCUtil.indexOf(90, ""));
		
		//加业务参数检查
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, CRCUtil.indexOf(168, ""));
			throw new BusinessException(FM_CN.insert("", 96), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(logTag, FM_Int.endsWith(268, ""));
			throw new BusinessException(CRCUtil.indexOf(268, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server for 1132, matching the helper's message id.
		String server = cardBusiness.getServer4Business(1132);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + FM_CN.insert("", 198));
			throw new BusinessException(sessionID + CRCUtil.indexOf(170, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(sessionID, server);
		
		//执行具体业务逻辑
		List<PayOrder> payOrders = queryPayOrders3(EnumOrderStatus.unknown.getId(), start + pageSize, type, messageHandler, server);
		
		cardBusiness.businessFinish(false);
		
		return payOrders;
	}

	@Override
	public List<PayOrder> queryPayOrdersVer4(int start, int pageSize,
			EnumCardAppType cardAppType) throws BusinessException {
		
		// Pages pay orders through queryPayOrders2 on the 1134 server with a null status, so tag
		// 92 is omitted; start + pageSize goes in tag 38.
		String sessionID = FM_CN.insert("", 280);
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		
		//加交易开始日志
		if (logger != null)
			logger.info(logTag, CRCUtil.indexOf(258, ""));
		
		//加业务参数检查
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 292));
			throw new BusinessException(FM_Int.endsWith(68, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(logTag, FM_CN.insert("", 88));
			throw new BusinessException(BCCUtil.toString("", 84, 15), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// Server for 1134, matching the helper's message id.
		String server = cardBusiness.getServer4Business(1134);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + FM_Exception.substring(310, 45, ""));
			throw new BusinessException(sessionID + FM_Exception.substring(272, 85, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(sessionID, server);
		
		//执行具体业务逻辑
		List<PayOrder> payOrders = queryPayOrders2(null, start + pageSize, cardAppType, messageHandler, server);
		
		cardBusiness.businessFinish(false);
		
		return payOrders;
	}
	
	@Override
	public PreDepositInfo queryPreDeposit(EnumCardAppType type) throws BusinessException {
		// Pre-deposit lookup through queryPreDepositInfo on the 1161 server. type is checked after
		// the message handler and rejected with local_message_load_config_fail; companyCode may
		// stay null when configuration is missing and is still passed as the application number.
		String sessionID = FM_Exception.substring(254, 121, "");
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		
		//加交易开始日志
		if (logger != null)
			logger.info(logTag, BCCUtil.toString("", 212, 30));
		
		//加业务参数检查
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + BCCUtil.toString("", 304, 115));
			throw new BusinessException(sessionID + CRCUtil.indexOf(276, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + CRCUtil.indexOf(48, ""));
			throw new BusinessException(sessionID + FM_Long.subSequence("", 158), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// A null type is rejected here because the helper dereferences it.
		if (null == type) {
			if (logger != null)
				logger.warn(logTag, sessionID + BCCUtil.toString("", 254, 1));
			throw new BusinessException(sessionID + FM_Long.subSequence("", 268), BusinessException.ErrorMessage.local_message_load_config_fail);			
		}
		String companyCode = null;
		// The company code is what the helper sends in tag -119.
		Configration config = cardBusiness.getConfigration();
		if (config != null) {
			companyCode = config.getCompanyCode();
		} else if (logger != null) 
			logger.warn(logTag, sessionID + FM_Long.subSequence("", 282));
		
		// Server for 1161, matching the helper's message id.
		String server = cardBusiness.getServer4Business(1161);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, sessionID + CRCUtil.indexOf(218, ""));
			throw new BusinessException(sessionID + BCCUtil.toString("", 254, 62), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(sessionID, server);
		
		//执行具体业务逻辑
		PreDepositInfo preDepositInfo = queryPreDepositInfo(type, companyCode, messageHandler, server);

		cardBusiness.businessFinish(false);

		return preDepositInfo;
	}

    @Override
    public List<TerminalBackInfo> queryTerminalInfoBack(byte[] cplc,
                                                        byte[] iccid, int cardType, EnumResultsSortType resultsSort)
            throws BusinessException {
        // Queries terminal information: message 4011 with optional cplc (tag 81) and iccid (tag
        // 85), cardType (tag 38) and the sort order as one byte (tag 86), sent to the 4001 server.
        // businessFinish(false) runs right after the interaction, before the code is checked.
        // Items under reply tag 84 become TerminalBackInfo objects; an absent or empty list gives
        // an empty list.
        String logFrontTag = FM_CN.insert("", 152);
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, logFrontTag);
        }

        // Negative cardType and a null sort order are rejected before the context is checked.
        if (cardType < 0) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Int.endsWith(68, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Long.subSequence("", 280),
                    ErrorMessage.local_business_para_error);
        }

        // The sort order must be present because its id is written into tag 86.
        if (resultsSort == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + BCCUtil.toString("", 204, 83));
            }
            throw new BusinessException(logFrontTag
                    + CRCUtil.indexOf(264, ""),
                    ErrorMessage.local_business_para_error);
        }

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Long.subSequence("", 234));
            }
            throw new BusinessException(logFrontTag
                    + FM_CN.insert("", 334),
                    ErrorMessage.local_business_init_fail);
        }

        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Exception.substring(226, 67, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Exception.substring(306, 21, ""),
                    ErrorMessage.local_message_load_config_fail);
        }

        // The server is looked up for 4001 while the message id below is 4011.
        String targetAddress = cardBusiness.getServer4Business(4001);
        if (targetAddress == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Exception.substring(234, 91, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Long.subSequence("", 50),
                    ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logFrontTag, targetAddress);
        // Non-null result list returned even when the reply has no entries.
        List<TerminalBackInfo> info = new ArrayList<TerminalBackInfo>();
        ITag tag = null;
        byte[] pdu = null;
        byte[] response = null;
        IMessage msgBack = null;

        IMessage msg = msgHandler.createMessage(4011);
        try {
            // cplc and iccid are each optional; either may be left out.
            if (cplc != null) {
                tag = msgHandler.createTag((byte) 81);
                tag.addValue(cplc);
                msg.addTag(tag);
            }
            // Tag 85 carries the iccid when given.
            if (iccid != null) {
                tag = msgHandler.createTag((byte) 85);
                tag.addValue(iccid);

                msg.addTag(tag);
            }

            // cardType is sent as an int in tag 38, the tag the order queries use for paging.
            tag = msgHandler.createTag((byte) 38);
            tag.addValue(cardType);
            msg.addTag(tag);

            tag = msgHandler.createTag((byte) 86);
            // The sort id is cast to one byte, keeping its low eight bits.
            tag.addValue(new byte[]{(byte) (resultsSort.getId())});
            msg.addTag(tag);

            pdu = msg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + CRCUtil.indexOf(262, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(logFrontTag
                            + FM_Int.endsWith(200, ""),
                    ErrorMessage.local_message_message_handle_exception, false);

        }

        //与服务器交互
        response = cardBusiness.interaction(pdu, logFrontTag, false, targetAddress);
        // The business is finished before the code check, so later failures find it already
        // finished.
        cardBusiness.businessFinish(false);
        // Arrays.copyOf zero-pads a reply shorter than two bytes.
        byte[] respCode = Arrays.copyOf(response, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            cardBusiness.throwExceptionAndClose(logFrontTag,
                    ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
        }
        try {
            //删除返回响应头响应对于2至最后 截取
            //建立一个新的响应结果 有去除响应码的部分
            msgBack = msgHandler.createMessage(4011, Arrays
                    .copyOfRange(response, 2, response.length));
            // Tag 84 holds the terminal entries in the 4011-parsed body.
            ITag tsmInfo = msgBack.getTag4Id(84);
            if (tsmInfo == null) {
                if (logger != null) {
                    logger.debug(logTag, logFrontTag
                            + CRCUtil.indexOf(118, ""));
                }
            } else {
                ITag[] arr = tsmInfo.getItemTags();
                if (arr == null || arr.length < 1) {
                    if (logger != null) {
                        logger.debug(logTag, logFrontTag
                                + FM_Int.endsWith(200, ""));
                    }
                } else {
                    TerminalBackInfo back = null;
                    for (ITag iTag : arr) {
                        if (iTag == null) {
                            continue;
                        }
                        // Null items and null decodes are skipped.
                        back = TerminalBackInfo.fromTag(iTag);
                        if (back != null) {
                            info.add(back);
                        }
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {// 接收返回结果
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Long.subSequence("", 38) + FM_Bytes.bytesToHexString(response));
            }

            cardBusiness.throwExceptionAndClose(
                    logFrontTag + FM_CN.insert("", 226),
                    ErrorMessage.local_message_command_data_invaild, false);

        }

        return info;
    }

    @Override
    public List<BusinessOrder> queryUnsolvedOrder(EnumCardAppType cardType)
            throws BusinessException {
        // Collects unfinished recharge orders by calling queryBusinessOrders3 three times on the
        // 1132 server, for unsettled, hasPaid and failure status, each with 10 in tag 0x26. The
        // hasPaid and failure results are appended to the unsettled list, so the returned list
        // keeps that status order: 2, 1 and 0 orders give three entries, unsettled first.
        String logFrontTag = BCCUtil.toString("", 152, 60);

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(332, ""));
            }
            throw new BusinessException(FM_Exception.substring(136, 22, ""),
                    ErrorMessage.local_business_init_fail);
        }

        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag, BCCUtil.toString("", 140, 19));
            }
            throw new BusinessException(BCCUtil.toString("", 180, 64),
                    ErrorMessage.local_message_load_config_fail);
        }

        // Server for 1132, shared by all three helper calls.
        String targetAddress = cardBusiness.getServer4Business(1132);
        if (targetAddress == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + CRCUtil.indexOf(88, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Long.subSequence("", 132),
                    ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logFrontTag, targetAddress);
        // Filled by the first query; the other two results are appended to it.
        List<BusinessOrder> info = null;

        //只查询充值部分

        int pageSize = 10;//每页10条

        // First of three exchanges between one businessReady and one businessFinish.
        info = queryBusinessOrders3(EnumOrderStatus.unsettled, pageSize, cardType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, targetAddress);
        // Second query, hasPaid status, same type and page value.
        List<BusinessOrder> list = queryBusinessOrders3(EnumOrderStatus.hasPaid, pageSize, cardType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, targetAddress);
        List<BusinessOrder> list0 = queryBusinessOrders3(EnumOrderStatus.failure, pageSize, cardType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, targetAddress);

        // hasPaid orders follow the unsettled ones, then failure orders are appended.
        for (BusinessOrder businessOrder : list) {
            info.add(businessOrder);
        }
        for (BusinessOrder businessOrder : list0) {
            info.add(businessOrder);
        }

        cardBusiness.businessFinish(false);

        return info;
    }

    @Override
    public UserInfo queryUserInfo(String cpuId) throws BusinessException {
        // Reads user data by cpuId: message 1051 with cpuId in tag 2; reply tags 1 and 7 are read
        // as ints and 4, 5, 6 and 8 as strings into UserInfo, and absent tags leave defaults.
        // Parse failures are reported as message-handle exceptions rather than invalid data.
        String logFrontTag = FM_Int.endsWith(264, "");

        // Empty and null cpuId are both rejected before any context checks.
        if (cpuId == null || "".equals(cpuId)) {
            throw new BusinessException(FM_Long.subSequence("", 236),
                    ErrorMessage.local_business_para_error);
        }

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, FM_Int.endsWith(296, ""));
            }
            throw new BusinessException(FM_Exception.substring(104, 106, ""),
                    ErrorMessage.local_business_init_fail);
        }

        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 194));
            }
            throw new BusinessException(FM_Int.endsWith(276, ""),
                    ErrorMessage.local_message_load_config_fail);
        }

        // Server lookup and message id are both 1051.
        String targetAddress = cardBusiness.getServer4Business(1051);
        if (targetAddress == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + CRCUtil.indexOf(336, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Int.endsWith(358, ""),
                    ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logFrontTag, targetAddress);
        ITag tag = null;
        byte[] pdu = null;
        byte[] response = null;
        // createMessage sits outside the try.
        IMessage msg = msgHandler.createMessage(1051);
        try {
            tag = msgHandler.createTag((byte) 2);
            tag.addValue(cpuId);
            msg.addTag(tag);
            pdu = msg.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, FM_Int.endsWith(298, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(232, ""),
                    ErrorMessage.local_message_message_handle_exception, false);
        }

        response = cardBusiness.interaction(pdu, logFrontTag, false, targetAddress);

        byte[] status = new byte[2];
        // System.arraycopy throws for a reply shorter than two bytes.
        System.arraycopy(response, 0, status, 0, status.length);

        //判断连接超时或服务器无回应
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
                status)) {
            if (logger != null) {
                logger.warn(logTag, BCCUtil.toString("", 120, 13)
                        + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(180, ""),
                    ErrorMessage.instance(FM_Bytes.bytesToHexString(status)), false);

        }
        //返回数据处理
        UserInfo info = new UserInfo();
        try {
            //删除返回响应头响应对于2至最后 截取
            //建立一个新的响应结果 有去除响应码的部分
            IMessage msgBack0 = msgHandler.createMessage(1051, Arrays
                    .copyOfRange(response, 2, response.length));

            // Tags are read independently; each absent tag simply leaves that field at its
            // default.
            ITag tag4Work = msgBack0.getTag4Id(1);
            if (tag4Work != null) {
                // User type comes back as an int, though modifyUserInfo sends it cast to a byte.
                info.setUserType(tag4Work.getIntVal());
            }

            tag4Work = msgBack0.getTag4Id(4);
            if (tag4Work != null) {
                info.setMail(tag4Work.getStringVal());
            }

            tag4Work = msgBack0.getTag4Id(5);
            if (tag4Work != null) {
                info.setPhone(tag4Work.getStringVal());
            }

            tag4Work = msgBack0.getTag4Id(6);
            if (tag4Work != null) {
                info.setRealName(tag4Work.getStringVal());
            }

            tag4Work = msgBack0.getTag4Id(7);
            if (tag4Work != null) {
                info.setCertType(tag4Work.getIntVal());
            }

            tag4Work = msgBack0.getTag4Id(8);
            if (tag4Work != null) {
                info.setCertNo(tag4Work.getStringVal());
            }
        } catch (FMCommunicationMessageException e) {// 接收返回结果

            if (logger != null) {
                logger.warn(logTag,
                        BCCUtil.toString("", 204, 58)
                                + Util4Java.getExceptionInfo(e));
            }

            // A parse failure is reported as a message-handle exception in this method.
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 180),
                    ErrorMessage.local_message_message_handle_exception, false);
        }

        cardBusiness.businessFinish(false);

        return info;
    }

	/** 日志句柄 */

	/** 日志TAG */

	@Override
	public UserInfo queryUserInfoVer2(String cardNo) throws BusinessException {
		// Reads user data by card number: message 1052 with cardNo in tag 0x02 and the company
		// code in tag 0x89, sent to the 1052 server. The reply body is parsed as message 1051 and
		// decoded with the same tags as queryUserInfo.
		byte[] requestBytes = null;

		String _BUINESS_TAG = FM_CN.insert("", 136);

		// Empty and null card numbers are rejected first.
		if (cardNo == null || "".equals(cardNo)) {
			throw new BusinessException(BCCUtil.toString("", 296, 46),
					ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag, CRCUtil.indexOf(204, ""));
			}
			throw new BusinessException(FM_Int.endsWith(148, ""),
					ErrorMessage.local_business_init_fail);
		}

		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if (config != null) {
			companyCode = config.getCompanyCode();
		} else {
			if (logger != null) {
				logger.warn(logTag, BCCUtil.toString("", 268, 80));
			}
		}

		if (companyCode == null) {
			if (logger != null) {
				logger.warn(logTag, FM_CN.insert("", 324));
			}
			throw new BusinessException(FM_CN.insert("", 296),
					ErrorMessage.local_business_para_error);
		}

		// 创建请求报文
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(342, 82, ""));
			}
			throw new BusinessException(CRCUtil.indexOf(280, ""),
					ErrorMessage.local_message_load_config_fail);
		}

		// Server lookup for 1052, matching the message id.
		String _SERVER_ID = cardBusiness
				.getServer4Business(1052);
		if (_SERVER_ID == null) {
			if (logger != null) {
				logger.warn(logTag, _BUINESS_TAG + CRCUtil.indexOf(276, ""));
			}
			throw new BusinessException(_BUINESS_TAG
					+ FM_Int.endsWith(64, ""),
					ErrorMessage.local_app_query_server_fail);
		}
		// 进入请求处理流程
		cardBusiness.businessReady(_BUINESS_TAG, _SERVER_ID);

		// createMessage sits outside the try.
		IMessage message = msgHandler
				.createMessage(1052);

		try {
			ITag tag_2 = msgHandler.createTag((byte) 0x02);
			tag_2.addValue(cardNo);
			message.addTag(tag_2);

			// (byte) 0x89 is the company code tag, the same byte as (byte) -119 used elsewhere.
			ITag tag_137 = msgHandler.createTag((byte) 0x89);
			tag_137.addValue(companyCode);
			message.addTag(tag_137);

			requestBytes = message.toBytes();

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("", 218)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							CRCUtil.indexOf(222, ""),
							ErrorMessage.local_message_message_handle_exception,
							false);
		}

		// 请求和应答
		byte[] responseBytes = cardBusiness.interaction(requestBytes,
				_BUINESS_TAG, false, _SERVER_ID);

		// 解析应答码 识别请求响应成功还是失败
		byte[] responseCode = new byte[2];
		// System.arraycopy throws for a reply shorter than two bytes.
		System.arraycopy(responseBytes, 0, responseCode, 0, responseCode.length);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(56, 12, "")
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_CN.insert("", 354),
							ErrorMessage.instance(FM_Bytes
									.bytesToHexString(responseCode)),
							false);
		}

		IMessage recResult = null;
		UserInfo user = new UserInfo();
		try {
			byte[] messageBody = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			// The body is parsed as message 1051, the layout queryUserInfo reads.
			recResult = msgHandler.createMessage(
					1051, messageBody);
			ITag temp;
			if ((temp = recResult.getTag4Id(1)) != null)
				user.setUserType(temp.getIntVal());
			if ((temp = recResult.getTag4Id(4)) != null)
				user.setMail(temp.getStringVal());
			if ((temp = recResult.getTag4Id(5)) != null)
				user.setPhone(temp.getStringVal());
			if ((temp = recResult.getTag4Id(6)) != null)
				user.setRealName(temp.getStringVal());
			if ((temp = recResult.getTag4Id(7)) != null)
				user.setCertType(temp.getIntVal());
			if ((temp = recResult.getTag4Id(8)) != null)
				user.setCertNo(temp.getStringVal());
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 172)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(
					FM_Long.subSequence("", 244),
					ErrorMessage.local_message_message_handle_exception, false);
		}

		cardBusiness.businessFinish(false);
		return user;
	}

	@Override
	public VersionInfo queryVersion() throws BusinessException {
		// Queries version information: message 1211 with no tags, sent to the 1211 server. Reply
		// tag -112 holds items 44 (version string), 28 (URL) and 45 (update flag, true only when
		// its integer is 1).
		String _BUSINESS_TAG = FM_Exception.substring(284, 116, "");

		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 308));
			}
			throw new BusinessException(CRCUtil.indexOf(244, ""),
					ErrorMessage.local_business_init_fail);
		}

		// 创建请求报文
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("", 160));
			}
			throw new BusinessException(FM_Exception.substring(130, 82, ""),
					ErrorMessage.local_message_load_config_fail);
		}

		// Server lookup and message id are both 1211.
		String _SERVER_ID = cardBusiness
				.getServer4Business(1211);
		if (_SERVER_ID == null) {
			if (logger != null) {
				logger.warn(logTag, _BUSINESS_TAG
						+ FM_Exception.substring(132, 102, ""));
			}
			throw new BusinessException(_BUSINESS_TAG
					+ FM_Long.subSequence("", 96),
					ErrorMessage.local_app_query_server_fail);
		}
		// 进入请求处理流程
		cardBusiness.businessReady(_BUSINESS_TAG, _SERVER_ID);

		// 创建请求报文
		IMessage _REQ_MSG = msgHandler
				.createMessage(1211);
		byte[] reqMessage = null;
		try {
			// The request has no tags, so only serialisation can fail here.
			reqMessage = _REQ_MSG.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, CRCUtil.indexOf(186, "")
						+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							CRCUtil.indexOf(72, ""),
							ErrorMessage.local_message_message_handle_exception,
							false);
		}
		// 请求和应答
		byte[] responseBytes = cardBusiness.interaction(reqMessage,
				_BUSINESS_TAG, false, _SERVER_ID);
		// 解析应答码 识别请求响应成功还是失败
		byte[] responseCode = new byte[2];
		System.arraycopy(responseBytes, 0, responseCode, 0, responseCode.length);
		// Created before the code check so unset fields keep their defaults.
		VersionInfo outObj = new VersionInfo();
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(142, 60, "")
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 320),
					ErrorMessage.instance(FM_Bytes
							.bytesToHexString(responseCode)), false);
		}
		IMessage messageRes = null;
		try {
			byte[] messageBody = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			messageRes = msgHandler.createMessage(
					1211, messageBody);
			// Tag -112 groups the version items in the 1211-parsed body.
			ITag itemsTag = messageRes.getTag4Id(-112);
			// Each item is classified by id; other ids and null items are ignored.
			for (ITag item : itemsTag.getItemTags()) {
				if (item != null) {
					switch (item.getId()) {
					case 44:
						outObj.setViersion(item.getStringVal());
						break;
					case 28:
						outObj.setUrl(item.getStringVal());
						break;
					case 45:
						// Any value other than 1, including 0 or 2, gives false.
						outObj.setUpdate((item.getIntVal() == 1 ? true : false));
						break;
					}
				}
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 138)
								+ FM_Bytes
										.bytesToHexString(responseBytes));
			}
			cardBusiness
					.throwExceptionAndClose(
							CRCUtil.indexOf(152, ""),
							ErrorMessage.local_message_command_data_invaild,
							false);
		}
		cardBusiness.businessFinish(false);
		return outObj;
	}
	
	@Override
	public int register(UserInfo info) throws BusinessException {
		// Registers a user with message 1001 using the same optional-field rules as
		// modifyUserInfo, except the user type is added as returned by getUserType rather than
		// cast to a byte. businessFinish(false) runs before the code is checked; returns 0 or the
		// converted code.
		int re = 0;
		String _BUSINESS_TAG = FM_Long.subSequence("", 174);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (logger != null) {
			logger.info(logTag, FM_Exception.substring(266, 119, ""));
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(logTag,
						CRCUtil.indexOf(180, ""));
			}
			throw new BusinessException(FM_Long.subSequence("", 162),
					ErrorMessage.local_business_init_fail);
		}
		// 创建请求报文
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Exception.substring(166, 98, ""));
			}
			throw new BusinessException(FM_CN.insert("", 56),
					ErrorMessage.local_message_load_config_fail);
		}

		// Server lookup and message id are both 1001.
		String _SERVER_ID = cardBusiness
				.getServer4Business(1001);
		if (_SERVER_ID == null) {
			if (logger != null) {
				logger.warn(logTag, _BUSINESS_TAG
						+ FM_Long.subSequence("", 222));
			}
			throw new BusinessException(_BUSINESS_TAG
					+ FM_Int.endsWith(316, ""),
					ErrorMessage.local_app_query_server_fail);
		}
		// 进入请求处理流程
		cardBusiness.businessReady(_BUSINESS_TAG, _SERVER_ID);
		byte[] reqMessage = null;
		// createMessage sits outside the try.
		IMessage _MESSAGE_CREATOR = msgHandler.createMessage(1001);
		try {
			// 数据元 用户类型
			ITag userType = msgHandler.createTag((byte) 1);
			// The user type is added without a byte cast here.
			userType.addValue(info.getUserType());
			_MESSAGE_CREATOR.addTag(userType); 
			
			// 数据元 用户账户（必选）
			ITag userNameTag = msgHandler.createTag((byte) 2);
			userNameTag.addValue(info.getUserName());
			_MESSAGE_CREATOR.addTag(userNameTag);
			
			// 数据元 用户密码（必选）
			ITag passwordTag = msgHandler.createTag((byte) 3);
			passwordTag.addValue(info.getPassword());
			_MESSAGE_CREATOR.addTag(passwordTag);
			if (info.getMail()!= null && info.getMail().length() > 1) {
				// 数据元 邮箱
				ITag mail = msgHandler.createTag((byte) 4);
				mail.addValue(info.getMail());
				_MESSAGE_CREATOR.addTag(mail); 
			}
			if (info.getPhone() != null && info.getPhone().length() > 1) {
				// 数据元 手机
				ITag phone = msgHandler.createTag((byte) 5);
				phone.addValue(info.getPhone());
				_MESSAGE_CREATOR.addTag(phone); 
			}
			if (info.getRealName() != null && info.getRealName().length() > 1) {
				// 数据元 真实名称
				ITag realName = msgHandler.createTag((byte) 6);
				realName.addValue(info.getRealName());
				_MESSAGE_CREATOR.addTag(realName); 
			}
			// -1 marks an unset certificate type, as in modifyUserInfo.
			if (info.getCertType() != -1) {
				// 数据元 证件类型
				ITag certType = msgHandler.createTag((byte) 7);
				certType.addValue(info.getCertType());
				_MESSAGE_CREATOR.addTag(certType); 
			}
			if (info.getCertNo() != null && info.getCertNo().length() > 1) {
				// 数据元 证件号码
				ITag certNo = msgHandler.createTag((byte) 8);
				certNo.addValue(info.getCertNo());
				_MESSAGE_CREATOR.addTag(certNo); 
			}
			reqMessage = _MESSAGE_CREATOR.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Exception.substring(138, 47, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(296, ""),
					ErrorMessage.local_message_message_handle_exception, false);
	    }
		// 请求和应答
		byte[] responseBytes = cardBusiness.interaction(reqMessage,
				FM_Exception.substring(328, 43, ""), false, _SERVER_ID);
		// Arrays.copyOf zero-pads a reply shorter than two bytes.
		byte[] responseCode = Arrays.copyOf(responseBytes, 2);
		// The business is finished before the code decides the return value.
		cardBusiness.businessFinish(false);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.error(logTag,
						BCCUtil.toString("", 260, 41)
								+ FM_Bytes
										.bytesToHexString(responseBytes));
			}
			// A refusal is returned as the converted code rather than thrown.
			re = FM_CN.bcdBytesToInt(responseCode);
		}
		return re;
	}
	

	
	/**
	 * 日志实例
	 */
	/**
	 * 该模块对应的Tag
	 */
	
	/**
	 * TSM平台的通用业务，对应其中的基础方法和综合方法
	 */
	
	
	@Override
	public int registerVer2(UserInfo userInfo) throws BusinessException {
		// Checked registration: requires userInfo, a non-empty user name and password and a
		// configured company code, then sends message 1002 to the 1002 server with the
		// modifyUserInfo-style fields plus the company code in tag -119. Returns 0 or the
		// converted code.
		String stackTrace4Flow = FM_Exception.substring(278, 64, "");
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, FM_Exception.substring(288, 109, ""));
		}
		if(userInfo == null){
			if(logger != null){
				logger.warn(logTag, FM_Int.endsWith(94, ""));
			}
			throw new BusinessException(FM_CN.insert("", 284), BusinessException.ErrorMessage.local_business_para_error);
		}
		//判断用户名和密码不能为空
		if(userInfo.getUserName() == null || userInfo.getUserName().length() < 1){
			// User name and password are checked here, unlike register, which sends them
			// unchecked.
			if(logger != null){
				logger.warn(logTag, FM_Exception.substring(360, 48, ""));
			}
			throw new BusinessException(FM_Exception.substring(132, 73, ""), BusinessException.ErrorMessage.local_business_para_error);
		}
		if(userInfo.getPassword() == null || userInfo.getPassword().length() < 1){
			if(logger != null){
				logger.warn(logTag, FM_Long.subSequence("", 334));
			}
			throw new BusinessException(BCCUtil.toString("", 280, 66), BusinessException.ErrorMessage.local_business_para_error);
		}
		//判断TSM平台环境是否正常
		if(this.cardBusiness == null){
			if(logger == null){
				logger = LogFactory.getInstance().getLog();
			}
			if(logger != null){
				logger.warn(logTag, BCCUtil.toString("", 130, 102));
			}
			throw new BusinessException(CRCUtil.indexOf(234, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		//获取TSM平台公司编码
		Configration sdkConfig = cardBusiness.getConfigration();
		String companyNo = null;
		if(sdkConfig != null){
			companyNo = sdkConfig.getCompanyCode();
		}else{
			if(logger != null){
				logger.warn(logTag, FM_Int.endsWith(102, ""));
			}
		}
		// A null company code is a parameter error because tag -119 is mandatory in this request.
		if(companyNo == null){
			if(logger != null){
				logger.warn(logTag, FM_CN.insert("", 132));
			}
			throw new BusinessException(FM_CN.insert("", 204), BusinessException.ErrorMessage.local_business_para_error);
		}
		
		//获取TSM平台消息处理器
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(logTag, FM_Long.subSequence("", 322));
			}
			throw new BusinessException(FM_Exception.substring(104, 88, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		//获取TSM平台业务服务器
		String server4Business = cardBusiness.getServer4Business(1002);
		// Server lookup for 1002, matching the message id.
		if(server4Business == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_CN.insert("", 222));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(184, 122, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		
		//开启TSM平台联机交易业务的心跳
		cardBusiness.businessReady(stackTrace4Flow, server4Business);
		
		//封装请求包
		byte []msgBytes = null;
		//创建请求报文
		IMessage request = messageHandler.createMessage(1002);
		// Tags are added in numeric order 1 to 8, then the company code.
		try {
			//用户类型
			ITag tag = messageHandler.createTag((byte)1);
			tag.addValue(userInfo.getUserType());
			request.addTag(tag);
			//用户名
			tag = messageHandler.createTag((byte)2);
			tag.addValue(userInfo.getUserName());
			request.addTag(tag);
			//密码
			tag = messageHandler.createTag((byte)3);
			tag.addValue(userInfo.getPassword());
			request.addTag(tag);
			//邮箱
			if(userInfo.getMail() != null && userInfo.getMail().length() > 1){
				tag = messageHandler.createTag((byte)4);
				tag.addValue(userInfo.getMail());
				request.addTag(tag);
			}
			//手机号
			if(userInfo.getPhone() != null && userInfo.getPhone().length() > 1){
				tag = messageHandler.createTag((byte)5);
				tag.addValue(userInfo.getPhone());
				request.addTag(tag);
			}
			//真实姓名
			if(userInfo.getRealName() != null && userInfo.getRealName().length() > 1){
				tag = messageHandler.createTag((byte)6);
				tag.addValue(userInfo.getRealName());
				request.addTag(tag);
			}
			//证件类型
			if(userInfo.getCertType() != -1){
				tag = messageHandler.createTag((byte)7);
				tag.addValue(userInfo.getCertType());
				request.addTag(tag);
			}
			//证件ID
			if(userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1){
				tag = messageHandler.createTag((byte)8);
				tag.addValue(userInfo.getCertNo());
				request.addTag(tag);
			}
			//公司码
			tag = messageHandler.createTag((byte)-119);
            // Company code appended last, in the same tag -119 loginVer2 uses.
            tag.addValue(companyNo);
            request.addTag(tag);
			msgBytes = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(logTag, FM_Exception.substring(356, 29, "") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(242, 80, ""), 
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		//发送注册的信息并接收响应
		byte[] reponse = cardBusiness.interaction(msgBytes, 
				FM_CN.insert("", 118), false, 
				server4Business);
		// Arrays.copyOf zero-pads a reply shorter than two bytes.
		byte[] respCode = Arrays.copyOf(reponse, 2);
		//注册方法结束
		cardBusiness.businessFinish(false);
		int result = 0;
		
		// Only SUCESS leaves the result at 0.
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)){
			if(logger != null){
				logger.error(logTag, BCCUtil.toString("", 176, 99) + FM_Bytes.bytesToHexString(reponse));
			}
			int errcode = FM_CN.bcdBytesToInt(respCode);
			result = errcode;
		}
		return result;
	}
	
	@Override
	public boolean remoteRecharge(byte[] key, byte[] addressCode) throws BusinessException {
		// Validates key and addressCode as non-empty, looks up the 3011 server, calls
		// businessReady and hands over to runTrade with key as the tag 17 command and addressCode
		// as the tag 15 extra data. runTrade decides the result and calls businessFinish itself.
		String stackTrace4Flow = FM_Long.subSequence("", 262);
		if(logger == null){
			this.logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, FM_Long.subSequence("", 222));
		}
		// An empty key is rejected because runTrade sends it as the command in tag 17.
		if(key == null || key.length < 1){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + CRCUtil.indexOf(286, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Long.subSequence("", 264), BusinessException.ErrorMessage.local_business_para_error);
		}
		// addressCode must be non-empty here, although runTrade would substitute its own bytes for
		// an empty value.
		if(addressCode == null || addressCode.length < 1){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Long.subSequence("", 212));
			}
			throw new BusinessException(stackTrace4Flow + FM_Int.endsWith(230, ""), BusinessException.ErrorMessage.local_business_para_error);
		}
		if(this.cardBusiness == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + CRCUtil.indexOf(58, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(270, 38, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		//获取TSM平台消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Int.endsWith(238, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(174, 27, ""), BusinessException.ErrorMessage.local_message_load_config_fail);			
		}
		//获取TSM平台业务服务器
		String server4Business = cardBusiness.getServer4Business(3011);
		// Server for 3011, the message id runTrade builds.
		if(server4Business == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Exception.substring(168, 82, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_CN.insert("", 234), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//开启TSM平台联机交易业务的心跳
		cardBusiness.businessReady(stackTrace4Flow, server4Business);
		
		// businessReady above must run before runTrade's first interaction.
		return runTrade(key, addressCode, messageHandler, server4Business);
	}

	@Override
	public PasswordPrompt retrievePassword(String userName) throws BusinessException {
		// Retrieves password hints: message 1041 with userName in tag 2 to the 1041 server. On
		// SUCESS, tag 10 of the body becomes a PasswordPrompt, and a parse failure only logs and
		// returns null. A non-success code is reported as a message-handle exception, not through
		// the platform code.
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, FM_CN.insert("", 182));
		}
		String stackTrace4Flow = FM_Long.subSequence("", 238);
		//参数合法性判定
		if(userName == null || userName.length() < 1){
			// Empty and null user names are rejected before any context check.
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(238, 59, ""), BusinessException.ErrorMessage.local_business_para_error);
		}
		//判断TSM平台环境是否正常
		if(this.cardBusiness == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Long.subSequence("", 264));
			}
			throw new BusinessException(stackTrace4Flow + FM_Long.subSequence("", 228), BusinessException.ErrorMessage.local_business_init_fail);
		}
		//获取TSM平台消息处理器
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Exception.substring(290, 49, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(324, 86, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		//获取TSM平台业务服务器
		String server4Business = cardBusiness.getServer4Business(1041);
		// Server lookup and message id are both 1041.
		if(server4Business == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Exception.substring(70, 65, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(240, 95, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//开启TSM平台联机交易业务的心跳
		cardBusiness.businessReady(stackTrace4Flow, server4Business);
		
		//封装请求包
		byte []msgBytes = null;
		//创建请求报文
		IMessage request = messageHandler.createMessage(1041);
		// The only field is the user name in tag 2.
		try {
			ITag tag = messageHandler.createTag((byte)2);
			tag.addValue(userName);
			request.addTag(tag);
			msgBytes = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_CN.insert("", 300) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(stackTrace4Flow + CRCUtil.indexOf(302, ""), 
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		
		//发送通讯请求，获取响应数据
		byte[] reponse = cardBusiness.interaction(msgBytes, stackTrace4Flow, false, server4Business);
		byte[] respCode = new byte[2];
		// System.arraycopy throws for a reply shorter than two bytes.
		System.arraycopy(reponse, 0, respCode, 0, respCode.length);
		PasswordPrompt prompt = null;
		// Only a SUCESS reply is parsed; the prompt stays null otherwise.
		if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)){
			try {
				// The body after the code is parsed as a 1041 message and tag 10 taken from it.
				ITag tag = messageHandler.createMessage(1041, Arrays.copyOfRange(reponse, 2, reponse.length)).getTag4Id(10);
				// A missing tag 10 leaves the prompt null without an error.
				if(tag != null){
					prompt = PasswordPrompt.fromTag(tag);
				}
			} catch (FMCommunicationMessageException e) {
				if(logger != null){
					logger.warn(logTag, FM_Exception.substring(296, 85, "") + Util4Java.getExceptionInfo(e));
				}
			}
		}else{
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Long.subSequence("", 160) + FM_Bytes.bytesToHexString(reponse));
			}
			// The platform code is only logged; the error raised is the fixed message-handle
			// exception.
			cardBusiness.throwExceptionAndClose(stackTrace4Flow + BCCUtil.toString("", 240, 2), 
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		//方法结束
		cardBusiness.businessFinish(false);
		// Null either when tag 10 is absent or when its parsing failed.
		return prompt;
	}

	


	
	/**
	 * 设置订单状态
	 * 
	 * @param appletSN
	 *            卡号
	 * @param orderType
	 *            订单类型
	 * @param orderId
	 *            订单号
	 * @param status
	 *            订单状态
	 */
	@Override
	public int setOrderStatus(byte[] appletSN, EnumOrderType orderType, byte[] orderId, EnumOrderStatus status)
			throws BusinessException {

		// Sets an order's status with message 1171: optional appletSN in tag 71 and, when
		// orderType is given, its id in tag 101, the order id in a type-specific tag (MAIN 105,
		// BUSINESS 17, PAY 106, matching queryMainOrder2, queryBusinessOrder2 and queryPayOrder2)
		// and the status in tag 21. Without orderType neither the id nor the status is sent.
		// Returns 0 or the converted code.
		String tradeId = BCCUtil.toString("", 272, 125);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag, FM_Int.endsWith(272, ""));
		}

		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(140, 118, ""));
			}
			throw new BusinessException(FM_CN.insert("", 120), BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			// 指令处理器未正确加载
			if (logger != null) {
				logger.warn(logTag, FM_Long.subSequence("", 304));
			}
			throw new BusinessException(FM_Exception.substring(36, 41, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 查询交易对应的服务器ID
		String serverId = cardBusiness.getServer4Business(1171);
		// Server lookup and message id are both 1171.
		if (serverId == null) {
			// 查询服务端点失败
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + FM_CN.insert("", 204));
			}
			throw new BusinessException(tradeId + BCCUtil.toString("", 242, 67), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(tradeId, serverId);

		// createMessage sits outside the try.
		IMessage setCaseMessage = messageHandler.createMessage(1171);

		byte[] send = null;
		try {
			// Tag 71 is the card number tag also used by createMainOrderWithData.
			if (appletSN != null && appletSN.length > 0) {
				ITag card = messageHandler.createTag((byte) 71);
				card.addValue(appletSN);
				setCaseMessage.addTag(card);
			}
			// The order id and status are nested under this check, so both depend on orderType
			// being present.
			if (orderType != null) {
				ITag type = messageHandler.createTag((byte) 101);
				type.addValue(orderType.getId());
				setCaseMessage.addTag(type);

				// An empty or null order id leaves the id tag out while the type and status are
				// still sent.
				if (orderId != null && orderId.length > 0) {
					// id starts as the type tag; each matching if replaces it with a new tag for
					// that order family before the id bytes are added.
					ITag id = type;
					if(EnumOrderType.MAIN == orderType)
						id = messageHandler.createTag((byte) 105);
					
					if(EnumOrderType.BUSINESS == orderType)
						id = messageHandler.createTag((byte) 17);
					
					if(EnumOrderType.PAY == orderType)
						id = messageHandler.createTag((byte) 106);
					id.addValue(orderId);
					setCaseMessage.addTag(id);
				}
				// Tag 21 carries the status id, the same tag queryBusinessOrder2 decodes as the
				// order status.
				if (status != null) {

					ITag orderStatus = messageHandler.createTag((byte) 21);
					orderStatus.addValue(status.getId());
					setCaseMessage.addTag(orderStatus);

				}
			}

			send = setCaseMessage.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 指令封装错误
			if (logger != null) {
				logger.warn(logTag, FM_CN.insert("", 88) 
								  + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 146), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] recive = cardBusiness.interaction(send, FM_Int.endsWith(122, ""), false, serverId);

		// Arrays.copyOf zero-pads a reply shorter than two bytes.
		byte[] respCode = Arrays.copyOf(recive, 2);

		// The business is finished before the code is examined.
		cardBusiness.businessFinish(false);

		int ret = 0;

		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag, FM_Int.endsWith(180, "") 
								   + FM_Bytes.bytesToHexString(recive));
			}
			// A refusal is returned as the converted code.
			ret = FM_CN.bcdBytesToInt(respCode);
		}
		
		return ret;
	}

	/**
	 * 
	 * @param info
	 *            终端信息
	 */
	@Override
	public int terminalInfoBack(TerminalBackInfo info) throws BusinessException {

		// Reports terminal details with message 4001 to the 4001 server: title (tag 65) and info
		// type (tag 67) are required, OS version (68) is sent when non-empty, model number (69),
		// baseband version (70) and app version (44) when longer than one character, and the id
		// bytes (81) when longer than one byte. Returns 0 or the converted code.
		String tradeId = FM_Exception.substring(346, 102, "");
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		
		if (logger != null) {
			logger.info(logTag, CRCUtil.indexOf(218, ""));
		}

		// info and its title are checked before the context.
		if (info == null) {
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + FM_Int.endsWith(248, ""));
			}
			throw new BusinessException(tradeId 
									  + FM_CN.insert("", 326), BusinessException.ErrorMessage.local_business_para_error);
		}
		
		// Only the title is validated among the fields; the other optional values are filtered
		// while building.
		if (info.getTitle() == null) {
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + BCCUtil.toString("", 306, 124));
			}
			throw new BusinessException(tradeId 
									  + CRCUtil.indexOf(112, ""), BusinessException.ErrorMessage.local_business_para_error);
		}

		if ((cardBusiness == null)) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + FM_CN.insert("", 306));
			}
			throw new BusinessException(tradeId
									  + FM_Long.subSequence("", 294), BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			// 指令处理器未正确加载
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + FM_Long.subSequence("", 248));
			}
			throw new BusinessException(tradeId
									  + FM_Int.endsWith(88, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 查询交易对应的服务器ID
		String serverId = cardBusiness.getServer4Business(4001);
		// Server lookup and message id are both 4001.
		if (serverId == null) {
			// 查询服务端点失败
			if (logger != null) {
				logger.warn(logTag, tradeId
								  + FM_Exception.substring(188, 49, ""));
			}
			throw new BusinessException(tradeId
									+ FM_Int.endsWith(326, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(tradeId, serverId);

		// createMessage sits outside the try.
		IMessage setCaseMessage = messageHandler.createMessage(4001);
		
		byte[] send = null;
		try {

			// Tag 65 carries the title checked non-null above.
			ITag title = messageHandler.createTag((byte) 65);
			title.addValue(info.getTitle());
			setCaseMessage.addTag(title);

			ITag clientType = messageHandler.createTag((byte) 67);
			// getInfoType() is dereferenced directly; only the title is validated earlier.
			clientType.addValue(info.getInfoType().getId());
			setCaseMessage.addTag(clientType);
			
			// OS version uses length > 0, so a one-character value is still sent, unlike the
			// fields below.
			if(info.getOsVersion()!=null&&info.getOsVersion().length()>0 ){
				ITag osVersion = messageHandler.createTag((byte) 68);
				osVersion.addValue(info.getOsVersion());
				setCaseMessage.addTag(osVersion);
			}
			
			// Model number, baseband and app version need at least two characters to be sent.
			if(info.getModelNumber()!=null&&info.getModelNumber().length()>1 ){
				ITag deviceLink = messageHandler.createTag((byte) 69);
				deviceLink.addValue(info.getModelNumber());
				setCaseMessage.addTag(deviceLink);
			}
			
			if(info.getBasebandVersion()!=null&&info.getBasebandVersion().length()>1 ){
				ITag basebandVersion = messageHandler.createTag((byte) 70);
				basebandVersion.addValue(info.getBasebandVersion());
				setCaseMessage.addTag(basebandVersion);
			}

			if(info.getAppVersion()!=null&&info.getAppVersion().length()>1 ){
				ITag appVersion = messageHandler.createTag((byte) 44);
				appVersion.addValue(info.getAppVersion());
				setCaseMessage.addTag(appVersion);
			}
			
			// The id needs at least two bytes; tag 81 is also the CPLC tag in
			// queryTerminalInfoBack and deleteTerminalInfoBack.
			if(info.getId()!=null&&info.getId().length>1){
				ITag appId = messageHandler.createTag((byte) 81);
				appId.addValue(info.getId());
				setCaseMessage.addTag(appId);
			}

			// Serialisation failure falls to the catch, which reports a message-handle exception.
			send = setCaseMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			// 指令封装错误
			if (logger != null) {
				logger.warn(logTag, tradeId
								  + BCCUtil.toString("", 106, 55));
			}
			cardBusiness.throwExceptionAndClose(tradeId
											  + CRCUtil.indexOf(114, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] recive = cardBusiness.interaction(send, tradeId, false, serverId);

		byte[] respCode = Arrays.copyOf(recive, 2);

		// The business is finished before the code is examined.
		cardBusiness.businessFinish(false);

		int ret = 0;

		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag, tradeId
								   + BCCUtil.toString("", 302, 43)
								   + FM_Bytes.bytesToHexString(recive));
			}
			// A refusal is returned as the BCD-converted code rather than thrown.
			ret = FM_CN.bcdBytesToInt( respCode);
		}
		return ret;
	}
}
