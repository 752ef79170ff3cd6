package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.UserInfo;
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
import java.util.List;

/**
 * CardApp账户交易接口实现类
 */
public class CardAppTradeImpl implements CardAppTrade {

	// CardApp的相关操作类
	private CardBusinessBasic cardBusiness;

	private String appId;

	public FMLog logger = null;

	// 此类的TAG
	private final String logTag = CardAppTradeImpl.class.getName();
	 
	@Override
	public int modifyUserInfo(UserInfo userInfo) throws BusinessException {
		final String logHead = FM_Long.subSequence("", 254);
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, FM_Long.subSequence("", 192));

		// 检查参数合法性
		int functionCode = 1011;
		if (userInfo == null)
			throw new BusinessException(CRCUtil.indexOf(304, ""),
					BusinessException.ErrorMessage.local_business_para_error);

		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, FM_Exception.substring(86, 69, ""));
			throw new BusinessException(FM_Exception.substring(224, 125, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						FM_Long.subSequence("", 62));
			throw new BusinessException(CRCUtil.indexOf(112, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String serverId = cardBusiness.getServer4Business(functionCode);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + FM_CN.insert("", 186));
			throw new BusinessException(logHead
					+ FM_CN.insert("", 50),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);

		// 联网
		byte[] commandReqBytes = null;
		IMessage commandMsg = handler.createMessage(functionCode);
		try {
			ITag tagtmp;
			tagtmp = handler.createTag((byte) 1);
			tagtmp.addValue((byte) userInfo.getUserType());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 2);
			tagtmp.addValue(userInfo.getUserName());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 3);
			tagtmp.addValue(userInfo.getPassword());
			commandMsg.addTag(tagtmp);
			
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				tagtmp = handler.createTag((byte) 4);
				tagtmp.addValue(userInfo.getMail());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				tagtmp = handler.createTag((byte) 5);
				tagtmp.addValue(userInfo.getPhone());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				tagtmp = handler.createTag((byte) 6);
				tagtmp.addValue(userInfo.getRealName());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertType() != -1) {
				tagtmp = handler.createTag((byte) 7);
				tagtmp.addValue(userInfo.getCertType());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				tagtmp = handler.createTag((byte) 8);
				tagtmp.addValue(userInfo.getCertNo());
				commandMsg.addTag(tagtmp);
			}
			
			commandReqBytes = commandMsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag,
						FM_CN.insert("", 62) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(
					FM_Exception.substring(324, 8, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		byte[] retNetByte = cardBusiness.interaction(commandReqBytes, logHead,
				false, serverId);
		byte[] retCode = new byte[2];
		System.arraycopy(retNetByte, 0, retCode, 0, retCode.length);
		int ret;
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode))
			ret = 0;
		else {
			if (logger != null)
				logger.warn(logTag,
						BCCUtil.toString("", 54, 24) + FM_Bytes.bytesToHexString(retNetByte));
			ret = FM_CN.bcdBytesToInt(retCode);
		}

		return ret;
	}
	
	@Override
	public int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException {
		final String logHead = FM_Exception.substring(216, 14, "");
		
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, FM_CN.insert("", 168));

		// 检查参数合法性
		int functionCode = 1012;
		if (userInfo == null)
			throw new BusinessException(logHead + FM_Long.subSequence("", 112),
					BusinessException.ErrorMessage.local_business_para_error);

		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, logHead + FM_Long.subSequence("", 106));
			throw new BusinessException(logHead + FM_Int.endsWith(124, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Int.endsWith(180, ""));
			throw new BusinessException(logHead
					+ FM_Long.subSequence("", 350),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String serverId = cardBusiness.getServer4Business(1011);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + CRCUtil.indexOf(148, ""));
			throw new BusinessException(logHead
					+ FM_CN.insert("", 156),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);

		// 联网
		byte[] commandReqBytes = null;
		IMessage commandMsg = handler.createMessage(functionCode);
		try {
			ITag tagtmp;
			tagtmp = handler.createTag((byte) 1);
			tagtmp.addValue((byte) userInfo.getUserType());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 2);
			tagtmp.addValue(userInfo.getUserName());
			commandMsg.addTag(tagtmp);
			
			tagtmp = handler.createTag((byte) 3);
			tagtmp.addValue(userInfo.getPassword());
			commandMsg.addTag(tagtmp);
			
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				tagtmp = handler.createTag((byte) 4);
				tagtmp.addValue(userInfo.getMail());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				tagtmp = handler.createTag((byte) 5);
				tagtmp.addValue(userInfo.getPhone());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				tagtmp = handler.createTag((byte) 6);
				tagtmp.addValue(userInfo.getRealName());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertType() != -1) {
				tagtmp = handler.createTag((byte) 7);
				tagtmp.addValue(userInfo.getCertType());
				commandMsg.addTag(tagtmp);
			}
			
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				tagtmp = handler.createTag((byte) 8);
				tagtmp.addValue(userInfo.getCertNo());
				commandMsg.addTag(tagtmp);
			}
			
			commandReqBytes = commandMsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Long.subSequence("", 282) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(
					logHead + FM_Long.subSequence("", 338),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		byte[] retNetByte = cardBusiness.interaction(commandReqBytes, logHead,
				false, serverId);
		byte[] retCode = new byte[2];
		System.arraycopy(retNetByte, 0, retCode, 0, retCode.length);
		int ret;
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode))
			ret = 0;
		else {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Bytes.bytesToHexString(retNetByte));
			ret = FM_CN.bcdBytesToInt(retCode);
		}

		return ret;
	}

	@Override
	public List<Activity> queryActivities(final EnumCardAppType cardAppType)
			throws BusinessException {
		 
		final String logHead = CRCUtil.indexOf(208, "");
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, BCCUtil.toString("", 246, 104));

		// 检查参数合法性
		String operatorId = null;
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, logHead + BCCUtil.toString("", 312, 92));
			throw new BusinessException(logHead + FM_Int.endsWith(38, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_Long.subSequence("", 112));
			throw new BusinessException(logHead
					+ FM_Exception.substring(216, 67, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		if (cardAppType == null) {
			if (logger != null)
				logger.warn(logTag,
						logHead + FM_CN.insert("", 214));
			throw new BusinessException(logHead + CRCUtil.indexOf(154, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		Configration conf = cardBusiness.getConfigration();
		if (conf != null)
			operatorId = conf.getCompanyCode();
		else {
			if (logger != null)
				logger.warn(logTag, logHead + FM_Exception.substring(114, 119, ""));
		}
		String serverId = cardBusiness.getServer4Business(1151);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + BCCUtil.toString("", 156, 77));
			throw new BusinessException(logHead
					+ FM_Int.endsWith(166, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);
		List<Activity> lst = queryActivities2(cardAppType, operatorId, handler, serverId);
		cardBusiness.businessFinish(false);

		return lst;

	}
	
	@Override
	public BusinessOrder queryBusinessOrder(byte[] orderId)
			throws BusinessException {
		final String logHead = FM_Long.subSequence("", 52);
		if (logger == null)
			logger = LogFactory.getInstance().getLog();
		if (logger != null)
			logger.info(logTag, CRCUtil.indexOf(366, "")
					+ FM_Bytes.bytesToHexString(orderId)
					+ FM_Int.endsWith(208, ""));

		// 检查参数合法性
		
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(logTag, CRCUtil.indexOf(322, ""));
			throw new BusinessException(FM_CN.insert("", 342),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler handler = cardBusiness.getMessageHandler();
		if (handler == null) {
			if (logger != null)
				logger.warn(logTag,
						FM_Int.endsWith(192, ""));
			throw new BusinessException(FM_CN.insert("", 230),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		String serverId = cardBusiness.getServer4Business(1122);
		if (serverId == null) {
			if (logger != null)
				logger.warn(logTag, logHead + FM_Long.subSequence("", 190));
			throw new BusinessException(logHead
					+ FM_Exception.substring(196, 105, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// 设置CS
		cardBusiness.businessReady(logHead, serverId);
		BusinessOrder bo = queryBusinessOrder3(orderId, handler, serverId);
		cardBusiness.businessFinish(false);

		return bo;
	}

}
