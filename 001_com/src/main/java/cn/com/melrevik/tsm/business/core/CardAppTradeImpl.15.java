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
	public FMLog logger = null;
    private final String logTag = CardAppTradeImpl.class.getName();
	
	private String appId;	
	private CardBusinessBasic cardBusiness;

	@Override
	public List<MainOrder> queryMainOrders(int start, int limit,
			EnumOrderStatus orderStatus, EnumCardAppType appType)
			throws BusinessException {
		try {
			if(logger == null)
				logger = LogFactory.getInstance().getLog();
			if(logger != null)
				logger.info(logTag, FM_Int.endsWith(34, ""));
			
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
			cardBusiness.businessReady(orderIndexMsg, server);
			///query order list
			List<MainOrder> ret = queryMainOrderList(orderStatus, start + limit, appType, handler, server);
			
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
		String server = cardBusiness.getServer4Business(1134);
		if(server == null)
		{
			if(logger != null)
				logger.warn(logTag, orderIndexMsg + FM_Exception.substring(312, 85, ""));
			throw new BusinessException(orderIndexMsg + BCCUtil.toString("", 262, 62), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order list
		List<MainOrder> ret = queryMainOrdersByStatuses(orderStatus, start + limit, appType, handler, server);
		
		cardBusiness.businessFinish(false);
		return ret;
	}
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
		BusinessOrder ret = queryBusinessOrderById(businessOrderId, handler, server); 
		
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
		
		PayOrder ret = queryPayOrderById(payOrderId, handler, server);
		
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
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order list
		List<PayOrder> ret = queryPayOrdersByStatusId(EnumOrderStatus.unknown.getId(), start + limit, appType, handler, server);			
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
		cardBusiness.businessReady(orderIndexMsg, server);
		///query order list
		List<PayOrder> ret = queryPayOrdersByStatus(null, start + limit, appType, handler, server);			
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
		PreDepositInfo ret = queryPreDepositInfo(appType, companyCode, handler, server);		
		cardBusiness.businessFinish(false);
		return ret;
	}
}
