package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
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
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade{
	
	public FMLog logger = null;
	private CardBusinessBasic cardBusiness;

	private final String logTag = CardAppTradeImpl.class.getName();

	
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
		if (serverId == null) {
			// 查询服务端点失败
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + FM_CN.insert("", 204));
			}
			throw new BusinessException(tradeId + BCCUtil.toString("", 242, 67), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(tradeId, serverId);

		IMessage setCaseMessage = messageHandler.createMessage(1171);

		byte[] send = null;
		try {
			if (appletSN != null && appletSN.length > 0) {
				ITag card = messageHandler.createTag((byte) 71);
				card.addValue(appletSN);
				setCaseMessage.addTag(card);
			}
			if (orderType != null) {
				ITag type = messageHandler.createTag((byte) 101);
				type.addValue(orderType.getId());
				setCaseMessage.addTag(type);

				if (orderId != null && orderId.length > 0) {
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

		byte[] respCode = Arrays.copyOf(recive, 2);

		cardBusiness.businessFinish(false);

		int ret = 0;

		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag, FM_Int.endsWith(180, "") 
								   + FM_Bytes.bytesToHexString(recive));
			}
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

		String tradeId = FM_Exception.substring(346, 102, "");
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		
		if (logger != null) {
			logger.info(logTag, CRCUtil.indexOf(218, ""));
		}

		if (info == null) {
			if (logger != null) {
				logger.warn(logTag, tradeId 
								  + FM_Int.endsWith(248, ""));
			}
			throw new BusinessException(tradeId 
									  + FM_CN.insert("", 326), BusinessException.ErrorMessage.local_business_para_error);
		}
		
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

		IMessage setCaseMessage = messageHandler.createMessage(4001);
		
		byte[] send = null;
		try {

			ITag title = messageHandler.createTag((byte) 65);
			title.addValue(info.getTitle());
			setCaseMessage.addTag(title);

			ITag clientType = messageHandler.createTag((byte) 67);
			clientType.addValue(info.getInfoType().getId());
			setCaseMessage.addTag(clientType);
			
			if(info.getOsVersion()!=null&&info.getOsVersion().length()>0 ){
				ITag osVersion = messageHandler.createTag((byte) 68);
				osVersion.addValue(info.getOsVersion());
				setCaseMessage.addTag(osVersion);
			}
			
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
			
			if(info.getId()!=null&&info.getId().length>1){
				ITag appId = messageHandler.createTag((byte) 81);
				appId.addValue(info.getId());
				setCaseMessage.addTag(appId);
			}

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

		cardBusiness.businessFinish(false);

		int ret = 0;

		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null) {
				logger.error(logTag, tradeId
								   + BCCUtil.toString("", 302, 43)
								   + FM_Bytes.bytesToHexString(recive));
			}
			ret = FM_CN.bcdBytesToInt( respCode);
		}
		return ret;
	}


}
