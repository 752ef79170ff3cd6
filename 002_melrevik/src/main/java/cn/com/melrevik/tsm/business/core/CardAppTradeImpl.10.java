package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Notice;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
	public FMLog logger = null;
	private final String sLogTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;
	
	/**
	 * 获取发票token
	 */
	@Override
	public String getInvoiceToken(byte[] dAppId) throws BusinessException{
		if (logger == null) logger = LogFactory.getInstance().getLog();	// 日志未开启，再次开启
		if (logger != null)
			logger.info(sLogTag, FM_Long.subSequence("", 278));
		String sErrorCode = CRCUtil.indexOf(302, "");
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
		String sBusinessMs = cardBusiness.getServer4Business(3062);
		if (sBusinessMs == null) {
			if (logger != null)
				logger.warn(sLogTag, sErrorCode + FM_Exception.substring(244, 125, ""));
			throw new BusinessException(sErrorCode + CRCUtil.indexOf(210, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(sErrorCode, sBusinessMs);
		byte [] dAppIdMessage = null;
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
		if (dContent == null || dContent.length < 2) {
			if (logger != null)
				logger.warn(sLogTag, FM_Int.endsWith(208, ""));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 276), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		// 前两字节为平台响应码
		byte[] dRespCode = new byte[2];
		System.arraycopy(dContent, 0, dRespCode, 0, dRespCode.length);					
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, dRespCode)) {
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 318, 19) + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 232), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(dRespCode)), false);
		}
		String sToken = null;
		try {
			disMessage = disMessageHandler.createMessage(3062, Arrays.copyOfRange(dContent, 2, dContent.length));
			ITag TokenTag = disMessage.getTag4Id(66);
			if (TokenTag != null) {
				byte[] dTokenValue = TokenTag.getBytesVal();
				sToken = FM_Bytes.bytesToHexString(dTokenValue);
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, FM_Exception.substring(76, 111, "") + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 294), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		cardBusiness.businessFinish(false);
		return sToken;
	}

	/**
	 * 获取卡片MOC
	 */
	@Override
	public String getMOC(EnumCardAppType cardAppType) throws BusinessException {
		String sMOC = null;
		if (logger == null) logger = LogFactory.getInstance().getLog();	// 日志未开启，再次开启
		if (logger != null)
			logger.info(sLogTag, FM_Int.endsWith(354, ""));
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
			if (disApduHandler.isConnect()) {
				if (logger != null)
					logger.error(sLogTag, CRCUtil.indexOf(130, ""));
				cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(228, ""), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
			} else if (!disApduHandler.connect()) {
				if (logger != null)
					logger.error(sLogTag, FM_CN.insert("", 280));
				cardBusiness.throwExceptionAndClose(FM_Exception.substring(230, 88, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			tarCardManager.setApduHandler(disApduHandler);
			try {
				sMOC = tarCardManager.getMOC();
			} catch (BusinessException e1) {
				if (logger != null)
					logger.error(sLogTag, FM_Long.subSequence("", 252));
				cardBusiness.throwExceptionAndClose(FM_Int.endsWith(370, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
			disApduHandler.close();
		}
		return sMOC;
	}

	/**
	 * 获取通告信息
	 */
	@Override
	public List<Notice> getNotices(int arg0) throws BusinessException {
		List<Notice> dNotice = new ArrayList<>();
		String sErrorCode = FM_Int.endsWith(150, "");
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
		String sBusinessMs = cardBusiness.getServer4Business(1311);
		if (sBusinessMs == null) {
			if (logger != null)
				logger.warn(sLogTag, sErrorCode + FM_CN.insert("", 120));
			throw new BusinessException(sErrorCode + FM_CN.insert("", 196), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(sErrorCode, sBusinessMs);
		byte[] dServerMes = null;
		IMessage disMessage = disMessageHandler.createMessage(1311);
		try {
			ITag tag = disMessageHandler.createTag((byte) 49);
			tag.addValue(FM_Bytes.intToBytes(arg0, 8));
			disMessage.addTag(tag );
			dServerMes = disMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, BCCUtil.toString("", 224, 79) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 212), BusinessException.ErrorMessage.local_message_message_handle_exception, false);	
		}
		byte[] dContent = cardBusiness.interaction(dServerMes, sErrorCode, false, sBusinessMs);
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
			disMessage = disMessageHandler.createMessage(1311, Arrays.copyOfRange(dContent, 2, dContent.length));
			ITag dInoticesTag = disMessage.getTag4Id(-109);
			if (dInoticesTag != null) {
				ITag[] dAllNotices = dInoticesTag.getItemTags();
				if (dAllNotices != null) {
					ITag[] dNoticeItems;
					Notice tNotice;
					for (ITag ite : dAllNotices) {
						if (ite == null)
							continue;
						tNotice = new Notice();
						switch (ite.getId()) {
						case -110:
							//文本通告
							dNoticeItems = ite.getItemTags();
							tNotice.setType(Notice.NOTICE_TXT);
							for (ITag temp : dNoticeItems) {
								switch (temp.getId()) {
								case 49:
									byte[] dNo = temp.getBytesVal();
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
							tNotice.setType(Notice.NOTICE_UNSOLVED);
							for (ITag temp : dNoticeItems) {
								if (temp == null)
									continue;
								switch (temp.getId()) {
								case 17:
									tNotice.setOrder(temp.getBytesVal());
									break;
								}  
							}
							break;
						default:
							// 其他类型的条目不计入通告
							continue;
						}
						dNotice.add(tNotice);
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(sLogTag, CRCUtil.indexOf(56, "") + FM_Bytes.bytesToHexString(dContent));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 136), BusinessException.ErrorMessage.local_message_command_data_invaild, false);	
		}
		cardBusiness.businessFinish(false);
		return dNotice;
	}
}
