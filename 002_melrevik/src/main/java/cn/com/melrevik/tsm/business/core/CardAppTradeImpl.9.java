package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
	private final String logTag = CardAppTradeImpl.class.getName();

	public FMLog logger = null;

	private CardBusinessBasic cardBusiness;

	/**
	 * get card app info, such faceid, validity date, record, etc.
	 * @param commandInfo bit flags selecting which info to read
	 * @param cardAppType
	 * @throws BusinessException
	 */
	@Override
	public CardAppInfo getCardAppInfo(int commandInfo, EnumCardAppType cardAppType) throws BusinessException {
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) logger.info(logTag, FM_Exception.substring(110, 50, ""));

		CardAppInfo cardAppInfo = new CardAppInfo();
		cardAppInfo.setTitle(FM_Int.endsWith(162, ""));
		String fmString;
		CardManager manager = null;

		// 1.null judging
		manager = CardManagerFactory.instance().getCardManager(cardAppType);
		if (manager == null) {
			fmString = FM_Exception.substring(336, 117, "");
			if(logger != null) logger.warn(logTag, fmString);
		}else{
			ApduHandler ah = cardBusiness.getApduHandler();
			if (ah == null) {
				if(logger != null) logger.warn(logTag, FM_Exception.substring(176, 9, ""));
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(346, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
			}

			if (ah.isConnect()) {
				if(logger != null) logger.warn(logTag, CRCUtil.indexOf(228, ""));
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(178, ""), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
			} else {
				ah.connect();
			}
			manager.setApduHandler(ah);

			// 2.get card app info according to cmd info bit flag
			/**
			 * the 1st bit of cmd info flag, get card app info: faceID, card app no.
			 */
			final int b1 = 1;
			int bt = commandInfo;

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
			if ((bt & b2) != 0) {
				cardAppInfo.setBalance(manager.queryBalance());
			}

			/**
			 * the 3rd bit of cmd info flag, get card app info: consume records
			 */
			final int b3 = 1 << 2;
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
			if ((bt & b4) != 0) {
				cardAppInfo.setAppClose(manager.isLock4Consume());
			}

			/**
			 * the 5th bit of cmd info flag, get card app info: MOC
			 */
			final int b5 = 1 << 4;
			if ((bt & b5) != 0) {
				cardAppInfo.setMoc(manager.getMOC());
			}

			/**
			 * the 6th bit of cmd info flag, get card app info: application validity date
			 */
			final int b6 = 1 << 5;
			if ((bt & b6) != 0) {
				cardAppInfo.setTime4Validity(manager.getTime4Validity());
			}
			ah.close();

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
		CardManager manager = null;
		List<CardAppRecord> recordsList = null;

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		String fmString = FM_Int.endsWith(150, "");
		if(logger != null) logger.info(logTag, fmString);

		final String fmt = BCCUtil.toString("", 26, 79);

		// 1.null judging
		manager = CardManagerFactory.instance().getCardManager(cardAppType);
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
			manager.setApduHandler(ah);

			// 2.get records
			try {
				recordsList = manager.readAppRecords();
			} catch (BusinessException e) {
				fmString = FM_Long.subSequence("", 136);
				if(logger != null) logger.error(logTag, fmt + fmString);

				fmString = FM_Exception.substring(254, 82, "");
                cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			ah.close();
		}

		return recordsList;
	}

	@Override
	public EnumCardAppType getCardAppType() throws BusinessException {
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		String fmString = FM_Long.subSequence("", 126);
		if(logger != null) logger.info(logTag, fmString);

		final String fmt = CRCUtil.indexOf(182, "");

		//1.get apdu handler
		ApduHandler ah = cardBusiness.getApduHandler();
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

		CardManagerFactory.instance().setApduHandler(ah);
		EnumCardAppType cardAppType = null;
		// 2.get card app type
		try {
			cardAppType = CardManagerFactory.instance().getCardAppType();
		} catch (BusinessException e) {
			fmString = FM_Exception.substring(98, 116, "");
			if(logger != null) logger.error(logTag, fmt + fmString);

			fmString = FM_Long.subSequence("", 266);
            cardBusiness.throwExceptionAndClose(fmt + fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		ah.close();

		return cardAppType;
	}

	@Override
	public String getFaceID(EnumCardAppType cardAppType) throws BusinessException {
		CardManager manager = null;
		String faceID = null;

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		String fmString = BCCUtil.toString("", 306, 2);
		if(logger != null) logger.info(logTag, fmString);

		// 1.null judging
		manager = CardManagerFactory.instance().getCardManager(cardAppType);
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
			manager.setApduHandler(ah);

			// 2.get face id
			try {
				faceID = manager.getFaceID();
			} catch (BusinessException e) {
				fmString = BCCUtil.toString("", 194, 26);
				if(logger != null) logger.error(logTag, fmString);

				fmString = FM_Long.subSequence("", 116);
                cardBusiness.throwExceptionAndClose(fmString, BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			ah.close();
		}

		return faceID;
	}
}
