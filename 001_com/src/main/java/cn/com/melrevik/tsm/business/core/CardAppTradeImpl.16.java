package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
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
	private final String logTag = CardAppTradeImpl.class.getName();

	private CardBusinessBasic cardBusiness;

	private String appId;
	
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
		cardBusiness.businessFinish(false);
		List<TerminalBackInfo> terminalBackInfos = new ArrayList<TerminalBackInfo>();
		try {
			IMessage receiveMessage = r_handler.createMessage(
					4011,
					Arrays.copyOfRange(responseBytes, 2, responseBytes.length));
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
		List<BusinessOrder> l1 = queryBusinessOrders3(
				EnumOrderStatus.unsettled, 10,
				appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
				r_handler, server);
		List<BusinessOrder> l2 = queryBusinessOrders3(
				EnumOrderStatus.hasPaid, 10,
				appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
				r_handler, server);
		List<BusinessOrder> l3 = queryBusinessOrders3(
				EnumOrderStatus.failure, 10,
				appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
				r_handler, server);
		for (BusinessOrder businessOrder : l2) {
			l1.add(businessOrder);
		}
		for (BusinessOrder businessOrder : l3) {
			l1.add(businessOrder);
		}
		
		cardBusiness.businessFinish(false);
		return l1;
	}

	/**
	 * Queries the platform (message 1051) for the user information of the given account.
	 */
	@Override
	public UserInfo queryUserInfo(String account) throws BusinessException {
		String logfront = FM_Int.endsWith(264, "");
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
			cardBusiness
					.throwExceptionAndClose(
							FM_Long.subSequence("", 180),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}
		cardBusiness.businessFinish(false);
		return u;
	}
	
}
