package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.constants.Constants;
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

	private CardBusinessBasic cardBusiness;
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();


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

		cardBusiness.businessFinish(false);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag,
						bizName
								+ FM_Exception.substring(232, 45, "")
								+ FM_Bytes.bytesToHexString(rcv));
			}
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


}
