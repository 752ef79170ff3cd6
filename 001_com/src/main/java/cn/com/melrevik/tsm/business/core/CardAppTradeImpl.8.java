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
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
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
import java.util.Arrays;

public class CardAppTradeImpl implements  CardAppTrade {

	public FMLog logger = null;// 日志
	private final String logTag = CardAppTradeImpl.class.getName();// 日志tag

	private CardBusinessBasic			cardBusiness;

	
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
			ITag tag11 = messageHandler.createTag((byte) 0x11);
			tag11.addValue(encryptedData);

			message.addTag(tag11);

			request = message.toBytes();
		} catch (FMCommunicationMessageException excp) {
			if (null != logger) {logger.warn(logTag, FM_Int.endsWith(260, "") + Util4Java.getExceptionInfo(excp));}
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(124, 70, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
		}

		response = cardBusiness.interaction(request, FM_Long.subSequence("", 44), true, server);

		byte[] responseCode = Arrays.copyOf(response, 2);

		ApduReponseList scriptResult = null;

		int retFlag = 0;
		IMessage response4Platform = null;
		while (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, responseCode)) {
			// 交互脚本
			ApduRequestList scripts = new ApduRequestList();

			ITag tagA0 = null;
			ITag tagA1 = null;
			try {
				IMessage msgResponse = messageHandler.createMessage(response);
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
				if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == excp.getType()) {// 被停止
					cardBusiness.throwExceptionAndClose(FM_CN.insert("", 292),
							BusinessException.ErrorMessage.local_business_cancel, true);
				} else {
					cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(316, ""),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
				}
			}

			if (null == scriptResult || scriptResult.size() < 1) {
				if (null != logger) {logger.warn(logTag, CRCUtil.indexOf(130, ""));}
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(122, ""),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}

			// 执行操作后请求包
			try {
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

		cardManager.setApduHandler(apduHandler);

		try {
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
			balance = cardManager.queryBalance();
		} catch (BusinessException excp) {
			if (null != logger) {logger.error(logTag, prefix + BCCUtil.toString("", 240, 75));}

			cardBusiness.throwExceptionAndClose(prefix + FM_Int.endsWith(112, ""),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}

		apduHandler.close();

		return balance;
	}

}
