/*
 * Implements the card application trades on top of a CardBusinessBasic, which supplies the message
 * handler, APDU handler, script handler, configuration and servers. Platform calls follow one
 * sequence. Check cardBusiness and its message handler, then look up the server for a business
 * code and call businessReady. Encode tags and call interaction. Compare the first two answer
 * bytes with SUCESS, decode the rest as a message, then call businessFinish. Card calls take a
 * CardManager from CardManagerFactory, connect the APDU handler, read, then close it. Shared state
 * is the lazily fetched logger, plus appId, which login sets for modifyPassword.
 */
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
import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;
import unnamed.TradeFailureException;

public class CardAppTradeImpl implements CardAppTrade
{

    /**
     * Supplies every handler, the configuration and the server lookup. Only the constructor
     * assigns it. So the "cardBusiness == null" guards in public methods fire only when null was
     * passed in. The card-side methods and runTrade use it without such a guard.
     */
    private CardBusinessBasic          cardBusiness;

    /**
     * Public and nullable. Most public methods fetch it again from LogFactory when it is null, and
     * every log call is guarded by a null check. A missing logger therefore only silences logging
     * and never changes the result.
     */
    public FMLog                       logger            = null;

    private final String               logTag            = CardAppTradeImpl.class.getName();

    /**
     * Set to the user name by login and loginVer2, but only when the platform answers with exactly
     * the two success bytes. modifyPassword sends it as the account in tag 2. It stays null until
     * such a login; logout does not clear it.
     */
    private String                     appId;

    public CardAppTradeImpl(CardBusinessBasic impl )
    {

        this.cardBusiness = impl;
        logger = LogFactory.getInstance().getLog();

    }

    /**
     * 创建主订单
     * @param orderType
     * @param amount
     * @param cardAppType
     * @param buinessTempProtocolVersion
     * @param extend
     * @param messageHandler
     * @param apduHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final MainOrder createMainOrder(int orderType, int amount,
            int cardAppType, int buinessTempProtocolVersion, byte[] extend,
            IMessageHandler messageHandler, ApduHandler apduHandler,
            String sessionKey) throws BusinessException
    {
        // sourceTrack is prepended to every log line and exception text of this method, so all its
        // failures carry the same leading text.
        String sourceTrack = CRCUtil.indexOf(82, "");

        // Code 1112 is used both for this request and, below, to decode the answer body.
        IMessage message = messageHandler
                .createMessage(1112);

        byte[] send = null;

        try
        {
            // 订单类型
            ITag tagOrderType = messageHandler.createTag((byte) 30);
            // apply4Pay passes its configured order-source byte here, widened to int, so tag 30
            // carries that byte's value.
            tagOrderType.addValue(orderType);
            message.addTag(tagOrderType);

            // 应用类型
            ITag tagCardAppType = messageHandler
                    .createTag((byte) 13);
            // In the apply4Pay path this parameter receives the caller's paychannel, so tag 13
            // carries the pay channel value.
            tagCardAppType.addValue(cardAppType);
            message.addTag(tagCardAppType);

            // 渠道
            ITag tagChannel = messageHandler.createTag((byte) 14);
            // apply4Pay passes businessType.getId() in this slot, so tag 14 carries the card
            // application type id, not a protocol version.
            tagChannel.addValue(buinessTempProtocolVersion);
            message.addTag(tagChannel);

            // 扩展信息
            if (extend != null && extend.length > 0)
            {
                // The extension travels as a hex string: four bytes become eight hex characters.
                // Null or empty extension data leaves tag 15 out entirely. The sibling method
                // createMainOrderWithData instead sends its data bytes raw.
                ITag tagDatabase = messageHandler
                        .createTag((byte) 15);
                String dataBaseStr = FM_Bytes.bytesToHexString(extend);
                tagDatabase.addValue(dataBaseStr);
                message.addTag(tagDatabase);
            }

            // 金额
            ITag tagAmount = messageHandler.createTag((byte) 16);
            // The amount is packed into exactly four bytes. apply4Pay has already refused negative
            // amounts and accepts zero.
            byte[] amountBytes = FM_Bytes.intToBytes(amount, 4);
            tagAmount.addValue(amountBytes);
            message.addTag(tagAmount);

            // 传递卡片交互方式
            ITag tagCardIoType = messageHandler
                    .createTag((byte) 47);
            // The I/O type starts as internal and becomes external for NFC and Bluetooth handlers.
            // Any other handler type is reported as internal. runTrade uses the same mapping for
            // its tag 47.
            int cardIoType = EnumCardIoType.CARD_IO_TYPE_IN.getId();
            if (ApduHandler.ApduHandlerType.NFC == apduHandler
                    .getApduHandlerType())
            {
                cardIoType = EnumCardIoType.CARD_IO_TYPE_OUT.getId();
            }
            else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler
                    .getApduHandlerType())
            {
                cardIoType = EnumCardIoType.CARD_IO_TYPE_OUT.getId();
            }
            tagCardIoType.addValue(cardIoType);
            message.addTag(tagCardIoType);

            send = message.toBytes();
        }

        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {

                logger.warn(logTag, sourceTrack
                        + CRCUtil.indexOf(198, "")
                        + Util4Java.getExceptionInfo(ex));
            }
            // An encoding failure leaves send null and hands the failure to throwExceptionAndClose
            // with the message-handling error and false.
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Int.endsWith(278, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // The answer's first two bytes are the result code and the rest is a tag message.
        // System.arraycopy below throws IndexOutOfBoundsException when fewer than two bytes come
        // back, and NullPointerException on null.
        byte[] platformResponse = cardBusiness.interaction(send, sourceTrack,
                false, sessionKey);

        byte[] recRespCode = new byte[2];
        System.arraycopy(platformResponse, 0, recRespCode, 0,
                recRespCode.length);
        // Any code other than 00 00 is mapped through ErrorMessage.instance from the code's hex
        // text. For example, 10 05 is looked up as "1005". The whole answer is logged as hex
        // first.
        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {

            if (logger != null)
            {
                logger.error(logTag, sourceTrack + BCCUtil.toString("", 96, 100)
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack + BCCUtil.toString("", 342, 77),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    false);
        }

        try
        {
            // The body after the two code bytes is decoded as message 1112. Tag 96 holds the
            // created main order. An answer without tag 96 falls through to the null return.
            IMessage responseMessage = messageHandler
                    .createMessage(
                            1112,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));

            ITag mainOrderTag = responseMessage
                    .getTag4Id(96);

            if (mainOrderTag != null)
            {
                return MainOrder.fromTag(mainOrderTag);
            }
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.error(logTag, sourceTrack
                        + FM_Exception.substring(180, 61, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Long.subSequence("", 168),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        // apply4Pay and applyAct4Pay hand this null straight to their callers, so a success code
        // without tag 96 shows up as a null order rather than an error.
        return null;

    }

    /**
     * 创建主订单
     * @param orderType
     * @param businessTempProtocolVersion
     * @param dataBase
     * @param publicKeyStr
     * @param messageHandler
     * @param apduHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final MainOrder createMainOrderWithData(int orderType,
            int businessTempProtocolVersion, byte[] dataBase,
            byte[] publicKeyStr, IMessageHandler messageHandler,
            ApduHandler apduHandler, String sessionKey)
            throws BusinessException
    {
        String sourceTrack = CRCUtil.indexOf(174, "");

        // Request 1142 is answered in the same form as createMainOrder's: the body is decoded as
        // 1112 and read from tag 96.
        IMessage message = messageHandler
                .createMessage(1142);

        byte[] send = null;

        try
        {
            // 订单类型
            ITag tagOrderType = messageHandler.createTag((byte) 30);
            // applyAct4Pay passes the configured order-source byte here, so tag 30 holds that
            // value.
            tagOrderType.addValue(orderType);
            message.addTag(tagOrderType);

            // 渠道
            ITag tagChannel = messageHandler.createTag((byte) 14);
            // applyAct4Pay passes businessType.getId() in this slot, so tag 14 carries the
            // application type id.
            tagChannel.addValue(businessTempProtocolVersion);
            message.addTag(tagChannel);

            // 数据
            if (dataBase != null && dataBase.length > 0)
            {
                // The data goes into tag 71 as raw bytes, not as hex. Null or empty data omits the
                // tag.
                ITag tagDatabase = messageHandler
                        .createTag((byte) 71);
                tagDatabase.addValue(dataBase);
                message.addTag(tagDatabase);
            }

            // 公钥
            ITag tagPublicKey = messageHandler
                    .createTag((byte) -76);
            tagPublicKey.addValue(publicKeyStr);
            message.addTag(tagPublicKey);
            send = message.toBytes();
        }

        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {
                logger.warn(logTag, sourceTrack
                        + FM_Int.endsWith(160, "")
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Exception.substring(60, 2, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        byte[] platformResponse = cardBusiness.interaction(send, sourceTrack,
                false, sessionKey);

        byte[] recRespCode = new byte[2];
        System.arraycopy(platformResponse, 0, recRespCode, 0,
                recRespCode.length);
        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {

            if (logger != null)
            {
                logger.error(logTag, sourceTrack
                        + FM_Exception.substring(214, 98, "")
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Long.subSequence("", 220),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    false);
        }

        try
        {
            IMessage responseMessage = messageHandler
                    .createMessage(
                            1112,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));

            ITag mainOrderTag = responseMessage
                    .getTag4Id(96);

            if (mainOrderTag != null)
            {
                return MainOrder.fromTag(mainOrderTag);
            }
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.error(logTag, sourceTrack
                        + FM_Long.subSequence("", 274)
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Long.subSequence("", 208),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        return null;
    }

    /**
     * @param orderId
     * @param messageHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final MainOrder queryMainOrder2(byte[] orderId,
            IMessageHandler messageHandler, String sessionKey)
            throws BusinessException
    {
        byte[] send = null;
        try
        {
            // Message 1122 is the single-order lookup. Tag 105 holds the order id and tag 101
            // marks it as a main order. queryBusinessOrder3 sends the same code with tag 17 and
            // BUSINESS, and queryPayOrder2 with tag 106 and PAY.
            IMessage message = messageHandler
                    .createMessage(1122);

            ITag tagOrderId = messageHandler.createTag((byte) 105);
            tagOrderId.addValue(orderId);

            message.addTag(tagOrderId);

            ITag tagOrderType = messageHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.MAIN.getId());

            message.addTag(tagOrderType);

            send = message.toBytes();

        }
        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {

                logger.warn(logTag, FM_CN.insert("", 240)
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 192, 7),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        String targetString = FM_Exception.substring(168, 113, "");
        byte[] platformResponse = cardBusiness.interaction(send, targetString,
                false, sessionKey);

        // Arrays.copyOf pads with zero bytes when the answer is shorter than two bytes, so an
        // empty answer reads as 00 00 instead of raising an index error.
        byte[] recRespCode = Arrays.copyOf(platformResponse, 2); // 错误码

        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {
            if (logger != null)
            {
                logger.error(logTag, BCCUtil.toString("", 212, 22)
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            // Here a refusal passes true as the last argument, while the encoding failure above
            // passes false.
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 226),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    true);
        }

        try
        {
            // The body is decoded as 1132, not as the request code 1122. A missing tag 96 is only
            // logged and gives null, so callers must handle a null order.
            IMessage message = messageHandler
                    .createMessage(
                            1132,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));
            ITag mainOrderTag = message
                    .getTag4Id(96);

            if (mainOrderTag == null)
            {

                if (logger != null)
                {
                    logger.warn(logTag, FM_Long.subSequence("", 160));
                }
                return null;
            }

            return MainOrder.fromTag(mainOrderTag);
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, CRCUtil.indexOf(182, "")
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            // A body that cannot be decoded is reported as invalid command data, not as a
            // message-handling error.
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 142),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    false);
        }
        return null;
    }

    /**
     * @param pageNo
     * @param pageSize
     * @param cardAppType
     * @param messageHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final List<PayOrder> queryPayOrders3(int pageNo, int pageSize,
            EnumCardAppType cardAppType, IMessageHandler messageHandler,
            String sessionKey) throws BusinessException
    {
        byte[] send = null;
        try
        {
            // Message 1132 for pay orders. queryPayOrders passes the id of EnumOrderStatus.unknown
            // as pageNo (tag 92) and start + limit as pageSize (tag 38). For example, start 0 and
            // limit 20 put 20 in tag 38.
            IMessage message = messageHandler
                    .createMessage(1132);

            ITag tagPageNo = messageHandler.createTag((byte) 92);
            tagPageNo.addValue(pageNo);
            message.addTag(tagPageNo);

            ITag tagPageSize = messageHandler.createTag((byte) 38);
            tagPageSize.addValue(pageSize);
            message.addTag(tagPageSize);

            // A null type leaves tag 14 out of the request instead of failing.
            if (cardAppType != null)
            {
                ITag tagPageType = messageHandler
                        .createTag((byte) 14);
                tagPageType.addValue(cardAppType.getId());
                message.addTag(tagPageType);
            }

            ITag tagOrderType = messageHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.PAY.getId());

            message.addTag(tagOrderType);

            send = message.toBytes();

        }
        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {

                logger.warn(logTag, FM_CN.insert("", 142)
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(350, 26, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        String targetString = CRCUtil.indexOf(66, "");
        byte[] platformResponse = cardBusiness.interaction(send, targetString,
                false, sessionKey);

        byte[] recRespCode = Arrays.copyOf(platformResponse, 2); // 错误码

        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {
            if (logger != null)
            {
                logger.error(logTag, FM_CN.insert("", 252)
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(68, 61, ""),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    true);
        }

        // The list exists before decoding. A missing tag 100 or an empty item list therefore
        // returns an empty list, not null.
        List<PayOrder> payOrders = new ArrayList<PayOrder>();
        try
        {
            IMessage message = messageHandler
                    .createMessage(
                            1132,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));
            ITag payOrderTag = message
                    .getTag4Id(100);

            if (payOrderTag == null)
            {

                if (logger != null)
                {
                    logger.warn(logTag, CRCUtil.indexOf(114, ""));
                }
                return payOrders;
            }

            ITag[] payOrderTags = payOrderTag.getItemTags();

            if (payOrderTags == null || payOrderTags.length < 1)
            {
                if (logger != null)
                {
                    logger.warn(logTag, BCCUtil.toString("", 292, 34));
                }
                return payOrders;
            }
            // Null item tags, and items PayOrder.fromTag turns into null, are skipped. The result
            // can be shorter than the number of items received.
            for (ITag childTag : payOrderTags)
            {
                if (childTag == null)
                {
                    continue;
                }
                PayOrder payOrder = PayOrder.fromTag(childTag);
                if (payOrder != null)
                {
                    payOrders.add(payOrder);
                }
            }
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, FM_Exception.substring(280, 2, "")
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 222),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    false);
        }
        return payOrders;
    }

	/**
	 * 应用ID
	 */
	/**
	 * 日志服务
	 */

	/**
	 * logTag
	 */

