package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.List;

import unnamed.TradeFailureException;

public class CardAppTradeImpl implements CardAppTrade {
	
	private String appId;
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;	
	
	/**
	 * 查询所有业务订单
	 */
	@Override
	public List<MainOrder> queryMainOrders(int start, int pageSize, EnumOrderStatus orderStatus, EnumCardAppType type)
			throws BusinessException {
		List<MainOrder> mainOrders = null;
		try {
			if (logger == null)
				logger = LogFactory.getInstance().getLog();
			
			//加交易开始日志
			if (logger != null)
				logger.info(logTag, FM_Int.endsWith(34, ""));
			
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
		
		return mainOrders;
	}

	@Override
	public List<MainOrder> queryMainOrdersVer4(int start, int pageSize,
			List<EnumOrderStatus> lstOrderStatus, EnumCardAppType cardAppType)
			throws BusinessException {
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
		
		return mainOrders;
	}

	/**
	 * 查询业务订单
	 */
	public BusinessOrder queryOrder(byte[] orderId) throws BusinessException {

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
		if (null == type) {
			if (logger != null)
				logger.warn(logTag, sessionID + BCCUtil.toString("", 254, 1));
			throw new BusinessException(sessionID + FM_Long.subSequence("", 268), BusinessException.ErrorMessage.local_message_load_config_fail);			
		}
		String companyCode = null;
		Configration config = cardBusiness.getConfigration();
		if (config != null) {
			companyCode = config.getCompanyCode();
		} else if (logger != null) 
			logger.warn(logTag, sessionID + FM_Long.subSequence("", 282));
		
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

}
