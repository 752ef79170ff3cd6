package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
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

public class CardAppTradeImpl implements CardAppTrade {

	private final String logTag = CardAppTradeImpl.class.getName();

	public FMLog logger = null;

	private CardBusinessBasic cardBusiness;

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
}