	/**
	 * 根据卡片应用类型和应用ID查询活动信息
	 *
	 * @param servIdentifyCode
	 *            卡片应用类型
	 * @param cardAppId
	 *            应用ID
	 * @param handler
	 *            通信消息处理器
	 * @return 活动
	 * @throws BusinessException
	 *             业务异常
	 */
	private final List<Activity> queryActivities2(EnumCardAppType servIdentifyCode, String cardAppId, IMessageHandler handler, String sessionId) throws BusinessException {
		String subTag = FM_Long.subSequence("", 340);
		byte[] message;
		try {
			// Message 1151. Tag 14 holds the type id, so servIdentifyCode must be non-null. Tag
			// -119, the byte 0x89, holds cardAppId, which queryActivities fills with the
			// configured company code (possibly null).
			IMessage messageHandler = handler.createMessage(1151);
			ITag stag3 = handler.createTag((byte) 14);
			stag3.addValue(servIdentifyCode.getId());
			messageHandler.addTag(stag3);

			ITag stag1 = handler.createTag((byte) -119);
			stag1.addValue(cardAppId);
			messageHandler.addTag(stag1);

			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + FM_Int.endsWith(342, "") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ BCCUtil.toString("", 254, 3),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			// The null assignment keeps message definitely assigned for the compiler, which treats
			// throwExceptionAndClose as a call that can return.
			message = null;
		}

		byte[] respDatas = cardBusiness.interaction(message, subTag, false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,subTag + FM_Int.endsWith(200, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			// A refusal is raised with the ErrorMessage looked up from the code's hex text,
			// passing true.
			cardBusiness.throwExceptionAndClose(subTag
					+ FM_Exception.substring(88, 88, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<Activity> activities = new ArrayList<Activity>();
		try {
			// The body is decoded as 1132. (byte) 0x80 widens to -128, so that is the tag id
			// looked up for the activity list.
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x80);
			if (tag == null) {
				if (logger
						!= null) {
					logger.debug(logTag,subTag + FM_Exception.substring(84, 51, ""));
				}
				return activities;
			}

			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {
					logger.debug(logTag,subTag + CRCUtil.indexOf(262, ""));
				}
				return activities;
			}
			// Null item tags and null results of Activity.fromTag are skipped. A missing list tag
			// or empty list is only logged at debug level and gives an empty result.
			for (ITag item : items) {
				if (item == null) {continue;	}
				Activity order = Activity.fromTag(item);
				if (order == null) {continue;	}
				activities.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + FM_Long.subSequence("", 222) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag + FM_Exception.substring(116, 4, ""),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return activities;
	}

	/**
	 * 根据订单状态查询主订单列表
	 *
	 * @param orderStatus
	 *            订单状态，可为空
	 * @param pageNum
	 *            页位
	 * @param cardAppId
	 *            卡片应用类型
	 * @param handler
	 *            通信消息处理器
	 * @return 订单列表
	 */
	private final List<MainOrder> queryMainOrders3(EnumOrderStatus orderStatus, int pageNum, EnumCardAppType cardAppId, IMessageHandler handler, String sessionId) throws BusinessException {
		String subTag = FM_Long.subSequence("", 48);
		byte[] message;
		try {
			// Message 1132 with the page value in tag 0x26 (38), the type in 14, MAIN in 0x65
			// (101) and, only when given, the status in 0x15 (21). queryMainOrders always supplies
			// a status, using unknown for null.
			IMessage messageHandler = handler.createMessage(1132);
			ITag pageTag = handler.createTag((byte) 0x26);
			pageTag.addValue(pageNum);
			messageHandler.addTag(pageTag);

			ITag stag3 = handler.createTag((byte) 14);
			// cardAppId is dereferenced without a check, so it must be non-null, unlike the
			// optional status.
			stag3.addValue(cardAppId.getId());
			messageHandler.addTag(stag3);

			ITag stag = handler.createTag((byte) 0x65);
			stag.addValue(EnumOrderType.MAIN.getId());
			messageHandler.addTag(stag);
			if (orderStatus != null) {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(orderStatus.getId());
				messageHandler.addTag(tag2);
			}
			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + FM_Long.subSequence("", 228) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ CRCUtil.indexOf(290, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}

		// The answer is decoded below as 1132. Its list of orders sits under tag 0x61, which is
		// 97.
		byte[] respDatas = cardBusiness.interaction(message, subTag, false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,subTag + FM_Exception.substring(20, 62, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag + FM_Long.subSequence("", 180),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<MainOrder> orders = new ArrayList<MainOrder>();
		try {
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x61);
			if (tag == null) {
				if (logger != null) {
					logger.warn(logTag,subTag + CRCUtil.indexOf(232, ""));
				}
				return orders;
			}
			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {logger.warn(logTag,subTag + BCCUtil.toString("", 238, 54));}
				return orders;
			}
			// Unlike most list parsers here, items are neither null-checked nor filtered. Whatever
			// MainOrder.fromTag returns is added.
			for (ITag item : items) {
				MainOrder order = MainOrder.fromTag(item);
				orders.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + CRCUtil.indexOf(278, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ BCCUtil.toString("", 232, 16),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orders;
	}

	/**
	 * 查询业务订单列表，订单状态、卡片应用类型和业务订单类型可为空
	 */
	private final List<BusinessOrder> queryBusinessOrders3(EnumOrderStatus orderStatus, int pageNum, EnumCardAppType cardAppId, EnumBusinessOrderType type, IMessageHandler handler, String sessionId) throws BusinessException {
		byte[] message;
		try {
			// Message 1132 for business orders. The tags are status 0x15, page 0x26, type 14,
			// BUSINESS in 0x65 and business-order type in 0x48 (72). Status, application type and
			// order type are each omitted when null, and only the page and BUSINESS tags are
			// always present.
			IMessage messageHandler = handler.createMessage(1132);
			if (orderStatus != null) {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(orderStatus.getId());
				messageHandler.addTag(tag2);
			}
			ITag pageTag = handler.createTag((byte) 0x26);
			pageTag.addValue(pageNum);
			messageHandler.addTag(pageTag);

			if (cardAppId != null) {
				ITag stag3 = handler.createTag((byte) 14);
				stag3.addValue(cardAppId.getId());
				messageHandler.addTag(stag3);
			}

			ITag stag = handler.createTag((byte) 0x65);
			stag.addValue(EnumOrderType.BUSINESS.getId());
			messageHandler.addTag(stag);

			if (type != null) {
				ITag tag1 = handler.createTag((byte) 0x48);
				tag1.addValue(type.getId());
				messageHandler.addTag(tag1);
			}

			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,BCCUtil.toString("", 290, 83) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(296, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}
		byte[] respDatas = cardBusiness.interaction(message, FM_CN.insert("", 136), false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,FM_Int.endsWith(104, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(306, 18, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<BusinessOrder> orders = new ArrayList<BusinessOrder>();
		try {
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			// Business orders come back under tag 0x1B, which is 27. queryUnsolvedOrder merges
			// three of these results, so an empty list, not null, for a missing tag matters there.
			ITag tag = message2.getTag4Id((byte) 0x1B);
			if (tag == null) {
				if (logger != null) {
					logger.warn(logTag,CRCUtil.indexOf(206, ""));
				}
				return orders;
			}

			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {logger.warn(logTag,CRCUtil.indexOf(86, ""));}
				return orders;
			}
			for (ITag item : items) {
				if (item == null) {continue;	}
				BusinessOrder order = BusinessOrder.fromTag(item);
				if (order == null) {continue;	}
				orders.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,FM_CN.insert("", 164) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 76),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orders;
	}

	/**
	 * 查询业务订单列表；给出业务订单类型和数据时，开卡订单与充值订单各以对应的标签附带该数据
	 */
	private final List<BusinessOrder> queryBusinessOrdersByData(EnumOrderStatus orderStatus, int pageNum, EnumCardAppType cardAppId, EnumBusinessOrderType type, IMessageHandler handler, byte[] data, String sessionId) throws BusinessException {
		byte[] message;
		try {
			// Message 1133. The status tag is always sent here, carrying the id of
			// EnumOrderStatus.unknown when no status is given. The request also carries optional
			// wrapped data.
			IMessage messageHandler = handler.createMessage(1133);
			if (orderStatus != null) {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(orderStatus.getId());
				messageHandler.addTag(tag2);
			} else {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(EnumOrderStatus.unknown.getId());
				messageHandler.addTag(tag2);
			}

			ITag pageTag = handler.createTag((byte) 0x26);
			pageTag.addValue(pageNum);
			messageHandler.addTag(pageTag);

			if (cardAppId != null) {
				ITag stag3 = handler.createTag((byte) 14);
				stag3.addValue(cardAppId.getId());
				messageHandler.addTag(stag3);
			}

			ITag stag = handler.createTag((byte) 0x65);
			stag.addValue(EnumOrderType.BUSINESS.getId());
			messageHandler.addTag(stag);

			// otag stays null unless a type is given, data is non-empty and the type is ISSUE or
			// RECHARGE. ISSUE puts the data in tag 0xB1 and RECHARGE in tag 0x0F (15). Any other
			// type sends the type tag but no data.
			ITag otag = null;
			if (type != null) {
				ITag tag1 = handler.createTag((byte) 0x48);
				tag1.addValue(type.getId());
				messageHandler.addTag(tag1);

				if (data != null && data.length > 0) {
					if (type == EnumBusinessOrderType.ORDER_TYPE_ISSUE) {
						otag = handler.createTag((byte) 0xB1);
						otag.addValue(data);
					}
					if (type == EnumBusinessOrderType.ORDER_TYPE_RECHARGE) {
						otag = handler.createTag((byte) 0x0F);
						otag.addValue(data);
					}
				}
			}

			// The inner tag is nested as the value of tag 0xB4, which as a byte is -76, the id
			// createMainOrderWithData uses. queryBusinessOrders2 instead puts its data directly
			// into 0xB4.
			if (otag != null) {
				ITag tag = handler.createTag((byte) 0xB4);
				tag.addValue(otag);
				messageHandler.addTag(tag);
			}

			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,FM_Exception.substring(254, 80, "") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 296),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}
		byte[] respDatas = cardBusiness.interaction(message, BCCUtil.toString("", 154, 48), false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,FM_CN.insert("", 204) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(218, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<BusinessOrder> orders = new ArrayList<BusinessOrder>();
		try {
			// The answer is parsed exactly as in queryBusinessOrders3: body as 1132, list under
			// 0x1B, null items and null conversions skipped.
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x1B);
			if (tag == null) {
				if (logger != null) {
					logger.warn(logTag,FM_Long.subSequence("", 168));
				}
				return orders;
			}

			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {logger.warn(logTag,BCCUtil.toString("", 162, 42));}
				return orders;
			}
			for (ITag item : items) {
				if (item == null) {continue;	}
				BusinessOrder order = BusinessOrder.fromTag(item);
				if (order == null) {continue;	}
				orders.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,FM_Long.subSequence("", 284) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 262, 122),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orders;
	}

    /**
     * 日志实例
     */

    /**
     * 日志打印
     */

    /***
     * 查询交易主要方法
     *
     * @param orderStatusList 订单状态，参见 EnumOrderStatus 的枚举属性
     * @param pageSize        最多查询条数
     * @param appType         查询应用类型，参见 EnumCardAppType 的枚举属性，此参数必传
     * @return 订单列表
     * @throws BusinessException
     */
    private final List<MainOrder> queryMainOrders2(List<EnumOrderStatus> orderStatusList, int pageSize,
                                                   EnumCardAppType appType,
                                                   IMessageHandler messageHandler, String protocolVerion)
            throws BusinessException
    {
        // traceId is prepended to the log lines of this method and handed to interaction. The
        // final error texts here do not carry it.
        String traceId = FM_Long.subSequence("", 290);
        byte[] sendMsg = null;
        try
        {

            IMessage msg = null;
            // 0x046E is 1134, the code whose server queryMainOrdersVer4 looks up. The answer body
            // is decoded below as 0x046C, which is 1132.
            msg = messageHandler.createMessage(0X046E);

            ITag tag = messageHandler.createTag((byte) 0x26);
            tag.addValue(pageSize);
            msg.addTag(tag);
            tag = messageHandler.createTag((byte) 0x0E);
            // appType is dereferenced without a check, so it must be non-null. The page value in
            // 0x26 (38) is queryMainOrdersVer4's start + limit.
            tag.addValue(appType.getId());
            msg.addTag(tag);
            tag = messageHandler.createTag((byte) 0x65);
            tag.addValue(EnumOrderType.MAIN.getId());
            msg.addTag(tag);
            // Each status becomes one byte of tag 0x5C (92) at the same index as in the list, and
            // a null entry leaves a zero byte. Example: [hasPaid, null, failure] gives three bytes
            // with 00 in the middle. A null or empty list sends no status tag.
            if (orderStatusList != null && orderStatusList.size() > 0)
            {
                byte[] orderStatusIds = new byte[orderStatusList.size()];
                for (int i = 0; i < orderStatusList.size(); i++)
                {
                    EnumOrderStatus status = orderStatusList.get(i);
                    if (status != null)
                    {
                        orderStatusIds[i] = (byte) status.getId();
                    }
                }
                tag = messageHandler.createTag((byte) 0x5C);
                tag.addValue(orderStatusIds);
                msg.addTag(tag);
            }
            sendMsg = msg.toBytes();
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, traceId + FM_Long.subSequence("",
                        210) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(traceId + FM_Exception.substring(332, 25, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        // protocolVerion carries the server string from queryMainOrdersVer4 and is passed to
        // interaction in its server position.
        byte[] resData = cardBusiness.interaction(sendMsg, traceId, false, protocolVerion);

        // 解析返回指令
        byte[] respCode = Arrays.copyOf(resData, 2);

        // =判断返回码&相应处理
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        {
            // 返回码错误
            if (logger != null)
            {
                logger.error(logTag, traceId + FM_Exception.substring(212, 47, "")
                        + FM_Bytes.bytesToHexString(resData));
            }
            // 错误提示。
            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(212, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
        }
        List<MainOrder> orders = new ArrayList<MainOrder>();
        try
        {
            // 数据解析
            IMessage msg = messageHandler.createMessage(0x046C,
                    Arrays.copyOfRange(resData, 2, resData.length));
            // Orders come back under 0x61, as in queryMainOrders3, and are likewise added without
            // filtering null results.
            ITag tag = msg.getTag4Id(0x61);
            if (tag == null)
            {
                if (logger != null)
                {
                    logger.warn(logTag, FM_Long.subSequence("", 320));
                }
                return orders;
            }
            ITag[] returns = tag.getItemTags();
            if (returns == null || returns.length < 1)
            {
                // 实际数据缺失。
                if (logger != null)
                {
                    logger.warn(logTag, FM_Int.endsWith(166, ""));
                }
                return orders;
            }

            // 获取实体
            for (ITag singleTag : returns)
            {
                // 通过报文标签，初始化实体对象
                MainOrder mainOrder = MainOrder.fromTag(singleTag);
                orders.add(mainOrder);
            }
        }
        catch (FMCommunicationMessageException e)
        {
            // 报文数据解析错误
            if (logger != null)
            {
                logger.warn(
                        logTag,
                        FM_Exception.substring(190, 24, "")
                                + FM_Bytes.bytesToHexString(resData));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 156),
                            BusinessException.ErrorMessage.local_message_command_data_invaild,
                            false);

        }
        return orders;
    }

    /***
     * 查询交易主要方法
     *
     * @param orderStatusList 订单状态，参见 EnumOrderStatus 的枚举属性
     * @param pageSize        最多查询条数
     * @param appType         查询应用类型，参见 EnumCardAppType 的枚举属性，如果不传查询所有应用的交易
     * @param orderType       订单类型，如果不传则查询全部
     * @param subtotalOrderId 子订单类型
     * @param protocolVerion  协议版本
     * @return 订单列表
     * @throws BusinessException
     */
    private final List<BusinessOrder> queryBusinessOrders2(List<EnumOrderStatus> orderStatusList, int pageSize,
                                                           EnumCardAppType appType,
                                                           EnumBusinessOrderType orderType, IMessageHandler messageHandler,
                                                           byte[] subtotalOrderId, String protocolVerion)
            throws BusinessException
    {

        byte[] sendMsg = null;
        try
        {

            IMessage msg = null;
            msg = messageHandler.createMessage(0X046E);
            // The statuses go first here, as one byte each in 0x5C, when any are given. Then come
            // page 0x26, optional type 0x0E, BUSINESS in 0x65 and optional order type 0x48.
            if (orderStatusList != null && orderStatusList.size() > 0)
            {
                byte[] orderStatusIds = new byte[orderStatusList.size()];
                for (int i = 0; i < orderStatusList.size(); i++)
                {
                    EnumOrderStatus status = orderStatusList.get(i);
                    if (status != null)
                    {
                        orderStatusIds[i] = (byte) status.getId();
                    }
                }
                ITag tag = messageHandler.createTag((byte) 0x5C);
                tag.addValue(orderStatusIds);
                msg.addTag(tag);
            }

            ITag tag = messageHandler.createTag((byte) 0x26);
            tag.addValue(pageSize);
            msg.addTag(tag);
            if (appType != null)
            {
                tag = messageHandler.createTag((byte) 0x0E);
                tag.addValue(appType.getId());
                msg.addTag(tag);
            }
            // 订单类型
            tag = messageHandler.createTag((byte) 0x65);
            tag.addValue(EnumOrderType.BUSINESS.getId());
            msg.addTag(tag);
            // 业务订单类型，根据指定值查询
            if (orderType != null)
            {
                tag = messageHandler.createTag((byte) 0x48);
                tag.addValue(orderType.getId());
                msg.addTag(tag);
            }
            // 子订单类型
            if (subtotalOrderId != null && subtotalOrderId.length > 0)
            {
                // subtotalOrderId, which queryBusinessOrdersVer4 fills with its tlvData, goes raw
                // into tag 0xB4 when non-empty. queryBusinessOrdersByData instead nests a typed
                // tag inside 0xB4.
                tag = messageHandler.createTag((byte) 0xB4);
                tag.addValue(subtotalOrderId);
                msg.addTag(tag);
            }
            sendMsg = msg.toBytes();
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, FM_Exception.substring(210, 64, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Exception.substring(220, 83, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        byte[] resData = cardBusiness.interaction(sendMsg, FM_Long.subSequence("", 190), false,
                protocolVerion);

        // 解析返回指令
        byte[] respCode = Arrays.copyOf(resData, 2);

        // =判断返回码&相应处理
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        {
            // 返回码错误
            if (logger != null)
            {
                logger.error(logTag, FM_Exception.substring(214, 59, "")
                        + FM_Bytes.bytesToHexString(resData));
            }
            // 错误提示。
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("",172),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
        }
        List<BusinessOrder> orders = new ArrayList<BusinessOrder>();
        try
        {
            IMessage msg = messageHandler.createMessage(0x046C,
                    Arrays.copyOfRange(resData, 2, resData.length));
            // Business orders come back under 0x1B. A missing tag or empty list gives an empty
            // result with a warning, not an error.
            ITag tag = msg.getTag4Id(0x1B);
            if (tag == null)
            {
                if (logger != null)
                {
                    logger.warn(logTag, FM_Long.subSequence("", 108));
                }
                return orders;
            }
            ITag[] returns = tag.getItemTags();
            if (returns == null || returns.length < 1)
            {
                // 实际数据缺失。
                if (logger != null)
                {
                    logger.warn(logTag, FM_CN.insert("", 116));
                }
                return orders;

            }
            // 获取实体
            for (ITag singleTag : returns)
            {

                // Null tags and null conversions are skipped, as in queryBusinessOrders3.
                if (singleTag != null)
                {
                    BusinessOrder order = BusinessOrder.fromTag(singleTag);
                    if (order != null)
                    {
                        orders.add(order);
                    }

                }
            }
        }
        catch (FMCommunicationMessageException e)
        {
            // 报文数据解析错误
            if (logger != null)
            {
                logger.warn(
                        logTag,
                        FM_Int.endsWith(38, "")
                                + FM_Bytes.bytesToHexString(resData));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_Int.endsWith(190, ""),
                            BusinessException.ErrorMessage.local_message_command_data_invaild,
                            false);

        }
        return orders;
    }

    /**
     * 日志接口
     */

    /**
     * 日志标签
     */




        /**
     * 执行脚本
     */
    private final boolean runTrade(byte[] cardId, byte[] param, IMessageHandler msgHandler, String action) throws BusinessException {
        // 日志前缀
        String method = FM_CN.insert("", 194);
        // 判断APDU卡操作对象是否可用
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        // Runs a trade the platform drives through scripts. Request 3011 is sent, and each 00 01
        // answer brings a script that is run on the card and answered with message 9001. There are
        // at most three script rounds. The result is true on success at any round and false when
        // the second reply is neither success nor card request. Other failures go through
        // throwExceptionAndClose.
        if (null == apduHandler) {
            // APDU卡操作对象为空,关闭卡操作对象,抛出业务异常.
            if (null != logger) {
                logger.error(logTag, method + BCCUtil.toString("", 286, 13));
            }
            cardBusiness.throwExceptionAndClose(method + BCCUtil.toString("", 234, 97),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null,
                    false);
        }
        // A handler that is already connected counts as busy. Otherwise the connection is opened
        // here for all script rounds. runTrade itself never calls close on the handler.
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
            // Tag 17 carries cardId, which is remoteRecharge's keyIndex, and tag 15 carries param
            // as hex, which is its cardNo.
            ITag tag_CardId = msgHandler
                    .createTag((byte) 17);
            tag_CardId.addValue(cardId);
            message.addTag(tag_CardId);

            ITag tag_Param = msgHandler
                    .createTag((byte) 15);
            // A null or empty param becomes eight zero bytes, sent as the sixteen-character hex
            // string 0000000000000000.
            if (param == null || param.length < 1) param = new byte[8];
            tag_Param.addValue(FM_Bytes.bytesToHexString(param));
            message.addTag(tag_Param);

            ITag tag_OutIoType = msgHandler
                    .createTag((byte) 47);
            // Same I/O mapping as createMainOrder: NFC and Bluetooth handlers count as external,
            // every other type as internal.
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
            // param is reused to hold the encoded request, and stays null after an encoding
            // failure if throwExceptionAndClose returns.
            param = null;
        }

        // 构建交互消息完成,开始交互.
        byte[] response = cardBusiness.interaction(param, method, true, action);

        // 验证返回码,如果返回码是卡请求,执行平台下发的脚本.如果不是成功,也不是卡请求,交易失败.
        byte[] response_code = Arrays.copyOf(response, 2);
        // 交易成功.
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, response_code)) {
            // 结束交易.
            cardBusiness.businessFinish(true);
            // A direct 00 00 means the platform finished with no card work. businessFinish(true)
            // still runs before returning true.
            return true;
        }
        // Only 00 01, CARD_REQUEST, continues into a script round. Any other code is raised with
        // the ErrorMessage for its hex text, passing true.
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
            // The whole answer, code bytes included, is passed to createMessage, unlike the
            // queries that strip the two code bytes and pass a message code. Tags -90, -89 and -95
            // are the bytes 0xA6, 0xA7 and 0xA1: the transaction serial, the transaction type and
            // the script.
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
            // The script tag becomes a list of APDU requests run through the script handler on the
            // card. A null or empty result counts as an APDU execution failure.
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
            // Reply 9001 echoes the A6 and A7 tags just received and adds the card's responses as
            // tag A3. The platform needs the same serial and type back to match the reply to its
            // script.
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
        // 交易成功.
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, response_code)) {
            // 结束交易.
            cardBusiness.businessFinish(true);
            // After the first reply the platform may finish (00 00), ask for a second script (00
            // 01), or refuse, which is raised.
            return true;
        }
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
            // The second script round is parsed, run and answered exactly like the first.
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

        // After the second reply, a code that is neither success nor card request ends with
        // businessFinish(true) and a false result. Earlier rounds raise in that case; this round
        // returns instead.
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
            // This decode failure returns true after throwExceptionAndClose. That return also
            // keeps rspMessage definitely assigned for the final error text below.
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

        // A third card request that carries no script counts as success: the trade is finished and
        // true is returned.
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
        // The finally runs businessFinish(true) whether or not the third script succeeds. So it
        // comes before the last exchange, which also passes false to interaction instead of true.
        try {
            apduRequestList.fromTag(tag_script);
            ApduReponseList apduReponseList = cardBusiness
                    .getScriptHandler().execute(apduRequestList);
            if (null == apduReponseList || apduReponseList.size() < 1) {
                // 没有执行结果,交易失败,关闭卡操作对象,抛出本地通讯异常
                if (null != logger) {
                    logger.error(logTag, FM_Int.endsWith(218, ""));
                }
                cardBusiness
                        .throwExceptionAndClose(
                                FM_Int.endsWith(218, ""),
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
                        BCCUtil.toString("", 190, 116) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            BCCUtil.toString("", 190, 116),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            true);
        } catch (FMScriptHandleException e) {
            if (null != logger) {
                logger.error(logTag,
                        FM_Int.endsWith(180, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(180, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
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
            // ErrorMessage.instance gives null for a code it has no entry for, and trade_fail is
            // used then. The exception text starts with rspMessage's string form.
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

	
	
	/***
	 * 
	 * 查询商户订单
	 * 
	 * @return 商户订单
	 * @throws BusinessException
	 */
	private final BusinessOrder queryBusinessOrder3(byte[] businessId, IMessageHandler messageHandler, String tag) throws BusinessException {
		BusinessOrder businessOrder = null; //商户订单
		// Business-order lookup through message 1122, with the id in tag 17 and BUSINESS in tag
		// 101. The server comes from the caller.
		IMessage messageCode = messageHandler.createMessage(1122);
		
		byte[] datas = null; //传给接入端的消息
		try {
			//------------------数据填充----------开始
			//订单编号
			ITag businessIdTag = messageHandler.createTag((byte) 17);
			businessIdTag.addValue(businessId);
			messageCode.addTag(businessIdTag);
			
			//类型
			ITag orderTypeTag = messageHandler.createTag((byte) 101);
			orderTypeTag.addValue(EnumOrderType.BUSINESS.getId());
			messageCode.addTag(orderTypeTag);
			
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, FM_Exception.substring(106, 39, "")+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 124), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		
		byte[] result = cardBusiness.interaction(datas, CRCUtil.indexOf(230, ""), false, tag);
		byte[] respCodeByte = Arrays.copyOf(result, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, BCCUtil.toString("", 292, 101) + FM_Bytes.bytesToHexString(result));
			// Any non-success code maps to the fixed local_message_platform_business_handle_fail,
			// not to an ErrorMessage derived from the code.
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 180, 118), BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
		int len = result.length;
		
		try {
			byte[] messageBytes = Arrays.copyOfRange(result, 2, len);
			IMessage message = messageHandler.createMessage(1122, messageBytes);
			// The body is decoded as 1122 and the order read from tag 26. A missing tag is
			// reported as invalid data before fromTag is reached.
			ITag orderTag = message.getTag4Id(26);
			if(orderTag == null) {
				if(logger!=null) logger.warn(logTag, FM_Int.endsWith(282, ""));
				cardBusiness.throwExceptionAndClose(FM_CN.insert("", 68), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			businessOrder = BusinessOrder.fromTag(orderTag);
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, CRCUtil.indexOf(94, "") + FM_Bytes.bytesToHexString(result));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 224, 52), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return businessOrder; //返回
	}
	
	/**
	 * 
	 * 根据预存金类型查询预存金信息
	 * @param preDepositType : 预存金类型 {@link EnumCardAppType}
	 * @return 预存金信息
	 * @throws BusinessException
	 */
	private final PreDepositInfo queryPreDepositInfo(EnumCardAppType preDepositType, String sessionKey, IMessageHandler messageHandler, String tag) throws BusinessException {
		final String infoTag = FM_Exception.substring(250, 99, ""); //信息标识
		PreDepositInfo preDepositInfo = new PreDepositInfo();
		IMessage messageCode = null; //需要返回码信息
		byte[] datas = null;
		try {
			// Message 1161. Tag 14 holds the type id and tag -119 (byte 0x89) holds sessionKey,
			// which queryPreDeposit fills with the configured company code.
			messageCode = messageHandler.createMessage(1161);
			//------------------数据填充----------开始
			//预存金类型
			ITag tag_resType = messageHandler.createTag((byte) 14);
			tag_resType.addValue(preDepositType.getId());
			messageCode.addTag(tag_resType);
			
			ITag tag_sessionKey = messageHandler.createTag((byte) -119);
			tag_sessionKey.addValue(sessionKey);
			messageCode.addTag(tag_sessionKey);
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, infoTag+FM_Exception.substring(318, 45, "")+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(infoTag+FM_Exception.substring(166, 69, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		} 
		byte[] res = cardBusiness.interaction(datas, infoTag, false, tag);
		
		//截取返回的响应码
		byte[] respCodeByte = Arrays.copyOf(res, 2);
		
		//判断
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, infoTag+FM_CN.insert("", 98) + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(infoTag+BCCUtil.toString("", 300, 98), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCodeByte)),true);
		}
			
		
		try {
			IMessage messageInner = messageHandler.createMessage(1161, Arrays.copyOfRange(res, 2, res.length));
			// Tags 90 and 91 are each optional. A missing one is only logged and leaves that field
			// of the new PreDepositInfo at its default.
			ITag tag90 = messageInner.getTag4Id(90);
			if(tag90 != null) {
				// Both values are converted from the tag's raw bytes by FM_Bytes.bytesToInt. Tag
				// 91 is stored through setBlance.
				preDepositInfo.setTotal(FM_Bytes.bytesToInt(tag90.getBytesVal()));
			} else {
				if(logger!=null) logger.warn(logTag, infoTag + FM_Long.subSequence("", 288));
			}
			
			ITag tag91 = messageInner.getTag4Id(91); //余额
			if(tag91 != null) {
				preDepositInfo.setBlance(FM_Bytes.bytesToInt(tag91.getBytesVal()));
			} else {
				if(logger!=null) logger.warn(logTag, infoTag + FM_Int.endsWith(316, ""));
			}
			
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, infoTag +FM_Int.endsWith(138, "") + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(infoTag +FM_Exception.substring(138, 95, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return preDepositInfo; //返回
	}
	
	/***
	 * 
	 * 查询缴费订单
	 * 
	 * @return 缴费订单列表，为空则代表明无数据
	 * @throws BusinessException
	 */
	private final List<PayOrder> queryPayOrders2(EnumOrderStatus payOrderStatus, 
													  int orderType,
													  EnumCardAppType preDepositType, 
													  IMessageHandler messageHandler, String tag) throws BusinessException {
		List<PayOrder> orderList = new ArrayList<PayOrder>();// 订单
		IMessage messageCode = null; //需要返回码信息
		byte[] datas = null;
		try {
			// Message 1134. When a status is given, tag 92 holds it as a single byte. Tag 38 holds
			// the parameter named orderType, which queryPayOrdersVer4 fills with start + limit.
			messageCode = messageHandler.createMessage(1134);
			//------------------数据填充----------开始
			//订单状态
			if(payOrderStatus != null) {
				ITag tag_count_num1 = messageHandler.createTag((byte) 92);
				tag_count_num1.addValue(new byte[]{(byte) payOrderStatus.getId()});
				messageCode.addTag(tag_count_num1);
			}
			
			ITag startIdx_tag = messageHandler.createTag((byte) 38);
			startIdx_tag.addValue(orderType);
			messageCode.addTag(startIdx_tag);
			
			//预存金类型
			if(preDepositType != null) {
				ITag tag_number = messageHandler.createTag((byte) 14);
				tag_number.addValue(preDepositType.getId());
				messageCode.addTag(tag_number);
			}
			
			//类型
			ITag orderTypeTag = messageHandler.createTag((byte) 101);
			orderTypeTag.addValue(EnumOrderType.PAY.getId());
			messageCode.addTag(orderTypeTag);
			
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, FM_CN.insert("", 238)+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(178, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		} 
		byte[] res = cardBusiness.interaction(datas, FM_Long.subSequence("", 246), false, tag);
		
		//截取返回的响应码
		byte[] respCodeByte = Arrays.copyOf(res, 2);
		
		//判断
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, CRCUtil.indexOf(258, "") + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(186, 60, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCodeByte)),true);
		}
			
		
		try {
			byte[] messageBytes = Arrays.copyOfRange(res, 2, res.length);
			// The body is decoded as 1132 and pay orders read from tag 100, as in queryPayOrders3.
			// Null items and null conversions are skipped, and missing or empty lists are only
			// logged.
			IMessage message = messageHandler.createMessage(1132, messageBytes);
			ITag payOrdersTag = message.getTag4Id(100);
			if(payOrdersTag != null) {
				ITag[] tags = payOrdersTag.getItemTags();
				if(tags != null && tags.length >= 1) {
					for (ITag tag_payOrder : tags) {
						if(tag_payOrder != null) {
							PayOrder payOrder = PayOrder.fromTag(tag_payOrder);
							if(payOrder != null) {
								orderList.add(payOrder);
							}
						}
					}
				} else {
					if(logger!=null) logger.warn(logTag, FM_Exception.substring(264, 66, ""));
				}
			} else {
				if(logger!=null) logger.warn(logTag, FM_Exception.substring(218, 110, ""));
			}
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, FM_CN.insert("", 192) + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 302, 120), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return orderList; //返回
	}
	
	private final PayOrder queryPayOrder2(byte[] orderId, IMessageHandler messageHandler, String tag) throws BusinessException {
		PayOrder payOrder = null; //缴费订单
		// Pay-order lookup through message 1122, with the id in tag 106 and PAY in tag 101. Main
		// orders use tag 105 and business orders tag 17 for the id, and setOrderStatus picks its
		// tag the same way.
		IMessage messageCode = messageHandler.createMessage(1122);
		byte[] datas = null;//发送给接入端的数据
		try {
			//------------------数据填充----------开始
			ITag orderIdTag = messageHandler.createTag((byte) 106);
			orderIdTag.addValue(orderId);
			messageCode.addTag(orderIdTag);
			
			//类型
			ITag businessTypeTag = messageHandler.createTag((byte) 101);
			businessTypeTag.addValue(EnumOrderType.PAY.getId());
			messageCode.addTag(businessTypeTag);
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, BCCUtil.toString("", 192, 61)+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 40), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		} 
		
		byte[] result = cardBusiness.interaction(datas, FM_Int.endsWith(182, ""), false, tag);
		byte[] respCodeByte = Arrays.copyOf(result, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, FM_Int.endsWith(136, "") + FM_Bytes.bytesToHexString(result));
			// As in queryBusinessOrder3, a refusal maps to the fixed platform-handling error
			// rather than to the code.
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 166), BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
			
		
		try {
			byte[] messageBytes = Arrays.copyOfRange(result, 2, result.length);
			IMessage message = messageHandler.createMessage(1122, messageBytes);
			// The single pay order is read from tag 99. A missing tag is reported as invalid data.
			ITag orderTag = message.getTag4Id(99);
			
			if(orderTag == null) {
				if(logger!=null) logger.warn(logTag, CRCUtil.indexOf(86, ""));
				cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 146, 40), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			
			payOrder = PayOrder.fromTag(orderTag);
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, BCCUtil.toString("", 240, 64) + FM_Bytes.bytesToHexString(result));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(262, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return payOrder; //返回
	}

	
	// 日志

	private final BusinessOrder queryBusinessOrder2(byte[] bOrder, IMessageHandler messageHandler, String server4Business)
			throws BusinessException {

		// 创建查询订单请求
		IMessage message = messageHandler.createMessage(1121);
		// Message 1121 carries only the order id in tag 17, with no order-type tag, unlike the
		// 1122 lookups.
		byte[] request = null;
		try {  
			ITag orderNoTag = messageHandler.createTag((byte) 17);
			orderNoTag.addValue(bOrder);
			message.addTag(orderNoTag);
			request = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 186) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(176, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// 发送请求
		byte[] data = cardBusiness.interaction(request, CRCUtil.indexOf(264, ""), false, server4Business);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(data, 2))) {
			if (logger != null)
				logger.error(logTag, FM_CN.insert("", 254) + FM_Bytes.bytesToHexString(data));
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(204, ""),
					BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
		}

		// 解析响应
		BusinessOrder businessOrder = null;
		try {
			// The body is decoded as 1121. Tag 26 is then taken apart child by child here instead
			// of being passed to BusinessOrder.fromTag.
			ITag orderTag = messageHandler.createMessage(1121, Arrays.copyOfRange(data, 2, data.length)).getTag4Id(26);
			if (orderTag == null) {
				if (logger != null)
					logger.warn(logTag, FM_Long.subSequence("", 190));
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(136, ""),
						BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			ITag[] itemTags = orderTag.getItemTags();
			// A missing tag 26 or an empty child list is reported as invalid command data, passing
			// false.
			if (itemTags == null || itemTags.length < 1) {
				if (logger != null)
					logger.warn(logTag, FM_CN.insert("", 290));
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(44, ""),
						BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			businessOrder = new BusinessOrder();
			for (ITag itemTag : itemTags) {
				if (itemTag == null) {
					continue;
				}
				// Child ids map to fields: 13 pay channel, 47 card I/O type, 16 amount and 22
				// serial number (both from raw bytes), 17 order bytes. 15 and 23 are hex strings
				// turned into bytes. 19 and 20 are the trade date and time, 21 the order status,
				// 24 the invoice status. Null children and other ids are ignored.
				switch (itemTag.getId()) {
				case 13:
					businessOrder.setPayChannel(itemTag.getIntVal());
					break;
				case 47:
					businessOrder.setCardIoType(EnumCardIoType.getCardIoType(itemTag.getIntVal()));
					break;
				case 15:
					businessOrder.setCardNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
					break;
				case 16:
					businessOrder.setAmount(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
					break;
				case 17:
					businessOrder.setOrder(itemTag.getBytesVal());
					break;
				case 19:
					businessOrder.setTradeDate(itemTag.getStringVal());
					break;
				case 20:
					businessOrder.setTradeTime(itemTag.getStringVal());
					break;
				case 21:
					businessOrder.setTradeState(EnumOrderStatus.getOrderStatus4ID(itemTag.getIntVal()));
					break;
				case 22:
					businessOrder.setSerialNo(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
					break;
				case 23:
					businessOrder.setTerminalNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
					break;
				case 24:
					businessOrder.setInvoiceStatus(itemTag.getIntVal());
					break;
				default:
					break;
				}
			}
			return businessOrder;
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, CRCUtil.indexOf(210, "") + FM_Bytes.bytesToHexString(data));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 176, 114),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return businessOrder;
	}

	@Override
	public MainOrder apply4Pay(int amount, int paychannel, byte[] cardNo, EnumCardAppType businessType)
			throws BusinessException {
		 // A TradeFailureException raised anywhere in this block turns into a null result instead
		 // of propagating. BusinessException is not caught and still reaches the caller.
		 try {
			 String prefixLog = CRCUtil.indexOf(228, "");
			 if (logger == null) {
				 logger = LogFactory.getInstance().getLog();
			 }
			 	
			 if(logger != null){
					logger.debug(logTag, BCCUtil.toString("", 208, 15));
				} 
					
			 // Only a negative amount or channel, or a null type, is refused. Zero is accepted for
			 // both numbers.
			 if (amount < 0 || paychannel < 0 || businessType == null) {
				 if(logger != null){
						logger.warn(logTag, prefixLog + BCCUtil.toString("", 110, 96));
					} 
						
					throw new BusinessException(prefixLog + FM_CN.insert("", 68) ,BusinessException.ErrorMessage.local_business_para_error);
			 }
			 

				// 初始化检查
				if (cardBusiness == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Long.subSequence("", 198));
					}
					throw new BusinessException(prefixLog + FM_Int.endsWith(162, "") ,BusinessException.ErrorMessage.local_business_init_fail);
				}

				// APDU接口连接检查
				ApduHandler apduHandler = cardBusiness.getApduHandler();
				if (apduHandler == null) {
					if(logger != null){
						logger.error(logTag, prefixLog + BCCUtil.toString("", 20, 47));
					}
							
					cardBusiness.throwExceptionAndClose(prefixLog + FM_Exception.substring(234, 9, ""),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
				}

				// 报文处理接口
				IMessageHandler messageHandler = cardBusiness.getMessageHandler();
				if (messageHandler == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + CRCUtil.indexOf(288, ""));
					}
							
					throw new BusinessException(prefixLog + FM_CN.insert("", 268) ,BusinessException.ErrorMessage.local_message_load_config_fail);
				}

				// 配置数据检查
				Configration configration = cardBusiness.getConfigration();
				byte orderSource;
				// A missing configuration does not stop the order: the order source falls back to
				// 0. A configured 0 is only logged.
				if (configration == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Exception.substring(182, 83, ""));
					}
							
					orderSource = 0x00;
				}
				else{
				  orderSource = configration.getOrderSource();
				  if (orderSource == 0) {
				    if(logger != null){
					  logger.warn(logTag, prefixLog + FM_Long.subSequence("", 310));
				    }
							
				  }
				}

				//查询服务器
				String server4Business = cardBusiness.getServer4Business(1112);
				if (server4Business == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Long.subSequence("", 32));
					}
							
					throw new BusinessException(prefixLog + FM_Exception.substring(336, 110, "") ,BusinessException.ErrorMessage.local_app_query_server_fail);
				}

				cardBusiness.businessReady(prefixLog, server4Business);
				// Arguments shift against createMainOrder's parameter names. orderSource fills
				// orderType (tag 30), paychannel fills cardAppType (tag 13), businessType.getId()
				// fills the protocol-version slot (tag 14), and cardNo becomes the hex extension
				// in tag 15.
				MainOrder mainOrder = createMainOrder(orderSource, amount, paychannel, businessType.getId(), cardNo,
						messageHandler, apduHandler, server4Business);
				// businessFinish(false) runs only when createMainOrder returns. An exception
				// propagating from it skips this call.
				cardBusiness.businessFinish(false);

				return mainOrder;
		 }catch(TradeFailureException e){
			return null; 
		}   
	}
 
	@Override
	public MainOrder applyAct4Pay(byte[] actData, EnumCardAppType businessType, byte[] bOrder)
			throws BusinessException {
		String prefixLog = BCCUtil.toString("", 196, 27);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, BCCUtil.toString("", 232, 72));
		} 
			// 校验入参数
			if (actData == null || actData.length < 1) {
				if(logger != null){
					logger.warn(logTag, prefixLog + FM_CN.insert("", 232));
				}
					
				throw new BusinessException(prefixLog + FM_Int.endsWith(188, ""),BusinessException.ErrorMessage.local_business_para_error);
			}
			if (bOrder == null || bOrder.length < 1) {
				if(logger != null){
					logger.warn(logTag, prefixLog + FM_Int.endsWith(244, ""));
				}
					
				throw new BusinessException(prefixLog + FM_Exception.substring(138, 118, ""),BusinessException.ErrorMessage.local_business_para_error);
			}

				// 初始化检查
				if (cardBusiness == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Exception.substring(164, 43, ""));
					}
					throw new BusinessException(prefixLog + FM_Int.endsWith(116, "") ,BusinessException.ErrorMessage.local_business_init_fail);
				}

				// APDU接口连接检查
				ApduHandler apduHandler = cardBusiness.getApduHandler();
				if (apduHandler == null) {
					if(logger != null){
						logger.error(logTag, prefixLog + CRCUtil.indexOf(150, ""));
					}
							
					cardBusiness.throwExceptionAndClose(prefixLog + BCCUtil.toString("", 344, 50),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
				}

				// 报文处理接口
				IMessageHandler messageHandler = cardBusiness.getMessageHandler();
				if (messageHandler == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Int.endsWith(148, ""));
					}
							
					throw new BusinessException(prefixLog + BCCUtil.toString("", 146, 66) ,BusinessException.ErrorMessage.local_message_load_config_fail);
				}

				// 配置数据检查
				Configration configration = cardBusiness.getConfigration();
				// Unlike apply4Pay, a missing configuration is an error here. A configured order
				// source of 0 is still only logged.
				if (configration == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + BCCUtil.toString("", 340, 20));
					}
							
					throw new BusinessException(prefixLog + CRCUtil.indexOf(282, "") ,BusinessException.ErrorMessage.local_message_load_config_fail);
				}

				//订单来源
				byte orderSource = configration.getOrderSource();
				if (orderSource == 0) {
					if(logger != null){
						logger.warn(logTag, prefixLog + BCCUtil.toString("", 190, 83));
					}
							
				} 
				//查询服务器
				String server4Business = cardBusiness.getServer4Business(1142);
				if (server4Business == null) {
					if(logger != null){
						logger.warn(logTag, prefixLog + FM_Long.subSequence("", 308));
					}
							
					throw new BusinessException(prefixLog + CRCUtil.indexOf(302, "") ,BusinessException.ErrorMessage.local_app_query_server_fail);
				}

				cardBusiness.businessReady(prefixLog, server4Business);
			// 获取主订单
			MainOrder mainOrder = createMainOrderWithData(orderSource,businessType.getId(), actData, bOrder, messageHandler, apduHandler, server4Business);
			// 业务结束
			cardBusiness.businessFinish(false);

			return mainOrder;
	}

	@Override
	public int deleteTerminalInfoBack(byte[] terminalId)
			throws BusinessException {
		String bizName = CRCUtil.indexOf(258, "");
		if (logger==null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,bizName);
		}

		// Only null is refused. An empty array is sent as it is in tag 0x51, which is 81.
		if (terminalId == null) {
			if (logger != null) {
				logger.warn(logTag,bizName+BCCUtil.toString("", 252, 48));
			}
			throw new BusinessException(bizName + 
					FM_CN.insert("", 150),
					BusinessException.ErrorMessage.local_business_para_error);
		}


		if (cardBusiness == null) {
			
			if (logger==null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag,
						bizName+FM_Long.subSequence("", 298));
			}
			throw new BusinessException(bizName + 
					FM_CN.insert("", 218),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,bizName+FM_Int.endsWith(148, ""));
			}
			throw new BusinessException(bizName + 
					FM_CN.insert("", 226), 
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		
		// The server is looked up under code 2122, while the request below is message 4021.
		String serverName = cardBusiness.getServer4Business(2122);
		if (serverName == null) {
			if (logger != null) {
				logger.warn(logTag,
						bizName + BCCUtil.toString("", 272, 70));
			}
			throw new BusinessException(bizName + 
							FM_Int.endsWith(274, ""),
							BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		
		
		cardBusiness.businessReady(bizName, serverName);

		IMessage msg = msgHandler.createMessage(4021); 
		byte[] sendData = null;
		try {
			ITag tag = msgHandler.createTag((byte) 0x51);
			tag.addValue(terminalId);
			msg.addTag(tag);

			sendData = msg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						bizName
								+ CRCUtil.indexOf(132, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							bizName
									+ FM_CN.insert("", 202),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		byte[] rcv = cardBusiness.interaction(sendData, bizName, false,serverName);
		byte[] respCode = Arrays.copyOf(rcv, 2);

		// businessFinish(false) runs before the code is examined. A refusal is returned as a
		// number rather than raised.
		cardBusiness.businessFinish(false);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag,
						bizName
								+ FM_Exception.substring(232, 45, "")
								+ FM_Bytes.bytesToHexString(rcv));
			}
			// Callers get 0 for success, otherwise the two code bytes converted by
			// FM_CN.bcdBytesToInt.
			return FM_CN.bcdBytesToInt(respCode);
		} else {
			return 0;
		}
	}

	@Override
	public int doRefund(byte[] integrationCardAPDU) throws BusinessException {
		String bizName = BCCUtil.toString("", 42, 57);
		if (logger==null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,CRCUtil.indexOf(58, ""));
		}

		if (cardBusiness == null) {
			
			if (logger==null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("", 164));
			}
			throw new BusinessException(BCCUtil.toString("", 264, 104),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		// The server is looked up under 2122, the same code as the message built below.
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,FM_CN.insert("", 28));
			}
			throw new BusinessException(FM_Int.endsWith(328, ""), 
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		
		String serverName = cardBusiness.getServer4Business(2122);
		if (serverName == null) {
			if (logger != null) {
				logger.warn(logTag,
						bizName + FM_CN.insert("", 274));
			}
			throw new BusinessException(bizName + 
							FM_Int.endsWith(234, ""),
							BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		
		
		cardBusiness.businessReady(bizName, serverName);

		IMessage msg = msgHandler.createMessage(2122); 
		byte[] sendData = null;
		try {
			// integrationCardAPDU goes raw into tag 0x69 (105) with no null or length check.
			ITag tag = msgHandler.createTag((byte)0x69);
			tag.addValue(integrationCardAPDU);
			msg.addTag(tag);

			sendData = msg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 194)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_Exception.substring(104, 85, ""),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		byte[] rcv = cardBusiness.interaction(sendData, BCCUtil.toString("", 268, 122), false,serverName);
		byte[] respCode = Arrays.copyOf(rcv, 2);

		// Same result handling as deleteTerminalInfoBack: finish the exchange first, then return 0
		// or the converted failure code.
		cardBusiness.businessFinish(false);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag,
						BCCUtil.toString("", 136, 39)
								+ FM_Bytes.bytesToHexString(rcv));
			}
			return FM_CN.bcdBytesToInt(respCode);
		} else {
			return 0;
		}
	}

	
	@Override
	public int doUnsolvedOrder(byte[] encryptedData, byte[] data) throws BusinessException {
		if (null != logger) {logger.warn(logTag, FM_Long.subSequence("", 254));}

		String prefix = FM_CN.insert("", 110);

		// 初始化
		if (null == logger) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {logger.info(logTag, FM_Int.endsWith(248, ""));}
		if (null == cardBusiness) {
			if (null != logger) {logger.warn(logTag, BCCUtil.toString("", 352, 85));}
			throw new BusinessException(FM_CN.insert("", 164), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		// 获取消息处理中心handler
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (null == messageHandler) {
			if (null != logger) {logger.warn(logTag, FM_CN.insert("", 120));}
			throw new BusinessException(FM_Int.endsWith(132, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取芯片通讯handler
		ApduHandler apduHandler = cardBusiness.getApduHandler();
		// Unlike the other card-side methods, a null APDU handler is raised directly as a
		// BusinessException, not through throwExceptionAndClose.
		if (null == apduHandler) {
			if (null != logger) {logger.warn(logTag, FM_Long.subSequence("", 138));}
			throw new BusinessException(BCCUtil.toString("", 292, 92),
					BusinessException.ErrorMessage.local_business_apdu_handler_null);
		}

		// 开启与卡通讯数据通道
		if (apduHandler.isConnect()) {
			if (null != logger) {logger.error(logTag, BCCUtil.toString("", 140, 126));}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 330),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			if (!apduHandler.connect()) {
				if (null != logger) {logger.error(logTag, FM_Int.endsWith(202, ""));}
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(204, ""),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception,
						true);
			}
		}

		// Business code 3021 names both the server and the request message.
		int businessTag = 3021;

		// 查询服务器地址
		String server = cardBusiness.getServer4Business(businessTag);
		if (null == server) {
			if (null != logger) {logger.warn(logTag, prefix + FM_Exception.substring(278, 100, ""));}
			throw new BusinessException(prefix + FM_Exception.substring(212, 94, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			cardBusiness.businessReady(prefix, server);
		}

		byte[] request = null;
		byte[] response;

		IMessage message = messageHandler.createMessage(businessTag);

		try {
			// Only encryptedData is sent, in tag 0x11, which is 17.
			ITag tag11 = messageHandler.createTag((byte) 0x11);
			tag11.addValue(encryptedData);

			message.addTag(tag11);

			request = message.toBytes();
		} catch (FMCommunicationMessageException excp) {
			if (null != logger) {logger.warn(logTag, FM_Int.endsWith(260, "") + Util4Java.getExceptionInfo(excp));}
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(124, 70, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
		}

		// The first answer decides whether the loop runs: code 00 01 starts script handling, and
		// any other code goes straight to the end.
		response = cardBusiness.interaction(request, FM_Long.subSequence("", 44), true, server);

		byte[] responseCode = Arrays.copyOf(response, 2);

		ApduReponseList scriptResult = null;

		int retFlag = 0;
		IMessage response4Platform = null;
		// Each pass handles one script and sends the card's answers back. The loop runs as long as
		// the platform keeps answering 00 01, with no round limit, unlike runTrade's three rounds.
		while (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, responseCode)) {
			// 交互脚本
			ApduRequestList scripts = new ApduRequestList();

			ITag tagA0 = null;
			ITag tagA1 = null;
			try {
				IMessage msgResponse = messageHandler.createMessage(response);
				// Tags -96 and -95 are the bytes 0xA0 and 0xA1, the two script forms. -90 and -89
				// (0xA6, 0xA7) are copied unchanged into the 9001 reply, as in runTrade.
				tagA0 = msgResponse.getTag4Id(-96);
				tagA1 = msgResponse.getTag4Id(-95);

				ITag tagA6 = msgResponse.getTag4Id(-90);
				ITag tagA7 = msgResponse.getTag4Id(-89);

				response4Platform = messageHandler.createMessage(9001);
				response4Platform.addTag(tagA6);
				response4Platform.addTag(tagA7);

			} catch (FMCommunicationMessageException excp) {
				if (null != logger) {logger.warn(FM_Exception.substring(196, 71, ""), prefix + FM_Long.subSequence("", 122) + Util4Java.getExceptionInfo(excp));}
				cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 242), BusinessException.ErrorMessage.local_message_command_data_invaild, true);
			}

			// 脚本包
			if (null != tagA0) {
				// retFlag records which form arrived: 0 for A0, 1 for A1. When both are present A1
				// wins, because it is checked second and overwrites tagA0.
				retFlag = 0;
			} else {
				tagA0 = null;
			}

			if (null != tagA1) {
				tagA0 = tagA1;
				retFlag = 1;
			}

			try {
				scripts.fromTag(tagA0);
			} catch (FMCommunicationMessageException excp) {
				if (null != logger) {logger.warn(logTag, BCCUtil.toString("", 150, 55) + Util4Java.getExceptionInfo(excp));}
				cardBusiness.throwExceptionAndClose(FM_Exception.substring(276, 19, ""),
						BusinessException.ErrorMessage.local_communication_invalid_response, true);
			} catch (FMScriptHandleException excp) {
				if (null != logger) {logger.warn(logTag, FM_Exception.substring(174, 74, "") + Util4Java.getExceptionInfo(excp));}
				cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 70),
						BusinessException.ErrorMessage.local_communication_invalid_response, true);
			}

			// 执行脚本
			try {
				scriptResult = cardBusiness.getScriptHandler().execute(scripts);
			} catch (FMScriptHandleException excp) {
				if (null != logger) {logger.warn(logTag, FM_Long.subSequence("", 124));}
				// A script stopped from outside is raised as local_business_cancel. Any other
				// script failure is raised as an APDU execution error.
				if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == excp.getType()) {// 被停止
					cardBusiness.throwExceptionAndClose(FM_CN.insert("", 292),
							BusinessException.ErrorMessage.local_business_cancel, true);
				} else {
					cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(316, ""),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
			}

			// A null or empty result list from the card is raised as an APDU execution error
			// before the reply is built.
			if (null == scriptResult || scriptResult.size() < 1) {
				if (null != logger) {logger.warn(logTag, CRCUtil.indexOf(130, ""));}
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(122, ""),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}

			// 执行操作后请求包
			try {
				// Results go back as tag A2 for an A0 script and as tag A3 for an A1 script.
				response4Platform.addTag(0 == retFlag ? scriptResult.toTag4A2() : scriptResult.toTag4A3());
				request = response4Platform.toBytes();
			} catch (FMCommunicationMessageException excp) {
				if (null != logger) {logger.warn(logTag, FM_Int.endsWith(264, ""));}
				cardBusiness.throwExceptionAndClose(FM_CN.insert("", 206),
						BusinessException.ErrorMessage.local_message_message_handle_exception, true);
				request = null;
			}

			if (null != logger) {logger.debug(logTag, FM_Long.subSequence("", 202) + FM_Bytes.bytesToHexString(request));}

			if (null != logger) {logger.debug(logTag, FM_Exception.substring(112, 52, ""));}

			response = cardBusiness.interaction(request, prefix, true, server);

			responseCode = Arrays.copyOf(response, 2);
		}

		// businessFinish(true) runs once the loop ends. The method then returns 0 for 00 00, or
		// the final code converted by FM_CN.bcdBytesToInt.
		cardBusiness.businessFinish(true);

		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (null != logger) {logger.warn(logTag, BCCUtil.toString("", 120, 99) + FM_Bytes.bytesToHexString(response));}
			return FM_CN.bcdBytesToInt(responseCode);
		} else {
			return 0;
		}
	}

	@Override
	public byte[] getAppNo(EnumCardAppType cardAppType) throws BusinessException {
		byte[] appNo = null;
		if (null == logger) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {logger.info(logTag, FM_Exception.substring(246, 40, ""));}

		// An unknown application type returns null without touching the card or the handler.
		CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cardManager) {
			if (null != logger) {logger.warn(logTag, FM_CN.insert("", 186));}
			return null;
		}

		ApduHandler apduHandler = cardBusiness.getApduHandler();
		if (null == apduHandler) {
			if (null != logger) {logger.error(logTag, CRCUtil.indexOf(134, ""));}

			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 166),
					BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}

		// A handler that is already connected is treated as busy. Otherwise it is connected here
		// and closed after the read.
		if (apduHandler.isConnect()) {
			if (null != logger) {logger.error(logTag, FM_CN.insert("", 326));}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(182, ""),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			if (!apduHandler.connect()) {
				if (null != logger) {logger.error(logTag, BCCUtil.toString("", 178, 13));}
				cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 206, 98),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}

		// The manager gets the handler only now. PbocCardManager's reads then select the
		// application themselves.
		cardManager.setApduHandler(apduHandler);

		try {
			// A BusinessException from the read is replaced by an APDU execution error.
			// apduHandler.close runs after the try, not in a finally.
			appNo = cardManager.getAppNo();
		} catch (BusinessException excp) {
			if (null != logger) {logger.error(logTag, CRCUtil.indexOf(50, ""));}

			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 284),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}

		apduHandler.close();

		return appNo;
	}

	@Override
	public Integer getBalance(EnumCardAppType cardAppType) throws BusinessException {
		Integer balance = null;
		if (null == logger) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {logger.info(logTag, BCCUtil.toString("", 302, 86));}

		String prefix = FM_Int.endsWith(180, "");

		// An unknown type returns null before any card work, so null means either "no reader" or
		// "no balance".
		CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cardManager) {
			if (null != logger) {logger.warn(logTag, prefix + FM_Int.endsWith(42, ""));}
			return null;
		}

		ApduHandler apduHandler = cardBusiness.getApduHandler();
		if (null == apduHandler) {
			if (null != logger) {logger.error(logTag, prefix + CRCUtil.indexOf(84, ""));}

			cardBusiness.throwExceptionAndClose(prefix + CRCUtil.indexOf(238, ""),
					BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}

		if (apduHandler.isConnect()) {
			if (null != logger) {logger.error(logTag, prefix + BCCUtil.toString("", 240, 96));}
			cardBusiness.throwExceptionAndClose(prefix + FM_Int.endsWith(208, ""),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			if (!apduHandler.connect()) {
				if (null != logger) {logger.error(logTag, prefix + FM_Int.endsWith(162, ""));}
				cardBusiness.throwExceptionAndClose(prefix + FM_CN.insert("", 292),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}

		cardManager.setApduHandler(apduHandler);

		try {
			// queryBalance gives null when the application cannot be selected or the balance
			// answer is not four bytes, and that null is returned as it is.
			balance = cardManager.queryBalance();
		} catch (BusinessException excp) {
			if (null != logger) {logger.error(logTag, prefix + BCCUtil.toString("", 240, 75));}

			cardBusiness.throwExceptionAndClose(prefix + FM_Int.endsWith(112, ""),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}

		apduHandler.close();

		return balance;
	}

  /**
   * 日志输出模块
   */

  /**
   * 日志输出模块 - 类标签
   */

  /**
   * 记录业务处理句柄
   */
  
    @Override
    public CardAppInfo getCardAppInfo(int flag, EnumCardAppType appType)   throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, FM_Exception.substring(110, 50, ""));
        }
        // A fresh CardAppInfo with its title is returned even for an unsupported type, never null.
        CardAppInfo appInfo = new CardAppInfo();
        
        appInfo.setTitle(FM_Int.endsWith(162, ""));
        
        CardManager cardMgr = CardManagerFactory.instance().getCardManager(appType);
        if(cardMgr ==null){
        	/*无需抛出异常*/
        	if(logger != null) {
              logger.warn(logTag, FM_Exception.substring(336, 117, ""));
            }
            return appInfo;
        }
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.warn(logTag, FM_Exception.substring(176, 9, ""));
          }
          cardBusiness.throwExceptionAndClose(FM_Int.endsWith(346, ""),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
          if(logger != null) {
            logger.warn(logTag, CRCUtil.indexOf(228, ""));
          }
          cardBusiness.throwExceptionAndClose(FM_Int.endsWith(178, ""),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          if(!apduHandler.connect()) {
            cardBusiness.throwExceptionAndClose("card connect failed",BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        cardMgr.setApduHandler(apduHandler);
        
        try {
            // flag is a bit set: 1 face id and application number, 2 balance, 4 records, 8 consume
            // lock, 0x10 MOC, 0x20 validity time. Example: flag 0x0B (11) = 1 + 2 + 8 reads face
            // id and number, then balance, then lock state.
            if((flag & 1) !=0) {
                // Each requested item makes its own select and reads on the card, so face id and
                // application number read the issuer file twice.
                String faceId = cardMgr.getFaceID();
                appInfo.setFaceId(faceId);
                 //获取应用号
                appInfo.setCardAppNo(cardMgr.getAppNo());
            }
        
            if((flag & 2)!=0) {
                //余额
                appInfo.setBalance(cardMgr.queryBalance());
            }
          
            if((flag & 4)!=0) {
                //记录
                List<CardAppRecord> list = cardMgr.readAppRecords();
                // Records are copied one by one into appInfo; an application that fails to select
                // gives no records.
                for(CardAppRecord item : list){
                    appInfo.addRecord(item);
                }
            }
          
            if((flag & 8)!=0) {
                // 获取是否锁定的信息
                boolean bLock = cardMgr.isLock4Consume();
                // Only the consume lock is read, and it is stored through setAppClose.
                appInfo.setAppClose(bLock);
            }
        
            if((flag&0x10)!=0){
            	/*获取MOC*/
            	appInfo.setMoc(cardMgr.getMOC());
            }
        
            if((flag&0x20)!=0){
            	appInfo.setTime4Validity(cardMgr.getTime4Validity());
            }
        } finally {
            // close sits in a finally here, so the handler is closed even when a read throws.
            // BusinessExceptions from the reads propagate unchanged rather than being rewrapped as
            // in the single-item methods.
            apduHandler.close();
        }
        if(logger != null) {
          logger.info(logTag, FM_Exception.substring(214, 80, ""));
        }
        
        return appInfo;
    }

    @Override
    public List<CardAppRecord> getCardAppRecords(EnumCardAppType appType)  throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, FM_Int.endsWith(150, ""));
        }
        
        final String ERROR_HEAD = BCCUtil.toString("", 26, 79);
        
        // An unsupported type returns null rather than an empty list. A supported type whose
        // application is missing gives the empty list from readAppRecords.
        CardManager cardMgr = CardManagerFactory.instance().getCardManager(appType);
        if(cardMgr ==null){
        	/*无需抛出异常*/
        	if(logger != null) {
              logger.warn(logTag, ERROR_HEAD + CRCUtil.indexOf(208, ""));
            }
            return null;
        }
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.error(logTag, ERROR_HEAD + FM_Exception.substring(24, 43, ""));
          }
          cardBusiness.throwExceptionAndClose(ERROR_HEAD + BCCUtil.toString("", 160, 69),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
              if(logger != null) {
                logger.error(logTag, ERROR_HEAD + FM_Long.subSequence("", 196));
              }
              cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Long.subSequence("", 132),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          boolean bConnectSucc = apduHandler.connect();
          if(!bConnectSucc) {
            if(logger != null) {
                logger.error(logTag, ERROR_HEAD + CRCUtil.indexOf(234, ""));
            }
            cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Exception.substring(100, 9, ""),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        cardMgr.setApduHandler(apduHandler);
        // 获取记录内容
        List<CardAppRecord> recordLst = null;
        try {
            // A BusinessException from reading is replaced by an APDU execution error. close runs
            // only after the try.
            recordLst = cardMgr.readAppRecords();
        } catch(BusinessException ex) {
              if(logger != null) {
                  logger.error(logTag, ERROR_HEAD + FM_Long.subSequence("", 136));
              }
              cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Exception.substring(254, 82, ""),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        
        // 断开设备连接
        apduHandler.close();
        return recordLst;
    }

    @Override
    public EnumCardAppType getCardAppType() throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, FM_Long.subSequence("", 126));
        }
        final String ERROR_HEAD = CRCUtil.indexOf(182, "");
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.error(logTag, ERROR_HEAD + CRCUtil.indexOf(270, ""));
          }
          cardBusiness.throwExceptionAndClose(ERROR_HEAD +FM_Long.subSequence("", 154),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
          if(logger != null) {
                logger.error(logTag, ERROR_HEAD + BCCUtil.toString("", 126, 104));
            }
            cardBusiness.throwExceptionAndClose(ERROR_HEAD + CRCUtil.indexOf(200, ""),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          boolean bConnectSucc = apduHandler.connect();
          if(!bConnectSucc) {
            if(logger != null) {
                logger.error(logTag, ERROR_HEAD + FM_Int.endsWith(158, ""));
            }
            cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Long.subSequence("", 276),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        CardManagerFactory.instance().setApduHandler(apduHandler);
        // 获取卡片类型
        EnumCardAppType appType = null;
        try {
          // The handler is stored on the factory singleton, which probes each known type with it.
          // It remains stored there after this method closes the handler.
          appType = CardManagerFactory.instance().getCardAppType();
        } catch(BusinessException ex) {
          if(logger != null) {
              logger.error(logTag, ERROR_HEAD + FM_Exception.substring(98, 116, ""));
          }
          cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Long.subSequence("", 266),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        // 断开设备连接
        apduHandler.close();
        // null means no known application answered its balance read.
        return appType;
    }

    @Override
    public String getFaceID(EnumCardAppType appType) throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, BCCUtil.toString("", 306, 2));
        }
        
        CardManager cardMgr = CardManagerFactory.instance().getCardManager(appType);
        if(cardMgr ==null){
        	/*无需抛出异常*/
        	if(logger != null) {
              logger.warn(logTag, FM_CN.insert("", 164));
            }
            return null;
        }
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.error(logTag, CRCUtil.indexOf(252, ""));
          }
          cardBusiness.throwExceptionAndClose(FM_CN.insert("", 178),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
              if(logger != null) {
                logger.error(logTag, FM_Exception.substring(84, 102, ""));
              }
              cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 112, 94),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          boolean bConnectSucc = apduHandler.connect();
          if(!bConnectSucc) {
            if(logger != null) {
                logger.error(logTag, FM_Exception.substring(274, 125, ""));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(270, ""),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        cardMgr.setApduHandler(apduHandler);
        
        // 获取内容
        String faceID = null;
        try {
            // The face id is the application number as hex, read through a fresh select of the
            // application.
            faceID = cardMgr.getFaceID();
        } catch(BusinessException ex) {
          if(logger != null) {
              logger.error(logTag, BCCUtil.toString("", 194, 26));
          }
          cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 116),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        
        // 断开设备连接
        apduHandler.close();
        return faceID;
    }
  

    @Override
    public String getInvoiceToken(byte[] data) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Long.subSequence("", 278));
        }
        String businessId = CRCUtil.indexOf(302, "");

        /** 校验传入参数 */
        if (data == null || data.length < 1) {
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 178, 99)));
            }
            throw new BusinessException(
                    FM_CN.insert("", 170),
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        /** 业务流程 */
        boolean isManagerCard = false;
        // isManagerCard stays false throughout and is passed to every throwExceptionAndClose and
        // to businessFinish. isToChangeServer is likewise a constant false for interaction.
        if (cardBusiness == null) {
            // 业务实例未完成初始化
            if (logger != null) {
                logger.warn(logTag, (FM_CN.insert("", 300)));
            }
            throw new BusinessException(
                    FM_Exception.substring(136, 22, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 290, 56)));
            }
            throw new BusinessException(
                    FM_Exception.substring(292, 121, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        /*** 相关内容请求服务器 ***/
        boolean isToChangeServer = false;
        String server4Business = cardBusiness.getServer4Business(3062);
        if (server4Business == null) {
            // 无法获取对应业务的服务器地址
            if (logger != null) {
                logger.warn(logTag, (businessId + FM_Exception.substring(244, 125, "")));
            }
            throw new BusinessException(
                    businessId + CRCUtil.indexOf(210, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessId, server4Business);
        /** 构造指令并执行 */
        /*** 组织请求信息 ***/
        IMessage message = messageHandler.createMessage(3062);
        byte[] command = null;
        try {
            // data goes raw into tag 105 of message 3062, the code also used for the server
            // lookup.
            ITag tag = messageHandler.createTag((byte) 105);
            tag.addValue(data);
            message.addTag(tag);

            /** 生成指令数据 */
            command = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            // 指令处理出现异常
            if (logger != null) {
                logger.warn(logTag, (FM_Long.subSequence("", 120) + (Util4Java.getExceptionInfo(e))));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(276, 71, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    isManagerCard);
        }
        byte[] commandResponse = cardBusiness.interaction(command,
                businessId, isToChangeServer, server4Business);
        /** 分析响应 */
        /*** 异常流程 ***/
        if (commandResponse == null || commandResponse.length < 2) {
            // 服务器响应数据无效，请重试
            if (logger != null) {
                logger.warn(logTag, (FM_Int.endsWith(208, "")));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 276),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    isManagerCard);
        }
        byte[] respHead = new byte[2];
        System.arraycopy(commandResponse, 0, respHead, 0, respHead.length);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
                respHead)) {
            // 服务器响应异常
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 318, 19)
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 232),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respHead)),
                    isManagerCard);
        }
        /*** 正常流程 ***/
        String token = null;
        try {
            IMessage responseMessage = messageHandler.createMessage(
                    3062, Arrays.copyOfRange(commandResponse, 2, commandResponse.length));
            // The token is tag 66's bytes as hex. An answer without tag 66 gives null and no
            // error.
            ITag tag = responseMessage.getTag4Id(66);
            if (tag != null) {
                token = FM_Bytes.bytesToHexString(tag.getBytesVal());
            }
        } catch (FMCommunicationMessageException e) {
            // 指令响应数据无法解析或数据无效
            if (logger != null) {
                logger.warn(logTag, (FM_Exception.substring(76, 111, "")
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 294),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    isManagerCard);
            token = null;
        }

        /** 更新当前业务流程信息 */
        cardBusiness.businessFinish(isManagerCard);

        return token;
    }

    @Override
    public String getMOC( EnumCardAppType cardAppType)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Int.endsWith(354, ""));
        }

        /** 校验传入参数 */
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        if (cardManager == null) {
            // 不支持该卡应用类型
            if (logger != null) {
                logger.warn(logTag, ( CRCUtil.indexOf(326, "")));
            }
            return null;
        }
        /** 业务流程 */
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            // 指令处理器为空
            if (logger != null) {
                logger.error(logTag, ( BCCUtil.toString("", 230, 31)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 112),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null,
                    false);
        }
        // 连接卡
        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(logTag, ( CRCUtil.indexOf(130, "")));
            }
            cardBusiness.throwExceptionAndClose(
                    CRCUtil.indexOf(228, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying,
                    false);
        } else if (!apduHandler.connect()) {
            if (logger != null) {
                logger.error(logTag, ( FM_CN.insert("", 280)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(230, 88, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
        }

        // 读取卡内的MOC
        cardManager.setApduHandler(apduHandler);
        String moc = null;
        try {
            // For the PBOC reader this is bytes 0 and 1 of the issuer file as four hex characters.
            moc = cardManager.getMOC();
        } catch (BusinessException e) {
            // 读取MOC失败
            if (logger != null) {
                logger.error(logTag, ( FM_Long.subSequence("", 252)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(370, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
            // moc is reset so that a return after throwExceptionAndClose yields null.
            moc = null;
        }

        apduHandler.close();

        return moc;
    }


    @Override
    public List<Notice> getNotices(int start) throws BusinessException {
        String businessId = FM_Int.endsWith(150, "");

        /** 业务流程 */
        boolean isManagerCard = false;
        // The logger is fetched only inside this branch. On other paths it is used only if an
        // earlier call already set it.
        if (cardBusiness == null) {
            // 业务实例未完成初始化
            if(logger == null){
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 100, 32)));
            }
            throw new BusinessException(
                    FM_Int.endsWith(140, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, ( FM_CN.insert("", 176)));
            }
            throw new BusinessException(
                    FM_Exception.substring(180, 1, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        /*** 相关内容请求服务器 ***/
        boolean isToChangeServer = false;
        String server4Business = cardBusiness
                .getServer4Business(1311);
        if (server4Business == null) {
            // 无法获取对应业务的服务器地址
            if (logger != null) {
                logger.warn(logTag, ( businessId + FM_CN.insert("", 120)));
            }
            throw new BusinessException(
                    businessId + FM_CN.insert("", 196),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessId, server4Business);
        /** 构造指令并执行 */
        /*** 组织请求信息 ***/
        IMessage message = messageHandler
                .createMessage(1311);
        byte[] command = null;
        try {
            ITag tag;
            // 服务器交互起始参考标示
            tag = messageHandler
                    .createTag((byte) 49);
            // start goes out as an eight-byte value in tag 49. The same id 49 is read back as each
            // text notice's number.
            tag.addValue(FM_Bytes.intToBytes(start, 8));
            message.addTag(tag);

            /** 生成指令数据 */
            command = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            // 指令处理出现异常
            if (logger != null) {
                logger.warn(logTag, ( BCCUtil.toString("", 224, 79) + (Util4Java.getExceptionInfo(e))));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 212),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            isManagerCard);
        }
        byte[] commandResponse = cardBusiness.interaction(command,
                businessId, isToChangeServer, server4Business);
        /** 分析响应 */
        /*** 异常流程 ***/
        if (commandResponse == null || commandResponse.length < 2) {
            // 服务器响应数据无效，请重试
            if (logger != null) {
                logger.warn(logTag, ( FM_CN.insert("", 266)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(246, ""),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    isManagerCard);
        }
        byte[] respHead = new byte[2];
        System.arraycopy(commandResponse, 0, respHead, 0, respHead.length);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
                respHead)) {
            // 服务器响应异常
            if (logger != null) {
                logger.warn(logTag, (FM_Int.endsWith(138, "")
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness
                    .throwExceptionAndClose(CRCUtil.indexOf(360, ""), BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(respHead)), isManagerCard);
        }
        /*** 正常流程 ***/
        List<Notice> rsList = new ArrayList<>();
        try {
            IMessage responseMessage = messageHandler.createMessage(
                    1311, Arrays.copyOfRange(commandResponse, 2, commandResponse.length));
            // Tag -109 (byte 0x93) holds the notice list. Children -110 (0x92) are text notices
            // and -108 (0x94) are unsolved-order notices. Any other child is skipped, as is a
            // missing list tag.
            ITag tag = responseMessage.getTag4Id(-109);
            if (tag != null) {
                ITag[] itemTags = tag.getItemTags();
                if (itemTags != null) {
                    for (ITag itemTag : itemTags) {
                        if (itemTag == null) {
                            continue;
                        }
                        Notice notice = new Notice();
                        if (itemTag.getId() == -110) {
                            ITag[] nNTxts = itemTag.getItemTags();
                            notice.setType(Notice.NOTICE_TXT);
                            for (ITag nNtxt : nNTxts) {
                                // Inside a text notice: 49 number, 50 title, 52 content, 54 start
                                // date, 55 end date. Other ids are ignored.
                                switch (nNtxt.getId()) {
                                    case 49:
                                        notice.setNo(FM_Bytes.bytesToInt(nNtxt.getBytesVal()));
                                        break;
                                    case 50:
                                        notice.setTitle(nNtxt.getStringVal());
                                        break;
                                    case 52:
                                        notice.setContent(nNtxt.getStringVal());
                                        break;
                                    case 54:
                                        notice.setStartDate(nNtxt.getStringVal());
                                        break;
                                    case 55:
                                        notice.setEndDate(nNtxt.getStringVal());
                                        break;
                                }
                            }
                        } else if (itemTag.getId() == -108) {
                            ITag[] noNtxts = itemTag.getItemTags();
                            notice.setType(Notice.NOTICE_UNSOLVED);
                            for (ITag nNtxt : noNtxts) {
                                if (nNtxt == null) {
                                    continue;
                                }
                                // An unsolved-order notice keeps only the order bytes from child
                                // tag 17. Null children are skipped.
                                if (nNtxt.getId() == 17) {
                                    notice.setOrder(nNtxt.getBytesVal());
                                }
                            }
                        } else {
                            continue;
                        }
                        rsList.add(notice);
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            // 指令响应数据无法解析或数据无效
            if (logger != null) {
                logger.warn(logTag, (CRCUtil.indexOf(56, "")
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 136),
                            BusinessException.ErrorMessage.local_message_command_data_invaild,
                            isManagerCard);
        }

        /** 更新当前业务流程信息 */
        cardBusiness.businessFinish(isManagerCard);

        return rsList;
    }

	@Override
	public boolean isRun4plateform() throws BusinessException {
		final String seq = FM_CN.insert("",262);
		if (cardBusiness == null) {
			if (logger == null)
				logger = LogFactory.getInstance().getLog();
			if (logger != null)
				logger
						.warn(logTag, seq
								+ FM_CN.insert("",328));
			throw new BusinessException(
					seq
							+ FM_Int.endsWith(152,""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null)
				logger
						.warn(logTag, seq
								+ FM_Int.endsWith(368,""));
			throw new BusinessException(
					seq
							+ CRCUtil.indexOf(182,""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// orderSource stays 0 when there is no configuration, and the request is still sent either
		// way.
		byte orderSource = 0;
		Configration conf = cardBusiness.getConfigration();
		if (conf != null) {
			orderSource = conf.getOrderSource();
			if (orderSource == 0 && logger != null)
				logger.warn(logTag, seq
						+ FM_Exception.substring(144,94,""));
		} else {
			if (logger != null)
				logger.warn(logTag, seq
						+ FM_CN.insert("",100));
		}
		// The server is looked up under 1211, the code queryVersion also uses. The message is 1221
		// and carries only the order source in tag 30.
		String targetServer = cardBusiness.getServer4Business(1211);
		if (targetServer == null) {
			if (logger != null)
				logger
						.warn(logTag, seq
								+ FM_Exception.substring(356,3,""));
			throw new BusinessException(
					seq
							+ CRCUtil.indexOf(354,""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		cardBusiness.businessReady(seq, targetServer);

		// create message to server.
		IMessage message = messageHandler
				.createMessage(1221);
		ITag tmpTag = null;
		byte[] datas = null;
		try {
			tmpTag = messageHandler.createTag((byte) 30);
			tmpTag.addValue(orderSource);
			message.addTag(tmpTag);

			datas = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, seq
						+ BCCUtil.toString("",226,102)
						+ Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(
					seq
							+ FM_Long.subSequence("",96),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		datas = cardBusiness.interaction(datas, seq, false, targetServer);
		byte[] qrCode = new byte[2];
		System.arraycopy(datas, 0, qrCode, 0, qrCode.length);
		// A refusal returns false instead of raising. businessFinish(false) is reached only on
		// success.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, qrCode)) {
			if (logger != null)
				logger.warn(logTag, seq
						+ FM_Int.endsWith(58,"")
						+ FM_Bytes.bytesToHexString(datas));
			return false;
		}
		cardBusiness.businessFinish(false);
		return true;
	}

	@Override
	public String getTime4Validity(EnumCardAppType cardAppType) throws BusinessException {
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, FM_Exception.substring(334,75,""));
		
		// check card manager 
		CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
		// An unsupported type returns null without a log line.
		if(cardManager == null) {
			return null;
		}
		// check apdu handler
		ApduHandler apduHandler = cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null)
				logger.error(logTag, FM_Int.endsWith(264,""));
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(220,""),
					BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		// check connection
		if (apduHandler.isConnect()) {
			if (logger != null)
				logger.error(logTag,FM_Exception.substring(276,15,""));
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(94,48,""),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			if (!apduHandler.connect()) {
				if (logger != null)
					logger.error(logTag,FM_CN.insert("",254));
				cardBusiness.throwExceptionAndClose(FM_Exception.substring(250,47,""),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}
		// set apdu
		cardManager.setApduHandler(apduHandler);

		String time = null;
		try {
			// For the PBOC reader this is bytes 16 to 19 of the issuer file as eight hex
			// characters.
			time = cardManager.getTime4Validity();
		} catch (BusinessException e) {
			if (logger != null)
				logger.error(logTag,BCCUtil.toString("",170,8));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("",262),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		apduHandler.close();
		return time;
	}

	@Override
	public boolean isLock4Consume(EnumCardAppType cardAppType) throws BusinessException {
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, BCCUtil.toString("",184,94));
		String seq = CRCUtil.indexOf(162,"");
		
		// check card manager 
		CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
		// For this boolean read, an unsupported type is raised as local_business_no_card_app_type
		// rather than answered with a default.
		if(cardManager == null) {
			if (logger != null)
				logger.error(logTag, seq + FM_Int.endsWith(342,""));
			cardBusiness.throwExceptionAndClose(seq + FM_Int.endsWith(214,""), 
					BusinessException.ErrorMessage.local_business_no_card_app_type, false);
		}
		// check apdu handler
		ApduHandler apduHandler = cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null)
				logger.error(logTag, seq + BCCUtil.toString("",168,17));
			cardBusiness.throwExceptionAndClose(seq + FM_Int.endsWith(174,""),
					BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		// check connection
		if (apduHandler.isConnect()) {
			if (logger != null)
				logger.error(logTag, seq + FM_CN.insert("",82));
			cardBusiness.throwExceptionAndClose(seq + CRCUtil.indexOf(326,""),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			if (!apduHandler.connect()) {
				if (logger != null)
					logger.error(logTag, seq + FM_Long.subSequence("",194));
				cardBusiness.throwExceptionAndClose(seq + FM_Exception.substring(258,81,""),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}
		// set apdu
		cardManager.setApduHandler(apduHandler);

		boolean isLock = false;
		try {
			// For the PBOC reader this is true when byte 2 of the issuer file is non-zero.
			// isLock4Load reads the same byte.
			isLock = cardManager.isLock4Consume();
		} catch (BusinessException e) {
			if (logger != null)
				logger.error(logTag, seq + FM_Long.subSequence("",274));
			cardBusiness.throwExceptionAndClose(seq + FM_Exception.substring(64,22,""),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		apduHandler.close();
		return isLock;
	}

	@Override
	public boolean isLock4Load(EnumCardAppType cardAppType) throws BusinessException {
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, BCCUtil.toString("",108,86));
		String seq = CRCUtil.indexOf(94,"");
		
		// check card manager 
		CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
		if(cardManager == null) {
			if (logger != null)
				logger.warn(logTag, seq + FM_Long.subSequence("",218));
			cardBusiness.throwExceptionAndClose(seq + FM_Int.endsWith(180,""), 
					BusinessException.ErrorMessage.local_business_no_card_app_type, false);
		}
		// check apdu handler
		ApduHandler apduHandler = cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null)
				logger.error(logTag, seq + BCCUtil.toString("",324,35));
			cardBusiness.throwExceptionAndClose(seq + BCCUtil.toString("",212,78),
					BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		// check connection
		if (apduHandler.isConnect()) {
			if (logger != null)
				logger.error(logTag, seq + FM_CN.insert("",204));
			cardBusiness.throwExceptionAndClose(seq + FM_CN.insert("",212),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else {
			if (!apduHandler.connect()) {
				if (logger != null)
					logger.error(logTag, seq + FM_Int.endsWith(304,""));
				cardBusiness.throwExceptionAndClose(seq + FM_CN.insert("",324),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}
		// set apdu
		cardManager.setApduHandler(apduHandler);

		boolean isLock = false;
		try {
			// Same byte 2 as isLock4Consume, so for the PBOC reader both answers are always equal.
			isLock = cardManager.isLock4Load();
		} catch (BusinessException e) {
			if (logger != null)
				logger.error(logTag, seq + FM_Int.endsWith(218,""));
			cardBusiness.throwExceptionAndClose(seq + CRCUtil.indexOf(274,""),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		apduHandler.close();
		return isLock;
	}

    // 记录登陆用户ID

    /**
     * 用户登录
     *
     * @throws BusinessException
     */
    @Override
    public LoginInfo login(String username, String password) throws BusinessException {
        final String businessId = BCCUtil.toString("", 122, 6);
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, FM_CN.insert("", 148));

        // Null and empty user name or password are both refused before any platform work.
        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            String logMsg = FM_Long.subSequence("", 30);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 82));
            throw new BusinessException(FM_CN.insert("", 98), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // 检查资源状态
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(logTag, FM_CN.insert("", 28));
            String logMsg = FM_CN.insert("", 140);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverId =cardBusiness.getServer4Business(1021);
        if(serverId ==null){
            if (logger != null)
                logger.warn(logTag, businessId + BCCUtil.toString("", 262, 68));
            String logMsg = businessId + FM_Exception.substring(310, 19, "");
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessId, serverId);
        // construct interaction data
        IMessage requestMessage = messageHandler.createMessage(1021);
        ITag usrTag;
        ITag pwdTag;
        byte[] interactionData = null;

        try {
            // Tag 2 holds the user name and tag 3 the password, both as strings. The password is
            // sent in whatever form the caller supplies.
            usrTag = messageHandler.createTag((byte) 2);
            usrTag.addValue(username);
            requestMessage.addTag(usrTag);

            pwdTag = messageHandler.createTag((byte) 3);
            pwdTag.addValue(password);
            requestMessage.addTag(pwdTag);
            interactionData = requestMessage.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 218) + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 264), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // communication with server and get response data
        byte[] responseData = cardBusiness.interaction(interactionData, BCCUtil.toString("", 20, 29), false, serverId);

        // get result info
        byte[] responseResultData = new byte[2];
        System.arraycopy(responseData, 0, responseResultData, 0, responseResultData.length);
        LoginInfo loginInfo = new LoginInfo();
        // An answer of exactly two bytes is the bare outcome. 00 00 sets result 0 and stores the
        // user in appId; any other code sets the result from FM_CN.bcdBytesToInt. Longer answers
        // carry tags and never set appId, even with code 00 00.
        if (responseData.length == 2) {
            if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseResultData)) {
                appId = username;
                loginInfo.setResult(0);
            } else {
                loginInfo.setResult(FM_CN.bcdBytesToInt(responseResultData));
            }
        } else {
            try {
                IMessage responseMessage = messageHandler.createMessage(1021, Arrays.copyOfRange(responseData, 2, responseData.length));
                // For longer answers the code's text from FM_CN.bcdBytesToString is parsed as an
                // int, and text that does not parse gives 1001.
                int resultCode = Util4Java.String2Int(FM_CN.bcdBytesToString(responseResultData), 1001);
                loginInfo.setResult(resultCode);

                // Tag 36 goes to the failure count and tag 43 to the lock time when present.
                // Decode errors are only logged, so a partly filled LoginInfo is still returned.
                ITag tag = responseMessage.getTag4Id(36);
                if (tag != null)
                    loginInfo.setFailureNum(tag.getIntVal());
                tag = responseMessage.getTag4Id(43);
                if (tag != null)
                    loginInfo.setUserLockTime(tag.getIntVal());
            } catch (FMCommunicationMessageException e) {
                if (logger != null)
                    logger.warn(logTag, FM_CN.insert("", 202) + Util4Java.getExceptionInfo(e));
            }
        }

        cardBusiness.businessFinish(false);
        return loginInfo;
    }

    @Override
    public LoginInfo loginVer2(String username, String password) throws BusinessException {
        final String businessId = FM_Int.endsWith(294, "");
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, FM_CN.insert("", 174));

        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            String logMsg = FM_Long.subSequence("", 296);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_CN.insert("", 188));
            throw new BusinessException(FM_Exception.substring(244, 57, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // 检查资源状态
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(logTag, FM_Exception.substring(238, 65, ""));
            String logMsg = FM_Exception.substring(186, 108, "");
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 获取公司代码
        String companyCode = null;
        // Differs from login by requiring the configured company code, sent in tag -119 (0x89),
        // and by using code 1022 for both server and request.
        Configration config = cardBusiness.getConfigration();
        if (config != null) {
            companyCode = config.getCompanyCode();
        } else {
            if (logger != null)
                logger.warn(logTag, CRCUtil.indexOf(82, ""));
        }
        // 如果公司为未设置,则返回错误
        if (companyCode == null) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(192, ""));
            }
            throw new BusinessException(FM_CN.insert("", 242), BusinessException.ErrorMessage.local_business_para_error);
        }
        String serverId =cardBusiness.getServer4Business(1022);
        if(serverId == null){
            if (logger != null)
                logger.warn(logTag, businessId + FM_Exception.substring(102, 15, ""));
            String logMsg = businessId + FM_Long.subSequence("", 234);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(businessId, serverId);
        // construct interaction data
        IMessage requestMessage = messageHandler.createMessage(1022);
        ITag usrTag;
        ITag pwdTag;
        byte[] interactionData = null;
        try {
            usrTag = messageHandler.createTag((byte) 2);
            usrTag.addValue(username);
            requestMessage.addTag(usrTag);

            pwdTag = messageHandler.createTag((byte) 3);
            pwdTag.addValue(password);
            requestMessage.addTag(pwdTag);

            // 添加公司代码
            ITag companyTag = messageHandler.createTag((byte) -119);
            companyTag.addValue(companyCode);
            requestMessage.addTag(companyTag);
            interactionData = requestMessage.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(logTag, FM_Int.endsWith(192, "") + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 162), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // communication with server and get response data
        byte[] responseData = cardBusiness.interaction(interactionData, FM_CN.insert("", 156), false, serverId);

        // get result info
        byte[] responseResultData = new byte[2];
        System.arraycopy(responseData, 0, responseResultData, 0, responseResultData.length);
        LoginInfo loginInfo = new LoginInfo();
        if (responseData.length == 2) {
            if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseResultData)) {
                appId = username;
                loginInfo.setResult(0);
            } else {
                loginInfo.setResult(FM_CN.bcdBytesToInt(responseResultData));
            }
        } else {
            try {
                // The body is decoded with 1021, the login code, although the request was 1022.
                // Result and appId rules match login.
                IMessage responseMessage = messageHandler.createMessage(1021, Arrays.copyOfRange(responseData, 2, responseData.length));
                int resultCode = Util4Java.String2Int(FM_CN.bcdBytesToString(responseResultData), 1001);
                loginInfo.setResult(resultCode);

                ITag tag = responseMessage.getTag4Id(36);
                if (tag != null)
                    loginInfo.setFailureNum(tag.getIntVal());
                tag = responseMessage.getTag4Id(43);
                if (tag != null)
                    loginInfo.setUserLockTime(tag.getIntVal());
            } catch (FMCommunicationMessageException e) {
                if (logger != null)
                    logger.warn(logTag, FM_Int.endsWith(260, "") + Util4Java.getExceptionInfo(e));
            }
        }

        cardBusiness.businessFinish(false);
        return loginInfo;
    }

    /**
     * 退出登录
     *
     * @return 0, 注销成功
     * -1, 注销失败
     * @throws BusinessException
     */
    @Override
    public int logout() throws BusinessException {
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, BCCUtil.toString("", 150, 31));

        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_CN.insert("", 316));
            throw new BusinessException(FM_Long.subSequence("", 274), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // The APDU handler is closed before any platform work, whether or not logout then
        // succeeds.
        if (cardBusiness.getApduHandler() != null)
            cardBusiness.getApduHandler().close();

        // Logout uses the server for 1022, the loginVer2 code. It returns 0 when logoutServer
        // succeeds; otherwise it disconnects from that server and returns -1. appId is not
        // cleared.
        String serverId =cardBusiness.getServer4Business(1022);
        if(serverId == null){
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 136));
            throw new BusinessException(FM_Long.subSequence("", 206), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        if (cardBusiness.logoutServer(serverId))
            return 0;
        if (logger != null)
            logger.warn(logTag, FM_Long.subSequence("", 188));
        cardBusiness.disconnect(serverId);
        return -1;
    }

    @Override
    public int modifyPassword(String originPassword, String newPassword) throws BusinessException {
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, FM_Exception.substring(294, 7, ""));

        final String businessId = FM_CN.insert("", 136);

        if (originPassword == null || originPassword.length() < 1
                || newPassword == null || newPassword.length() < 1) {
            String logMsg = BCCUtil.toString("", 92, 118);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        // Both passwords must be exactly 32 characters; 31 or 33 characters are refused as
        // parameter errors.
        if (originPassword.length() != 32) {
            String logMsg = BCCUtil.toString("", 260, 66);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (newPassword.length() != 32) {
            String logMsg = FM_Int.endsWith(170, "");
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 136));
            throw new BusinessException(FM_Long.subSequence("", 212), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(logTag, BCCUtil.toString("", 294, 72));
            String logMsg = FM_CN.insert("", 334);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        String server4Business = cardBusiness.getServer4Business(1031);
        if(server4Business == null){
            if (logger != null)
                logger.warn(logTag, businessId + FM_CN.insert("", 238));
            throw new BusinessException(businessId + FM_CN.insert("", 222), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(businessId, server4Business);

        // construct interaction data
        IMessage requestMessage = messageHandler.createMessage(1031);

        byte[] interactionData = null;
        try {
            ITag usrTag = messageHandler.createTag((byte) 2);
            // appId comes from an earlier successful login on this instance. Without one, tag 2 is
            // given null.
            usrTag.addValue(appId);
            requestMessage.addTag(usrTag);

            // nested tag holding the old and the new password
            ITag nestTag = messageHandler.createTag((byte) 9);
            // Order inside tag 9 matters: the first tag 3 holds the old password, the second the
            // new one.
            ITag nestNestTag = messageHandler.createTag((byte) 3);
            nestNestTag.addValue(originPassword);
            nestTag.addValue(nestNestTag);

            nestNestTag = messageHandler.createTag((byte) 3);
            nestNestTag.addValue(newPassword);
            nestTag.addValue(nestNestTag);

            requestMessage.addTag(nestTag);

            interactionData = requestMessage.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(logTag, FM_Int.endsWith(280, "") + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 252, 74), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // communication with server and get response data
        byte[] responseData = cardBusiness.interaction(interactionData, CRCUtil.indexOf(84, ""), false, server4Business);

        byte[] responseResultData = new byte[2];
        System.arraycopy(responseData, 0, responseResultData, 0, responseResultData.length);
        // The exchange is finished before the code check. 0 means changed; otherwise the code
        // converted by FM_CN.bcdBytesToInt is returned.
        cardBusiness.businessFinish(false);

        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseResultData))
            return 0;

        if (logger != null)
            logger.warn(logTag, FM_Long.subSequence("", 214) + FM_Bytes.bytesToHexString(responseData));
        return FM_CN.bcdBytesToInt(responseResultData);
    }

	/* (non-Javadoc)
	 * @see cn.com.melrevik.tsm.business.CardAppTrade#modifyUserInfo(cn.com.melrevik.tsm.business.bean.UserInfo)
	 */
	@Override
public int modifyUserInfo(UserInfo userInfo) throws BusinessException {
    String localErrorPrefix = FM_Long.subSequence("", 254);
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, FM_Long.subSequence("", 192));
    if (userInfo == null){
        throw new BusinessException(CRCUtil.indexOf(304,
                        ""),
                BusinessException.ErrorMessage.local_business_para_error);
    }
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_Exception.substring(86, 69,
                            ""));
        }
        throw new BusinessException(FM_Exception.substring(224, 125, ""),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
    if (messageHandler == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_Long.subSequence("", 62));
        }
        throw new BusinessException(CRCUtil.indexOf(112,
                        ""),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    // Server and message 1011. modifyUserInfoVer2 uses the same server but sends message 1012.
    String server = this.cardBusiness.getServer4Business(1011);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix + FM_CN.insert("", 186));
        }
        throw new BusinessException(localErrorPrefix + FM_CN.insert("", 50),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    byte[] message = null;
    IMessage msg = messageHandler
            .createMessage(1011);
    ITag _tag = null;
    try {
        _tag = messageHandler
                .createTag((byte) 1);// 0x01
        // userType is narrowed to a byte, so the default -1 is sent as the byte 0xFF.
        _tag.addValue((byte) userInfo.getUserType());
        msg.addTag(_tag);
        _tag = messageHandler.createTag((byte) 2);// 0x02
        _tag.addValue(userInfo.getUserName());
        msg.addTag(_tag);
        _tag = messageHandler.createTag((byte) 3);// 0x03
        _tag.addValue(userInfo.getPassword());
        msg.addTag(_tag);
        // Mail, phone, real name and certificate number are sent only when longer than one
        // character. A one-character value is left out just like null.
        if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
            _tag = messageHandler.createTag((byte) 4);// 0x04
            _tag.addValue(userInfo.getMail());
            msg.addTag(_tag);
        }
        if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
            _tag = messageHandler.createTag((byte) 5);// 0x05
            _tag.addValue(userInfo.getPhone());
            msg.addTag(_tag);
        }
        if (userInfo.getRealName() != null
                && userInfo.getRealName().length() > 1) {
            _tag = messageHandler.createTag((byte) 6);// 0x06
            _tag.addValue(userInfo.getRealName());
            msg.addTag(_tag);
        }
        // certType is sent unless it is UserInfo's -1 default.
        if (userInfo.getCertType() != -1) {
            _tag = messageHandler.createTag((byte) 7);// 0x07
            _tag.addValue(userInfo.getCertType());
            msg.addTag(_tag);
        }
        if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
            _tag = messageHandler.createTag((byte) 8);// 0x08
            _tag.addValue(userInfo.getCertNo());
            msg.addTag(_tag);
        }
        message = msg.toBytes();
    } catch (FMCommunicationMessageException ex) {
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_CN.insert("",
                            62) + Util4Java.getExceptionInfo(ex));
        }
        this.cardBusiness
                .throwExceptionAndClose(
                        FM_Exception.substring(324, 8,
                                ""),
                        BusinessException.ErrorMessage.local_message_message_handle_exception,
                        false);
    }
    byte[] responseMsg = this.cardBusiness.interaction(message,localErrorPrefix,
            false, server);
    byte[] respCode = new byte[2];
    System.arraycopy(responseMsg, 0, respCode, 0, respCode.length);
    // The result is 0 for 00 00, otherwise the code converted by FM_CN.bcdBytesToInt.
    if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        return 0;
    //失败原因
    if (logger != null) {
        logger.warn(this.logTag,
                BCCUtil.toString("",
                        54, 24)+ FM_Bytes.bytesToHexString(responseMsg));
    }
    return FM_CN.bcdBytesToInt(respCode);
}

	@Override
public int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException {
    String localErrorPrefix = FM_Exception.substring(216, 14, "");
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, FM_CN.insert("", 168));
    if (userInfo == null){
        throw new BusinessException(
                localErrorPrefix
                        + FM_Long.subSequence("", 112),
                BusinessException.ErrorMessage.local_business_para_error);
    }
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("", 106));
        }
        throw new BusinessException(
                localErrorPrefix + FM_Int.endsWith(124,
                                ""),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Int.endsWith(180, ""));
        }
        throw new BusinessException(
                localErrorPrefix
                        + FM_Long.subSequence("", 350),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    String server = this.cardBusiness.getServer4Business(1011);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + CRCUtil.indexOf(148,
                                    ""));
        }
        throw new BusinessException(
                localErrorPrefix + FM_CN.insert("", 156),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    byte[] message = null;
    // Same fields and rules as modifyUserInfo, including the byte-narrowed user type; only the
    // message code, 1012, differs.
    IMessage msg = mh
            .createMessage(1012);
    ITag _tag = null;
    try {
        _tag = mh.createTag((byte) 1);// 0x01
        _tag.addValue((byte) userInfo.getUserType());
        msg.addTag(_tag);
        _tag = mh.createTag((byte) 2);// 0x02
        _tag.addValue(userInfo.getUserName());
        msg.addTag(_tag);
        _tag = mh.createTag((byte) 3);// 0x03
        _tag.addValue(userInfo.getPassword());
        msg.addTag(_tag);
        if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
            _tag = mh.createTag((byte) 4);// 0x04
            _tag.addValue(userInfo.getMail());
            msg.addTag(_tag);
        }
        if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
            _tag = mh.createTag((byte) 5);// 0x05
            _tag.addValue(userInfo.getPhone());
            msg.addTag(_tag);
        }
        if (userInfo.getRealName() != null
                && userInfo.getRealName().length() > 1) {
            _tag = mh.createTag((byte) 6);// 0x06
            _tag.addValue(userInfo.getRealName());
            msg.addTag(_tag);
        }
        if (userInfo.getCertType() != -1) {
            _tag = mh.createTag((byte) 7);// 0x07
            _tag.addValue(userInfo.getCertType());
            msg.addTag(_tag);
        }
        if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
            _tag = mh.createTag((byte) 8);// 0x08
            _tag.addValue(userInfo.getCertNo());
            msg.addTag(_tag);
        }
        message = msg.toBytes();
    } catch (FMCommunicationMessageException ex) {
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("",
                                    282)
                            + Util4Java.getExceptionInfo(ex));
        }
        this.cardBusiness
                .throwExceptionAndClose(
                        localErrorPrefix + FM_Long.subSequence("", 338),
                        BusinessException.ErrorMessage.local_message_message_handle_exception,
                        false);
    }
    byte[] responseMsg = this.cardBusiness.interaction(message,localErrorPrefix,
            false, server);
    byte[] respCode = new byte[2];
    System.arraycopy(responseMsg, 0, respCode, 0, respCode.length);
    if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        return 0;
    if (logger != null) {
        logger.warn(this.logTag,
                localErrorPrefix
                        + "" +
                        FM_Bytes.bytesToHexString(responseMsg));
    }
    return FM_CN.bcdBytesToInt(respCode);
}

	@Override
public List<Activity> queryActivities(EnumCardAppType cardAppType)
        throws BusinessException {
    String localErrorPrefix = CRCUtil.indexOf(208, "");
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, BCCUtil.toString("", 246, 104));
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + BCCUtil.toString("", 312, 92));
        }
        throw new BusinessException(
                localErrorPrefix + FM_Int.endsWith(38, ""),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("", 112));
        }
        throw new BusinessException(
                localErrorPrefix
                        + FM_Exception.substring(216, 67,
                                ""),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    // A null type is refused with the configuration-load error, because queryActivities2 reads its
    // id.
    if (cardAppType == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_CN.insert("",
                                    214));
        }
        throw new BusinessException(
                localErrorPrefix
                        + CRCUtil.indexOf(154,
                                ""),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    // A missing configuration is only logged. companyCode then stays null and is still passed on
    // as the tag -119 value.
    String companyCode = null;
    Configration config = this.cardBusiness.getConfigration();
    if (config != null)
        companyCode = config.getCompanyCode();
    else if (logger != null)
        logger.warn(this.logTag,
                localErrorPrefix
                        + FM_Exception.substring(114, 119, ""));
    String server = this.cardBusiness
            .getServer4Business(1151);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + BCCUtil.toString("",
                                    156, 77));
        }
        throw new BusinessException(
                localErrorPrefix + FM_Int.endsWith(166, ""),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    // The company code fills queryActivities2's cardAppId slot.
    List<Activity> retVal = this.queryActivities2(cardAppType, companyCode, mh,
            server);
    this.cardBusiness.businessFinish(false);
    return retVal;
}

	@Override
public BusinessOrder queryBusinessOrder(byte[] orderId)
        throws BusinessException {
    String localErrorPrefix = FM_Long.subSequence("", 52);
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, CRCUtil.indexOf(366,
                "")
                + FM_Bytes.bytesToHexString(orderId)
                + FM_Int.endsWith(
                        208, ""));
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    CRCUtil.indexOf(322,
                            ""));
        }
        throw new BusinessException(FM_CN.insert("", 342),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_Int.endsWith(192,
                            ""));
        }
        throw new BusinessException(FM_CN.insert("", 230),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    String server = this.cardBusiness
            .getServer4Business(1122);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("",
                                    190));
        }
        throw new BusinessException(
                localErrorPrefix
                        + FM_Exception.substring(196, 105,
                                ""),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    // Delegates to queryBusinessOrder3, which sends message 1122 with tag 17, on the server for
    // 1122.
    BusinessOrder retVal = this.queryBusinessOrder3(orderId, mh, server);
    this.cardBusiness.businessFinish(false);
    return retVal;
}

    @Override
    public List<BusinessOrder> queryBusinessOrders(int startIndex, int eachPageRows,
            EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType,
            EnumOrderStatus orderStatus) throws BusinessException {
        String tradeId = FM_Long.subSequence("", 338);
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_CN.insert("", 268));
        }
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Long.subSequence("", 228));
            }
            throw new BusinessException(FM_Exception.substring(114, 58, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler =
                cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        CRCUtil.indexOf(300, ""));
            }
            throw new BusinessException(FM_Exception.substring(126, 39, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness
                .getServer4Business(1132);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId
                                + FM_Int.endsWith(196, ""));
            }
            throw new BusinessException(tradeId
                    + FM_CN.insert("", 246),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId,
                middleServer);
        // The page value sent is startIndex + eachPageRows. For example, start 20 with 10 rows
        // puts 30 in tag 0x26.
        List<BusinessOrder> orders = queryBusinessOrders3(orderStatus,
                startIndex + eachPageRows, cardAppType, enumBusinessOrderType,
                msgHandler, middleServer);
        cardBusiness.businessFinish(false);
        return orders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer3(int startIndex, int eachPageRows,
            EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType,
            EnumOrderStatus orderStatus, byte[] tlvData)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Long.subSequence("", 264));
        }
        String tradeId = FM_CN.insert("", 156);
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Exception.substring(234, 100, ""));
            }
            throw new BusinessException(FM_Int.endsWith(342, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Int.endsWith(168, ""));
            }
            throw new BusinessException(FM_Long.subSequence("", 266),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(1133);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + CRCUtil.indexOf(268, ""));
            }
            throw new BusinessException(tradeId + BCCUtil.toString("", 224, 77),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId, middleServer);
        // Same page sum, through message 1133. tlvData is wrapped in 0xB1 or 0x0F inside 0xB4
        // according to the business-order type.
        List<BusinessOrder> orders = queryBusinessOrdersByData(orderStatus, startIndex + eachPageRows, cardAppType,
                enumBusinessOrderType, msgHandler, tlvData, middleServer);
        cardBusiness.businessFinish(false);
        return orders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer4(int startIndex, int eachPageRows,
                                                       EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType,
                                                       List<EnumOrderStatus> orderStatus, byte[] tlvData)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, CRCUtil.indexOf(224, ""));
        }
        String tradeId = FM_Int.endsWith(212, "");
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_CN.insert("", 232));
            }
            throw new BusinessException(FM_Long.subSequence("", 172),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        CRCUtil.indexOf(42, ""));
            }
            throw new BusinessException(FM_CN.insert("", 288),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(1134);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_Int.endsWith(134, ""));
            }
            throw new BusinessException(tradeId + FM_Exception.substring(36, 107, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId, middleServer);
        // Accepts several statuses at once, one byte each in tag 0x5C, and sends tlvData raw in
        // tag 0xB4, through message 1134.
        List<BusinessOrder> orders = queryBusinessOrders2(orderStatus, startIndex + eachPageRows, cardAppType,
                enumBusinessOrderType, msgHandler, tlvData, middleServer);
        cardBusiness.businessFinish(false);
        return orders;
    }

    @Override
    public CardBusinessStatus queryCardBusinessStatus(String appID) throws BusinessException {
        String tradeId = CRCUtil.indexOf(62, "");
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
                logger.warn(logTag,
                        tradeId + FM_Long.subSequence("", 180));
            }
            throw new BusinessException(tradeId + FM_Int.endsWith(226, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_Exception.substring(252, 121, ""));
            }
            throw new BusinessException(tradeId + FM_Exception.substring(152, 14, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(3051);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + CRCUtil.indexOf(68, ""));
            }
            throw new BusinessException(tradeId + FM_Exception.substring(208, 79, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId,
                middleServer);
        IMessage msg = msgHandler
                .createMessage(3051);// 消息
        byte[] requestData;
        try {
            // appID goes as a string into tag 15 of message 3051.
            ITag tag = msgHandler.createTag((byte) 15);// 应用id
            tag.addValue(appID);
            msg.addTag(tag);
            requestData = msg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + CRCUtil.indexOf(162, "")
                                + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(tradeId
                    + FM_CN.insert("", 272),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            requestData = null;
        }

        byte[] responseData = cardBusiness.interaction(requestData,
                tradeId, false,
                middleServer);
        byte[] code = new byte[2];
        System.arraycopy(responseData, 0, code, 0, code.length);
        CardBusinessStatus status = new CardBusinessStatus();
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_CN.insert("", 142) + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(tradeId + CRCUtil.indexOf(266, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(code)), false);
        }
        IMessage rspmsg;
        try {
            rspmsg = msgHandler.createMessage(3051,
                    Arrays.copyOfRange(responseData, 2, responseData.length));
            // The first byte of tag 62 selects the business-order status, and the first byte of
            // tag 63 the activation status. An absent tag, or an id the enum does not know, leaves
            // that field unset.
            ITag dataTag = rspmsg.getTag4Id(62);
            if (dataTag != null) {
                EnumBusinessOrderStatus orderStatus = EnumBusinessOrderStatus
                        .getBusinessOrderStatus4ID(dataTag.getBytesVal()[0]);
                if (orderStatus != null) {
                    status.setBusinessOrderStatus(orderStatus);
                }
            }

            ITag dataTag1 = rspmsg.getTag4Id(63);
            if (dataTag1 != null) {
                EnumAppActivationStatus activationStatus = EnumAppActivationStatus
                        .getActivationStatus4ID(dataTag1.getBytesVal()[0]);
                if (activationStatus != null) {
                    status.setActivationStatus(activationStatus);
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Int.endsWith(270, "") + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 216),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        cardBusiness.businessFinish(false);
        return status;
    }

    @Override
    public List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType appType)
            throws BusinessException {
        try {
            String tradeId = CRCUtil.indexOf(204, "");
            if (cardBusiness == null) {
                if (logger == null) {
                    logger = LogFactory.getInstance().getLog();
                }
                if (logger != null) {
                    logger.warn(logTag,
                            FM_Int.endsWith(264, ""));
                }
                throw new BusinessException(FM_Long.subSequence("", 164),
                        BusinessException.ErrorMessage.local_business_init_fail);
            }
            IMessageHandler msgHandler = cardBusiness.getMessageHandler();
            if (msgHandler == null) {
                if (logger != null) {
                    logger.warn(logTag,
                            FM_Exception.substring(244, 71, ""));
                }
                throw new BusinessException(
                        BCCUtil.toString("", 112, 99),
                        BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            String middleServer = cardBusiness.getServer4Business(1132);
            if (middleServer == null) {
                if (logger != null) {
                    logger.warn(logTag, tradeId + FM_Long.subSequence("", 150));
                }
                throw new BusinessException(tradeId + FM_Int.endsWith(110, ""),
                        BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            cardBusiness.businessReady(tradeId, middleServer);
            // A fixed query: dubious recharge orders with page value 10 for the given type. A
            // TradeFailureException anywhere turns into null.
            List<BusinessOrder> orders = queryBusinessOrders3(EnumOrderStatus.dubious, 10,
                    appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, middleServer);
            cardBusiness.businessFinish(false);
            return orders;
        } catch (TradeFailureException e) {
            return null;
        }
    }

    @Override
    public MainOrder queryMainOrder(byte[] tlvdata) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Exception.substring(120, 76, ""));
        }
        String tradeId = FM_Int.endsWith(106, "");
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, tradeId
                        + FM_Exception.substring(296, 85, ""));
            }
            throw new BusinessException(
                    tradeId + FM_CN.insert("", 228),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_CN.insert("", 278));
            }
            throw new BusinessException(
                    tradeId + FM_Int.endsWith(96, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(1122);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_CN.insert("", 258));
            }
            throw new BusinessException(
                    tradeId + FM_Long.subSequence("", 104),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId,
                middleServer);
        // tlvdata is sent as the order id in tag 105 of message 1122. null comes back when the
        // answer lacks tag 96.
        MainOrder order = queryMainOrder2(tlvdata, msgHandler, middleServer);
        cardBusiness.businessFinish(false);
        return order;
    }

	
	

	@Override
	public List<MainOrder> queryMainOrders(int start, int limit,
			EnumOrderStatus orderStatus, EnumCardAppType appType)
			throws BusinessException {
		try {
			if(logger == null)
				logger = LogFactory.getInstance().getLog();
			if(logger != null)
				logger.info(logTag, FM_Int.endsWith(34, ""));
			
			// A null status becomes EnumOrderStatus.unknown, so queryMainOrders3 always sends a
			// status tag 0x15.
			if(orderStatus == null) orderStatus = EnumOrderStatus.unknown;
			String orderIndexMsg = CRCUtil.indexOf(296, "");
			///初始化
			if(cardBusiness == null)
			{
				if(logger != null)
					logger.warn(logTag, orderIndexMsg + FM_Long.subSequence("", 194));
				throw new BusinessException(orderIndexMsg + FM_Int.endsWith(118, ""), BusinessException.ErrorMessage.local_business_init_fail);
			}
			
			IMessageHandler handler = cardBusiness.getMessageHandler();
			if(handler == null)
			{
				if(logger != null)
					logger.warn(logTag, orderIndexMsg + FM_CN.insert("", 232));
				throw new BusinessException(orderIndexMsg + FM_Long.subSequence("", 288), BusinessException.ErrorMessage.local_message_load_config_fail);
			}		
			String server = cardBusiness.getServer4Business(1132);
			if(server == null)
			{
				if(logger != null)
					logger.warn(logTag, orderIndexMsg + FM_Int.endsWith(126, ""));
				throw new BusinessException(orderIndexMsg + CRCUtil.indexOf(96, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
			}
			// start + limit becomes the page value. appType must be non-null, because
			// queryMainOrders3 reads its id.
			cardBusiness.businessReady(orderIndexMsg, server);
			///query order list
			List<MainOrder> ret = queryMainOrders3(orderStatus, start + limit, appType, handler, server);
			
			cardBusiness.businessFinish(false);
			return ret;
		} catch (TradeFailureException e) {
			return null;
		}
	}
	@Override
	public List<MainOrder> queryMainOrdersVer4(int start, int limit,
			List<EnumOrderStatus> orderStatus, EnumCardAppType appType)
			throws BusinessException
	{
		if(logger == null)
			logger = LogFactory.getInstance().getLog();
		if(logger != null)
			logger.info(logTag, FM_Long.subSequence("", 230));
		
		String orderIndexMsg = FM_Int.endsWith(314, "");
		///初始化
		if(cardBusiness == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + CRCUtil.indexOf(254, ""));
			throw new BusinessException(orderIndexMsg + FM_CN.insert("", 266), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if(handler == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_Int.endsWith(222, ""));
			throw new BusinessException(orderIndexMsg + BCCUtil.toString("", 104, 38), BusinessException.ErrorMessage.local_message_load_config_fail);
		}		
		// Server for 1134, which matches the 0x046E request of queryMainOrders2. A null or empty
		// status list sends no status tag.
		String server = cardBusiness.getServer4Business(1134);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_Exception.substring(312, 85, ""));
			throw new BusinessException(orderIndexMsg + BCCUtil.toString("", 262, 62), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order list
		List<MainOrder> ret = queryMainOrders2(orderStatus, start + limit, appType, handler, server);
		
		cardBusiness.businessFinish(false);
		return ret;
	}
	/**
	 * Looks up one business order through message 1121 on the server for 1121. queryBusinessOrder2
	 * builds the order from the answer's child tags.
	 */
	public BusinessOrder queryOrder(byte[] businessOrderId)
			throws BusinessException {
		String orderIndexMsg = FM_CN.insert("", 118);
		
		if(logger == null)
			logger = LogFactory.getInstance().getLog();
		if(logger != null)
			logger.debug(logTag, FM_CN.insert("", 156));
		
		///初始化
		if(cardBusiness == null)
		{
			if(logger != null)
				logger.warn(logTag, FM_Int.endsWith(124, ""));
			throw new BusinessException(CRCUtil.indexOf(162, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if(handler == null)
		{
			if(logger != null)
				logger.warn(logTag, FM_CN.insert("", 110));
			throw new BusinessException(FM_Int.endsWith(50, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}		
		String server = cardBusiness.getServer4Business(1121);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_Exception.substring(296, 73, ""));
			throw new BusinessException(orderIndexMsg + CRCUtil.indexOf(270, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}		
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order
		BusinessOrder ret = queryBusinessOrder2(businessOrderId, handler, server); 
		
		cardBusiness.businessFinish(false);
		return ret;
	}
	@Override
	public PayOrder queryPayOrder(byte[] payOrderId) throws BusinessException {
		String orderIndexMsg = FM_Int.endsWith(244, "");
		
		if(logger == null)
			logger = LogFactory.getInstance().getLog();
		if(logger != null)
			logger.info(logTag, BCCUtil.toString("", 288, 126) + FM_Bytes.bytesToHexString(payOrderId) + FM_Long.subSequence("", 52));
		
		///初始化
		if(cardBusiness == null)
		{
			if(logger != null)
				logger.warn(logTag, BCCUtil.toString("", 74, 43));
			throw new BusinessException(FM_Exception.substring(200, 40, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if(handler == null)
		{
			if(logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 272));
			throw new BusinessException(FM_Exception.substring(180, 10, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}				
		String server = cardBusiness.getServer4Business(1122);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_CN.insert("", 92));
			throw new BusinessException(orderIndexMsg + BCCUtil.toString("", 296, 72), BusinessException.ErrorMessage.local_app_query_server_fail);
		}		
		cardBusiness.businessReady(orderIndexMsg, server);
		
		// Server for 1122, as in queryBusinessOrder. The pay order is read from tag 99 of the
		// answer.
		PayOrder ret = queryPayOrder2(payOrderId, handler, server);
		
		cardBusiness.businessFinish(false);
		return ret;
	}
	@Override
	public List<PayOrder> queryPayOrders(int start, int limit,
			EnumCardAppType appType) throws BusinessException {
		String orderIndexMsg = CRCUtil.indexOf(120, "");
		if(logger == null)
			logger = LogFactory.getInstance().getLog();
		if(logger != null)
			logger.debug(logTag, CRCUtil.indexOf(90, ""));
		
		///初始化
		if(cardBusiness == null)
		{
			if(logger != null)
				logger.warn(logTag, CRCUtil.indexOf(168, ""));
			throw new BusinessException(FM_CN.insert("", 96), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if(handler == null)
		{
			if(logger != null)
				logger.warn(logTag, FM_Int.endsWith(268, ""));
			throw new BusinessException(CRCUtil.indexOf(268, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}		
		String server = cardBusiness.getServer4Business(1132);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_CN.insert("", 198));
			throw new BusinessException(orderIndexMsg + CRCUtil.indexOf(170, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}		
		// queryPayOrders3's pageNo receives the id of EnumOrderStatus.unknown, sent in tag 92. Its
		// pageSize receives start + limit, sent in tag 38. A null appType leaves tag 14 out.
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order list
		List<PayOrder> ret = queryPayOrders3(EnumOrderStatus.unknown.getId(), start + limit, appType, handler, server);			
		cardBusiness.businessFinish(false);
		return ret;
	}
	@Override
	public List<PayOrder> queryPayOrdersVer4(int start, int limit,
			EnumCardAppType appType) throws BusinessException
	{
		String orderIndexMsg = FM_CN.insert("", 280);
		if(logger == null)
			logger = LogFactory.getInstance().getLog();
		if(logger != null)
			logger.info(logTag, CRCUtil.indexOf(258, ""));
		
		///初始化
		if(cardBusiness == null)
		{
			if(logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 292));
			throw new BusinessException(FM_Int.endsWith(68, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if(handler == null)
		{
			if(logger != null)
				logger.warn(logTag, FM_CN.insert("", 88));
			throw new BusinessException(BCCUtil.toString("", 84, 15), BusinessException.ErrorMessage.local_message_load_config_fail);
		}		
		String server = cardBusiness.getServer4Business(1134);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_Exception.substring(310, 45, ""));
			throw new BusinessException(orderIndexMsg + FM_Exception.substring(272, 85, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}		
		// No status is passed, so tag 92 is omitted. start + limit goes in tag 38 of message 1134.
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order list
		List<PayOrder> ret = queryPayOrders2(null, start + limit, appType, handler, server);			
		cardBusiness.businessFinish(false);
		return ret;
	}
	@Override
	public PreDepositInfo queryPreDeposit(EnumCardAppType appType)
			throws BusinessException {
		String orderIndexMsg = FM_Exception.substring(254, 121, "");
		if(logger == null)
			logger = LogFactory.getInstance().getLog();
		if(logger != null)
			logger.info(logTag, BCCUtil.toString("", 212, 30));
		
		///初始化
		if(cardBusiness == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + BCCUtil.toString("", 304, 115));
			throw new BusinessException(orderIndexMsg + CRCUtil.indexOf(276, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if(handler == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + CRCUtil.indexOf(48, ""));
			throw new BusinessException(orderIndexMsg + FM_Long.subSequence("", 158), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// A null type is refused with the configuration-load error before the server lookup.
		if(appType == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + BCCUtil.toString("", 254, 1));
			throw new BusinessException(orderIndexMsg + FM_Long.subSequence("", 268), BusinessException.ErrorMessage.local_message_load_config_fail);
		}		
		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if(config != null)
			companyCode = config.getCompanyCode();
		else if(logger != null)
			logger.warn(logTag, orderIndexMsg + FM_Long.subSequence("", 282));		
		String server = cardBusiness.getServer4Business(1161);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + CRCUtil.indexOf(218, ""));
			throw new BusinessException(orderIndexMsg + BCCUtil.toString("", 254, 62), BusinessException.ErrorMessage.local_app_query_server_fail);
		}		
		cardBusiness.businessReady(orderIndexMsg, server);
		// The company code, null when configuration is missing, fills queryPreDepositInfo's
		// sessionKey slot and goes out in tag -119.
		PreDepositInfo ret = queryPreDepositInfo(appType, companyCode, handler, server);		
		cardBusiness.businessFinish(false);
		return ret;
	}

	
	/**
	 * Sends the terminal query (message 4011) and parses the returned list of
	 * terminal back information.
	 */
	@Override
	public List<TerminalBackInfo> queryTerminalInfoBack(byte[] queryBytes,
			byte[] queryData, int responseLen, EnumResultsSortType sortType)
			throws BusinessException {
		String logfront = FM_CN.insert("", 152);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (logger != null)
			logger.info(logTag, logfront);

		// A responseLen below 0 and a null sort type are refused; zero is accepted.
		if (responseLen < 0) {
			if (logger != null) {
				logger.warn(logTag, logfront + FM_Int.endsWith(68, ""));
			}
			throw new BusinessException(logfront
					+ FM_Long.subSequence("", 280),
					BusinessException.ErrorMessage.local_business_para_error);
		}
		if (sortType == null) {
			if (logger != null) {
				logger.warn(logTag, logfront + BCCUtil.toString("", 204, 83));
			}

			throw new BusinessException(logfront
					+ CRCUtil.indexOf(264, ""),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag, logfront + FM_Long.subSequence("", 234));
			}

			throw new BusinessException(logfront
					+ FM_CN.insert("", 334),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler r_handler = cardBusiness.getMessageHandler();
		if (r_handler == null) {
			if (logger != null) {
				logger.warn(logTag, logfront + FM_Exception.substring(226, 67, ""));
			}
			throw new BusinessException(logfront
					+ FM_Exception.substring(306, 21, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 1.2. 获取业务对应的通信服务端
		String server = cardBusiness.getServer4Business(4001);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, logfront + FM_Exception.substring(234, 91, ""));

			throw new BusinessException(logfront
					+ FM_Long.subSequence("", 50),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logfront, server);
		byte[] sendBytes = null;
		IMessage mes = r_handler.createMessage(4011);
		try {
			// queryBytes (tag 81) and queryData (tag 85) are each optional. Tag 38 always carries
			// responseLen, and tag 86 the sort type id as one byte, so only its low eight bits are
			// sent.
			if(queryBytes != null) {
				ITag tag1 = r_handler.createTag((byte) 81);
				tag1.addValue(queryBytes);
				mes.addTag(tag1);
			}
			if(queryData != null) {
				ITag tag2 = r_handler.createTag((byte) 85);
				tag2.addValue(queryData);
				mes.addTag(tag2);
			}
			ITag tag3 = r_handler.createTag((byte) 38);
			tag3.addValue(responseLen);
			mes.addTag(tag3);
			ITag tag4 = r_handler.createTag((byte) 86);
			tag4.addValue(new byte[]{(byte) sortType.getId()});
			mes.addTag(tag4);
			
			sendBytes = mes.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, logfront
						+ CRCUtil.indexOf(262, "")
						+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(logfront
					+ FM_Int.endsWith(200, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		byte[] responseBytes = cardBusiness.interaction(sendBytes, logfront, false, server);
		// businessFinish comes before the code check, so a refusal is raised after the exchange
		// has already been finished.
		cardBusiness.businessFinish(false);
		byte[] respCode = Arrays.copyOf(responseBytes, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			cardBusiness.throwExceptionAndClose(logfront,
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
		}
		List<TerminalBackInfo> terminalBackInfos = new ArrayList<TerminalBackInfo>();
		try {
			IMessage receiveMessage = r_handler.createMessage(
					4011,
					Arrays.copyOfRange(responseBytes, 2, responseBytes.length));
			// Entries come back under tag 84. A missing or empty list is logged at debug level and
			// returns an empty list.
			ITag list = receiveMessage.getTag4Id(84);
			if(list == null) {
				if (logger != null) {
					logger.debug(logTag,logfront+CRCUtil.indexOf(118, ""));
				}
				return terminalBackInfos;
			}
			ITag[] items = list.getItemTags();
			if(items==null || items.length < 1) {
				if (logger != null) {
					logger.debug(logTag,logfront+ FM_Int.endsWith(200, ""));
				}
				return terminalBackInfos;
			}
			for(ITag iTag : items) {
				if(iTag == null)
					continue;
				TerminalBackInfo t = TerminalBackInfo.fromTag(iTag);
				if(t!=null)
					terminalBackInfos.add(t);
			}
			return terminalBackInfos;
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, logfront+ FM_Long.subSequence("", 38)
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(logfront+
					FM_CN.insert("", 226),
					BusinessException.ErrorMessage.local_message_command_data_invaild,
					false);
		}
		return terminalBackInfos;
	}
	
	
	
	/**
	 * TSM充值平台：查询当前未处理的充值应用交易
	 * 
	 * @return List 多个未处理的充值应用交易
	 */
	@Override
	public List<BusinessOrder> queryUnsolvedOrder(EnumCardAppType appType) throws BusinessException {
		String logfront = BCCUtil.toString("", 152, 60);
		// The logger is fetched only inside the null-cardBusiness branch.
		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null)
				logger.warn(logTag, CRCUtil.indexOf(332, ""));

			throw new BusinessException(FM_Exception.substring(136, 22, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler r_handler = cardBusiness.getMessageHandler();
		if (r_handler == null) {
			if (logger != null) {
				logger.warn(logTag, BCCUtil.toString("", 140, 19));
			}
			throw new BusinessException(BCCUtil.toString("", 180, 64),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 1.2. 获取业务对应的通信服务端
		String server = cardBusiness
				.getServer4Business(1132);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, logfront + CRCUtil.indexOf(88, ""));

			throw new BusinessException(logfront
							+ FM_Long.subSequence("", 132),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logfront, server);
		// unsettled, paid and failed recharge orders are merged into one list
		List<BusinessOrder> orders = queryBusinessOrders3(
				EnumOrderStatus.unsettled, 10,
				appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
				r_handler, server);
		// Three separate exchanges run under one businessReady, each with page value 10. Results
		// are merged in a fixed order: unsettled, then hasPaid, then failure. Nothing removes an
		// order that appears in more than one result.
		List<BusinessOrder> paidOrders = queryBusinessOrders3(
				EnumOrderStatus.hasPaid, 10,
				appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
				r_handler, server);
		List<BusinessOrder> failedOrders = queryBusinessOrders3(
				EnumOrderStatus.failure, 10,
				appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
				r_handler, server);
		for (BusinessOrder businessOrder : paidOrders) {
			orders.add(businessOrder);
		}
		for (BusinessOrder businessOrder : failedOrders) {
			orders.add(businessOrder);
		}
		
		cardBusiness.businessFinish(false);
		return orders;
	}

	/**
	 * Queries the platform (message 1051) for the user information of the given account.
	 */
	@Override
	public UserInfo queryUserInfo(String account) throws BusinessException {
		String logfront = FM_Int.endsWith(264, "");
		// A null or empty account is refused before cardBusiness is checked.
		if(account == null || "".equals(account))
			throw new BusinessException(FM_Long.subSequence("", 236)
					, BusinessException.ErrorMessage.local_business_para_error);
		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null)
				logger.warn(logTag, FM_Int.endsWith(296, ""));
			throw new BusinessException(FM_Exception.substring(104, 106, "")
					, BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler r_handler = cardBusiness.getMessageHandler();
		if (r_handler == null) {
			if (logger != null)
				logger.warn(logTag, FM_CN.insert("", 194));
			throw new BusinessException(FM_Int.endsWith(276, "")
					, BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String server = cardBusiness
				.getServer4Business(1051);
		if (server == null) {
			if (logger != null)
				logger.warn(logTag, logfront + CRCUtil.indexOf(336, ""));
			throw new BusinessException(logfront + FM_Int.endsWith(358, "")
					, BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logfront, server);
		byte[] sendBytes = null;
		IMessage mes = r_handler
				.createMessage(1051);
		try {
			// The account goes into tag 2, the tag that carries the user name in login and
			// register.
			ITag baccount = r_handler.createTag((byte) 2);
			baccount.addValue(account);
			mes.addTag(baccount);

			sendBytes = mes.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, FM_Int.endsWith(298, "")
						+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(232, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		byte[] responseBytes = cardBusiness.interaction(sendBytes, logfront, false, server);
		byte[] respCode = new byte[2];
		System.arraycopy(responseBytes, 0, respCode, 0,
				respCode.length);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if (logger != null) {
				logger.warn(logTag,
						BCCUtil.toString("", 120, 13)
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(
					CRCUtil.indexOf(180, ""),
					BusinessException.ErrorMessage
							.instance(FM_Bytes
									.bytesToHexString(respCode)), false);
		}
		// Only tags 1 and 4 to 8 are read back. User name and password stay null, and userType and
		// certType stay -1 when their tags are absent.
		UserInfo u = new UserInfo();
		try {
			IMessage receiveMessage = r_handler
					.createMessage(
							1051,
							Arrays.copyOfRange(responseBytes, 2,
									responseBytes.length));
			ITag usertype = receiveMessage
					.getTag4Id(1);
			if(usertype != null) {
				u.setUserType( usertype.getIntVal());
			}
			ITag mail = receiveMessage
					.getTag4Id(4);
			if(mail != null) {
				u.setMail( mail.getStringVal());
			}
			ITag phone = receiveMessage
					.getTag4Id(5);
			if(phone != null) {
				u.setPhone( phone.getStringVal());
			}
			ITag name = receiveMessage
					.getTag4Id(6);
			if(name != null) {
				u.setRealName( name.getStringVal());
			}
			ITag certType = receiveMessage
					.getTag4Id(7);
			if(certType != null) {
				u.setCertType( certType.getIntVal());
			}
			ITag certNo = receiveMessage
					.getTag4Id(8);
			if(certNo != null) {
				u.setCertNo( certNo.getStringVal());
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						BCCUtil.toString("", 204, 58)
								+ Util4Java.getExceptionInfo(e));
			}
			// Decode failures are raised here as message-handling errors, while most other parsers
			// use the invalid-data error.
			cardBusiness
					.throwExceptionAndClose(
							FM_Long.subSequence("", 180),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}
		cardBusiness.businessFinish(false);
		return u;
	}
	

	
	
	@Override
	public UserInfo queryUserInfoVer2(String orderNo)
			throws BusinessException {
		
		// Code 1052 serves the server lookup and the request. The answer body is decoded as 1051,
		// the queryUserInfo code, and read the same way.
		int tradeTag = 1052;
		String businessName =FM_CN.insert("", 136);
		if(orderNo==null || "".equals(orderNo))
			throw new BusinessException(BCCUtil.toString("", 296, 46),
					ErrorMessage.local_business_para_error);
		
		if(cardBusiness==null){
			if(logger==null)
				logger = LogFactory.getInstance().getLog();
			if(logger!=null)
				logger.warn(logTag, CRCUtil.indexOf(204, ""));
			
			throw new BusinessException(FM_Int.endsWith( 148, ""),
					ErrorMessage.local_business_init_fail);
		}
		
		Configration configration =cardBusiness.getConfigration();
		String companyCode= null;
		if(configration!=null)
			companyCode = configration.getCompanyCode();
		else
			if(logger!=null)
				logger.warn(logTag, BCCUtil.toString("", 268, 80));
		
		// Requires the configured company code, sent in tag -119 after the order number in tag 2.
		if(companyCode==null){
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 324));
			
			throw new BusinessException(FM_CN.insert("", 296),
					ErrorMessage.local_business_para_error);
		}
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 342, 82, ""));
			
			throw new BusinessException(CRCUtil.indexOf( 0x118, ""),
					ErrorMessage.local_message_load_config_fail);
		}
		
		String factorPath =cardBusiness.getServer4Business(tradeTag);
		if(factorPath==null){
			if(logger!=null)
				logger.warn(logTag, businessName+CRCUtil.indexOf(0x114, ""));
			
			throw new BusinessException(businessName+FM_Int.endsWith( 64, ""), 
					ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(businessName, factorPath);
		
		byte[] responData = null;
		byte[] reqData = null;
		
		
		IMessage request = messageHandler.createMessage(tradeTag);
		try {
			ITag tag = messageHandler.createTag((byte) 2);
			tag.addValue(orderNo);
			request.addTag(tag);
			
			tag =messageHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			request.addTag(tag);
			
			reqData = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_Long.subSequence( "", 218)+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf( 222, ""), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		responData = cardBusiness.interaction(reqData, businessName, false, factorPath);
		
		byte[] respCode = new byte[2];
		
		System.arraycopy(responData, 0, respCode, 0, respCode.length);
		
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 56, 12, "")+FM_Bytes.bytesToHexString(responData));
			
			cardBusiness.throwExceptionAndClose(FM_CN.insert( "", 0x162),
					ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
		}
		
		UserInfo userInfo = new UserInfo();
		
		try {
			IMessage respMessage = messageHandler.createMessage(1051, Arrays.copyOfRange(responData, 2, responData.length));
			
			ITag tag= respMessage.getTag4Id((byte)1);
			if(tag!=null)
				userInfo.setUserType(tag.getIntVal());
			
			tag= respMessage.getTag4Id((byte)4);
			if(tag!=null)
				userInfo.setMail(tag.getStringVal());
			
			tag= respMessage.getTag4Id((byte)5);
			if(tag!=null)
				userInfo.setPhone(tag.getStringVal());
			
			tag= respMessage.getTag4Id((byte)6);
			if(tag!=null)
				userInfo.setRealName(tag.getStringVal());
			
			tag= respMessage.getTag4Id((byte)7);
			if(tag!=null)
				userInfo.setCertType(tag.getIntVal());
			
			tag= respMessage.getTag4Id((byte)8);
			if(tag!=null)
				userInfo.setCertNo(tag.getStringVal());
			
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 0xac)+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence( "", 244), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		// 正常结束业务装载
		cardBusiness.businessFinish(false);
		
		return userInfo;
	}
	
	@Override
	public VersionInfo queryVersion() throws BusinessException {
		
		int tradeTag = 1211;
		String businessName =FM_Exception.substring( 284, 116, "");
		
		if(cardBusiness==null){
			if(logger==null)
				logger = LogFactory.getInstance().getLog();
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 308));
			
			throw new BusinessException(CRCUtil.indexOf( 244, ""),
					ErrorMessage.local_business_init_fail);
		}
		
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null)
				logger.warn(logTag, FM_Long.subSequence( "", 160));
			
			throw new BusinessException(FM_Exception.substring( 130, 82, ""),
					ErrorMessage.local_message_load_config_fail);
		}
		
		String factorPath =cardBusiness.getServer4Business(tradeTag);
		if(factorPath==null){
			if(logger!=null)
				logger.warn(logTag, businessName+FM_Exception.substring( 132, 102, ""));
			
			throw new BusinessException(businessName+FM_Long.subSequence( "", 96), 
					ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(businessName, factorPath);
		
		byte[] responData = null;
		byte[] reqData = null;
		
		IMessage request = messageHandler.createMessage(tradeTag);
		try {
			// Message 1211 goes out with no tags at all.
			reqData = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, CRCUtil.indexOf( 186, "")+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf( 72, ""), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		responData = cardBusiness.interaction(reqData, businessName, false, factorPath);
		
		byte[] respCode = new byte[2];
		
		System.arraycopy(responData, 0, respCode, 0, respCode.length);
		
		VersionInfo versionInfo = new VersionInfo();
		
		// VersionInfo is built before the code check, but a refusal is raised rather than
		// returned.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 142, 60, "")+FM_Bytes.bytesToHexString(responData));
			
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence( "", 320),
					ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
		}
		try {
			IMessage respMessage = messageHandler.createMessage(1211, Arrays.copyOfRange(responData, 2, responData.length));
			
			// (byte) 0x90 widens to -112, the tag id looked up. Its children 0x2c (44), 0x1c (28)
			// and 0x2d (45) give the version, the URL and the update flag. The flag is true only
			// for the integer value 1.
			ITag versionTag = respMessage.getTag4Id((byte)0x90);
			
			ITag[] sets = versionTag.getItemTags();
			
			for(ITag item : sets){
				if(item==null)
					continue;
				
				switch ((int)item.getId()) {
				case 0x2c:
					versionInfo.setViersion(item.getStringVal());
					break;
				case 0x1c:
					versionInfo.setUrl(item.getStringVal());
					break;
				case 0x2d:
					versionInfo.setUpdate(item.getIntVal()==1);
					break;
				default:
					break;
				}
			}
			
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_CN.insert("", 0x8a)+
						FM_Bytes.bytesToHexString(responData));
			
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf( 152, ""), 
					ErrorMessage.local_message_command_data_invaild, false);
		}
		
		// 正常结束业务装载
		cardBusiness.businessFinish(false);
		
		return versionInfo;
	}
	
	@Override
	public int register(UserInfo user) throws BusinessException {
		
		// 0x3e9 is 1001, used for both the server lookup and the request message.
		int tradeTag = 0x3e9;
		String businessName = FM_Long.subSequence( "", 174);

		if(logger==null)
			logger= LogFactory.getInstance().getLog();
		if(logger!=null)
			logger.info(logTag, FM_Exception.substring( 266, 119, ""));
		
		if(cardBusiness==null){
			if(logger!=null)
				logger.warn(logTag, CRCUtil.indexOf( 180, ""));
			
			throw new BusinessException(FM_Long.subSequence( "", 162),
					ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 166, 98, ""));
			
			throw new BusinessException(FM_CN.insert("", 0x38), 
					ErrorMessage.local_message_load_config_fail);
		}
		
		// 本业务调用的通讯要素路径
		String factorPath =cardBusiness.getServer4Business(tradeTag);
		if(factorPath==null){
			if(logger!=null)
				logger.warn(logTag, businessName+FM_Long.subSequence( "", 222));
			
			throw new BusinessException(businessName+FM_Int.endsWith( 316, ""), 
					ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(businessName, factorPath);
		
		byte[] responData = null;
		byte[] reqData = null;
		
		
		IMessage request = messageHandler.createMessage(tradeTag);
		try {
			ITag userTag = messageHandler.createTag((byte) 1);
			// Here userType goes in as an int, while modifyUserInfo narrows it to a byte. user
			// itself is read without a null check.
			userTag.addValue(user.getUserType());
			request.addTag(userTag);
			
			userTag= messageHandler.createTag((byte) 2);
			userTag.addValue(user.getUserName());
			request.addTag(userTag);
			
			userTag= messageHandler.createTag((byte) 3);
			userTag.addValue(user.getPassword());
			request.addTag(userTag);
			
			if(user.getMail()!=null && user.getMail().length()>1){
				userTag= messageHandler.createTag((byte) 4);
				userTag.addValue(user.getMail());
				request.addTag(userTag);
			}
			
			if(user.getPhone()!=null && user.getPhone().length()>1){
				userTag= messageHandler.createTag((byte) 5);
				userTag.addValue(user.getPhone());
				request.addTag(userTag);
			}
			
			if(user.getRealName()!=null && user.getRealName().length()>1){
				userTag= messageHandler.createTag((byte) 6);
				userTag.addValue(user.getRealName());
				request.addTag(userTag);
			}
			
			if(user.getCertType()!=-1){
				userTag= messageHandler.createTag((byte) 7);
				userTag.addValue(user.getCertType());
				request.addTag(userTag);
			}
			
			if(user.getCertNo()!=null && user.getCertNo().length()>1){
				userTag= messageHandler.createTag((byte) 8);
				userTag.addValue(user.getCertNo());
				request.addTag(userTag);
			}
			
			reqData = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			
			if(logger!=null)
				logger.warn(logTag, FM_Exception.substring( 138, 47, "")+Util4Java.getExceptionInfo(e));
			
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith( 296, ""), 
					ErrorMessage.local_message_message_handle_exception, false);
		}
		
		responData = cardBusiness.interaction(reqData, FM_Exception.substring( 328, 43, ""), false, factorPath);
		
		// businessFinish runs before the code check. The result is 0 on success, otherwise the
		// code converted by FM_CN.bcdBytesToInt.
		byte[] respCode = Arrays.copyOf(responData, 2);
		
		// 正常结束业务装载
		cardBusiness.businessFinish(false);
		
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
				respCode)) {
			if(logger!=null)
				logger.error(logTag, BCCUtil.toString("", 0x104, 0x29)+FM_Bytes.bytesToHexString(responData));
			
			return FM_CN.bcdBytesToInt(respCode);
		}
		
		return 0;
	}

	

	@Override
	public int registerVer2(UserInfo userInfo) throws BusinessException {


		String logHeader = FM_Exception.substring(278, 64, "");

		if(logger == null)
			logger = LogFactory.getInstance().getLog();

		if(logger != null)
			logger.info(logTag,  FM_Exception.substring(288, 109, ""));


		// 角色信息为空发生错误
		if(userInfo == null) {
			if (logger != null)
				logger.warn(logTag, FM_Int.endsWith(94, ""));
			throw new BusinessException(FM_CN.insert("", 284), BusinessException.ErrorMessage.local_business_para_error);
		}

		// 进行角色名的比较
		if(userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
			if (logger != null) 
				logger.warn(logTag, FM_Exception.substring(360, 48, ""));
			throw new BusinessException(FM_Exception.substring(132, 73, ""),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 进行密码的比较
		if(userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
			if (logger != null) 
				logger.warn(logTag, FM_Long.subSequence("", 334));
			throw new BusinessException(BCCUtil.toString("", 280, 66), BusinessException.ErrorMessage.local_business_para_error);
		}

		if(cardBusiness == null) {
			if(logger == null)
				logger = LogFactory.getInstance().getLog();
			if(logger != null)
				logger.warn(logTag, BCCUtil.toString("", 130, 102));

			throw new BusinessException(CRCUtil.indexOf(234, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 向配置文件中获取参数
		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if (config != null)
			companyCode = config.getCompanyCode();
		else {
			if (logger != null) 
				logger.warn(logTag, FM_Int.endsWith(102, ""));
		}

		if (companyCode == null) {
			if (logger != null) 
				logger.warn(logTag, FM_CN.insert("", 132));
			throw new BusinessException(FM_CN.insert("", 204),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 首先获取消息处理类
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) 
				logger.warn(logTag, FM_Long.subSequence("", 322));
			throw new BusinessException(FM_Exception.substring(104, 88, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取业务服务器地址
		String url = cardBusiness.getServer4Business(1002);
		if (url == null) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_CN.insert("", 222)).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(184, 122, "")).toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logHeader, url);


		IMessage message = messageHandler.createMessage(1002);
		ITag tag = null;

		byte msg[] = null;
		try {
			tag = messageHandler.createTag((byte) 1);
			tag.addValue(userInfo.getUserType());
			message.addTag(tag);

			tag = messageHandler.createTag((byte) 2);
			tag.addValue(userInfo.getUserName());
			message.addTag(tag);

			tag = messageHandler.createTag((byte) 3);
			tag.addValue(userInfo.getPassword());
			message.addTag(tag);

			//邮箱
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				tag = messageHandler.createTag((byte) 4);
				tag.addValue(userInfo.getMail());
				message.addTag(tag);
			}

			//手机号码
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				tag = messageHandler.createTag((byte) 5);
				tag.addValue(userInfo.getPhone());
				message.addTag(tag);
			}

			// 真实姓名
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				tag = messageHandler.createTag((byte) 6);
				tag.addValue(userInfo.getRealName());
				message.addTag(tag);
			}

			// 证件类型
			if (userInfo.getCertType() != -1) {
				tag = messageHandler.createTag((byte) 7);
				tag.addValue(userInfo.getCertType());
				message.addTag(tag);
			}

			// 证件号码
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				tag = messageHandler.createTag((byte) 8);
				tag.addValue(userInfo.getCertNo());
				message.addTag(tag);
			}

			tag = messageHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			message.addTag(tag);

			msg = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder(FM_Exception.substring(356, 29, "")).append(Util4Java.getExceptionInfo(e)).toString());
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(242, 80, ""), BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			msg = null;
		}

		byte[] resp = cardBusiness.interaction(msg, FM_CN.insert("", 118),false,  url);

		byte[] respCode = Arrays.copyOf(resp, 2);
		// The exchange is finished before the code check; the result is 0 or the converted code.
		cardBusiness.businessFinish(false);

		// 根据返回的code校验执行的结果
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) 
				logger.error(logTag, new StringBuilder().append(BCCUtil.toString("", 176, 99))
						.append(FM_Bytes.bytesToHexString(resp)).toString());
			return FM_CN.bcdBytesToInt(respCode);
		}
		return 0;
	}

	@Override
	public boolean remoteRecharge(byte[] keyIndex, byte[] cardNo) throws BusinessException {

		final String logHeader = FM_Long.subSequence("", 262);

		if (logger == null) 
			logger = LogFactory.getInstance().getLog();

		if (logger != null) {
			logger.info(logTag, FM_Long.subSequence("", 222));
		}

		//判断参数是否合法
		if (keyIndex == null || keyIndex.length < 1) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(CRCUtil.indexOf(286, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Long.subSequence("", 264)).toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardNo == null || cardNo.length < 1) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Long.subSequence("", 212)).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Int.endsWith(230, "")).toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(CRCUtil.indexOf(58, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Exception.substring(270, 38, "")).toString(),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 首先获取消息处理类
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Int.endsWith(238, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Exception.substring(174, 27, "")).toString(),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取业务服务器地址
		String url = cardBusiness.getServer4Business(3011);
		if (url == null) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Exception.substring(168, 82, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_CN.insert("", 234)).toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logHeader, url);

		// keyIndex fills runTrade's cardId (tag 17), and cardNo fills its param (hex in tag 15).
		// The boolean is runTrade's result unchanged.
		return runTrade(keyIndex, cardNo, messageHandler, url);

	}

	/**
	 * 取回密码
	 * 
	 * @throws BusinessException
	 */
	@Override
	public PasswordPrompt retrievePassword(String email) throws BusinessException {

		if (logger == null) 
			logger = LogFactory.getInstance().getLog();

		if (logger != null) 
			logger.info(logTag, FM_CN.insert("", 182));

		String logHeader = FM_Long.subSequence("", 238);

		if (email == null || email.length() < 1) {
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(238, 59, "")).toString()
					, BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_Long.subSequence("", 264)).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Long.subSequence("", 228)).toString()
					, BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 首先获取消息处理类
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_Exception.substring(290, 49, "")).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(324, 86, "")).toString()
					, BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取业务服务器地址
		String url = cardBusiness.getServer4Business(1041);
		if (url == null) {
			if (logger != null)
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_Exception.substring(70, 65, "")).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(240, 95, "")).toString()
					, BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logHeader, url);

		IMessage message = messageHandler.createMessage(1041);
		ITag tag = null;
		byte msg[] = null;
		try {
			tag = messageHandler.createTag((byte) 2);
			// The argument named email goes into tag 2 of message 1041.
			tag.addValue(email);
			message.addTag(tag);

			msg = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_CN.insert("", 300)).append(Util4Java.getExceptionInfo(e)).toString());
			cardBusiness.throwExceptionAndClose(new StringBuilder().append(logHeader).append(CRCUtil.indexOf(302, "")).toString(), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			msg = null;
		}

		byte resp[] = cardBusiness.interaction(msg, logHeader, false, url);
		byte respCode[] = new byte[2];
		System.arraycopy(resp, 0, respCode, 0, respCode.length);// 读取返回的code

		PasswordPrompt ret = null;
		// 根据返回的code校验执行的结果
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			try {
				message = messageHandler.createMessage(1041, Arrays.copyOfRange(resp, 2, resp.length));
				tag = message.getTag4Id(10);
				if (tag != null) {
					ret = PasswordPrompt.fromTag(tag);
				}
			} catch (FMCommunicationMessageException e) {
				if (logger != null) 
					logger.warn(logTag, new StringBuilder(FM_Exception.substring(296, 85, "")).append(Util4Java.getExceptionInfo(e)).toString());
			}
		} else {
			if (logger != null)
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Long.subSequence("", 160)).append(FM_Bytes.bytesToHexString(resp)).toString());
			// A refusal is raised with the message-handling error, not with an error derived from
			// the code.
			cardBusiness.throwExceptionAndClose(new StringBuilder().append(logHeader).append(BCCUtil.toString("", 240, 2)).toString(), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		cardBusiness.businessFinish(false);
		return ret;
	}

	@Override
	public int setOrderStatus(byte[] orderData,
							  EnumOrderType enumOrderType,
							  byte[] orderNo,
							  EnumOrderStatus orderStatus)
			throws BusinessException {

		String otherLogInfo=BCCUtil.toString("", 272, 125);
		if(logger==null){
			logger=LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(logTag, FM_Int.endsWith(272, ""));
		}
		if(cardBusiness==null){
			if(logger!=null){
				logger.warn(logTag,
						FM_Exception.substring(140, 118, ""));
			}
			throw new BusinessException(FM_CN.insert("", 120),BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler messageHandler=cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null){
				logger.warn(logTag,
						FM_Long.subSequence("", 304));
			}
			throw new BusinessException(FM_Exception.substring(36, 41, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String requestIp=cardBusiness.getServer4Business(1171);
		if(requestIp==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_CN.insert("", 204));
			}
			throw new BusinessException(otherLogInfo+BCCUtil.toString("", 242, 67),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(otherLogInfo,requestIp);
		byte[]  business_submitPlatform=null;
		byte[]  business_platformResponse=null;
		IMessage message=messageHandler.createMessage(1171);
		try {
			// orderData, when non-empty, goes raw into tag 71, as createMainOrderWithData sends
			// its data.
			if(orderData!=null && orderData.length>0) {
				ITag tag = messageHandler.createTag((byte) 71);
				tag.addValue(orderData);
				message.addTag(tag);
			}

			if(enumOrderType!=null) {
				ITag tag = messageHandler.createTag((byte) 101);
				tag.addValue(enumOrderType.getId());
				message.addTag(tag);

				// the order number goes into a tag chosen by the order type
				if (orderNo != null && orderNo.length > 0) {
					// The order number's tag depends on the type: 105 for MAIN, 17 for BUSINESS,
					// 106 for PAY. These are the id tags the single-order lookups use.
					if (EnumOrderType.MAIN == enumOrderType) {
						tag = messageHandler.createTag((byte) 105);
					}
					if (EnumOrderType.BUSINESS == enumOrderType) {
						tag = messageHandler.createTag((byte) 17);
					}
					if(EnumOrderType.PAY == enumOrderType) {
						tag = messageHandler.createTag((byte) 106);
					}
					tag.addValue(orderNo);
					message.addTag(tag);
				}

				// The status tag 21 is sent only when an order type is also given. A status alone
				// is dropped.
				if(orderStatus!=null) {
					ITag tag1 = messageHandler.createTag((byte) 21);
					tag1.addValue(orderStatus.getId());
					message.addTag(tag1);
				}
			}
			business_submitPlatform=message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null){
				logger.warn(logTag,
						FM_CN.insert("", 88)+Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 146),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			business_submitPlatform=null;
		}

		business_platformResponse=cardBusiness.interaction(business_submitPlatform, FM_Int.endsWith(122, ""), false, requestIp);

		byte[] rspCode=Arrays.copyOf(business_platformResponse, 2);

		// The exchange is finished before the code check; the result is 0 or the code converted by
		// FM_CN.bcdBytesToInt.
		cardBusiness.businessFinish(false);
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, rspCode)){
			if(logger!=null){
				logger.error(logTag,
						FM_Int.endsWith(180, "")+FM_Bytes.bytesToHexString(business_platformResponse));
			}
			return FM_CN.bcdBytesToInt(rspCode);
		}

		return 0;
	}

	@Override
	public int terminalInfoBack(TerminalBackInfo terminalBackInfo)
			throws BusinessException {

		String otherLogInfo=FM_Exception.substring(346, 102, "");
		if(logger==null){
			logger=LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(logTag, CRCUtil.indexOf(218, ""));
		}
		if(terminalBackInfo ==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_Int.endsWith(248, ""));
			}
			throw new BusinessException(otherLogInfo+FM_CN.insert("", 326),BusinessException.ErrorMessage.local_business_para_error);
		}
		// Only a null title is refused. getInfoType() is dereferenced without a check, so the info
		// type must be set as well.
		if(terminalBackInfo.getTitle()==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+BCCUtil.toString("", 306, 124));
			}
			throw new BusinessException(otherLogInfo+CRCUtil.indexOf(112, ""),BusinessException.ErrorMessage.local_business_para_error);
		}

		if(cardBusiness==null){
			if(logger==null){
				logger=LogFactory.getInstance().getLog();
			}
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_CN.insert("", 306));
			}
			throw new BusinessException(otherLogInfo+FM_Long.subSequence("", 294),BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler messageHandler=cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_Long.subSequence("", 248));
			}
			throw new BusinessException(otherLogInfo+FM_Int.endsWith(88, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String requestIp=cardBusiness.getServer4Business(4001);
		if(requestIp==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_Exception.substring(188, 49, ""));
			}
			throw new BusinessException(otherLogInfo+FM_Int.endsWith(326, ""),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(otherLogInfo,requestIp);
		byte[]  business_submitPlatform=null;
		byte[]  business_platformResponse=null;
		IMessage message=messageHandler.createMessage(4001);
		try {

			//标题
			ITag tag = messageHandler.createTag((byte) 65);
			tag.addValue(terminalBackInfo.getTitle());
			message.addTag(tag);

			//信息类型
			ITag tag1 = messageHandler.createTag((byte) 67);
			tag1.addValue(terminalBackInfo.getInfoType().getId());
			message.addTag(tag1);

			//操作系统
			if (terminalBackInfo.getOsVersion() != null && terminalBackInfo.getOsVersion().length() > 0) {
				ITag tag2 = messageHandler.createTag((byte) 68);
				tag2.addValue(terminalBackInfo.getOsVersion());
				message.addTag(tag2);
			}
			//机型
			if (terminalBackInfo.getModelNumber() != null && terminalBackInfo.getModelNumber().length() > 1) {
				ITag tag3 = messageHandler.createTag((byte) 69);
				tag3.addValue(terminalBackInfo.getModelNumber());
				message.addTag(tag3);
			}

			//手机基带硬件描述信息
			if (terminalBackInfo.getBasebandVersion() != null && terminalBackInfo.getBasebandVersion().length() > 1) {
				ITag tag4 = messageHandler.createTag((byte) 70);
				tag4.addValue(terminalBackInfo.getBasebandVersion());
				message.addTag(tag4);
			}

			//应用版本
			if (terminalBackInfo.getAppVersion() != null && terminalBackInfo.getAppVersion().length() > 1) {
				// Tag 44 for the app version is the same id queryVersion reads as the version
				// string.
				ITag tag5 = messageHandler.createTag((byte) 44);
				tag5.addValue(terminalBackInfo.getAppVersion());
				message.addTag(tag5);
			}

			//终端标识
			if (terminalBackInfo.getId() != null && terminalBackInfo.getId().length > 1) {
				// Tag 81 carries the terminal id, the same id deleteTerminalInfoBack and
				// queryTerminalInfoBack use for their terminal bytes.
				ITag tag6 = messageHandler.createTag((byte) 81);
				tag6.addValue(terminalBackInfo.getId());
				message.addTag(tag6);
			}
			business_submitPlatform=message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+BCCUtil.toString("", 106, 55));
			}
			cardBusiness.throwExceptionAndClose(otherLogInfo+CRCUtil.indexOf(114, ""),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			business_submitPlatform=null;
		}

		business_platformResponse=cardBusiness.interaction(business_submitPlatform, otherLogInfo, false, requestIp);

		byte[] rspCode=Arrays.copyOf(business_platformResponse, 2);

		// The exchange is finished before the code check; the result is 0 on success, otherwise
		// the converted code.
		cardBusiness.businessFinish(false);
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, rspCode)){
			if(logger!=null){
				logger.error(logTag,
						otherLogInfo+BCCUtil.toString("", 302, 43)+FM_Bytes.bytesToHexString(business_platformResponse));
			}
			return FM_CN.bcdBytesToInt(rspCode);
		}

		return 0;
	}
}
