package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;
import cn.com.melrevik.tsm.business.bean.UserInfo;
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


	@Override
	public int registerVer2(UserInfo userInfo) throws BusinessException {


		String logHeader = FM_Exception.substring(278, 64, "");

		if(logger == null)
			logger = LogFactory.getInstance().getLog();

		if(logger != null)
			logger.info(logTag,  FM_Exception.substring(288, 109, ""));


		// 角色信息为空发生错误
		if(userInfo == null) {
			if (logger != null)
				logger.warn(logTag, FM_Int.endsWith(94, ""));
			throw new BusinessException(FM_CN.insert("", 284), BusinessException.ErrorMessage.local_business_para_error);
		}

		// 进行角色名的比较
		if(userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
			if (logger != null) 
				logger.warn(logTag, FM_Exception.substring(360, 48, ""));
			throw new BusinessException(FM_Exception.substring(132, 73, ""),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 进行密码的比较
		if(userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
			if (logger != null) 
				logger.warn(logTag, FM_Long.subSequence("", 334));
			throw new BusinessException(BCCUtil.toString("", 280, 66), BusinessException.ErrorMessage.local_business_para_error);
		}

		if(cardBusiness == null) {
			if(logger == null)
				logger = LogFactory.getInstance().getLog();
			if(logger != null)
				logger.warn(logTag, BCCUtil.toString("", 130, 102));

			throw new BusinessException(CRCUtil.indexOf(234, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 向配置文件中获取参数
		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if (config != null)
			companyCode = config.getCompanyCode();
		else {
			if (logger != null) 
				logger.warn(logTag, FM_Int.endsWith(102, ""));
		}

		if (companyCode == null) {
			if (logger != null) 
				logger.warn(logTag, FM_CN.insert("", 132));
			throw new BusinessException(FM_CN.insert("", 204),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 首先获取消息处理类
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) 
				logger.warn(logTag, FM_Long.subSequence("", 322));
			throw new BusinessException(FM_Exception.substring(104, 88, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取业务服务器地址
		String url = cardBusiness.getServer4Business(1002);
		if (url == null) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_CN.insert("", 222)).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(184, 122, "")).toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logHeader, url);


		IMessage message = messageHandler.createMessage(1002);
		ITag tag = null;

		byte msg[] = null;
		try {
			tag = messageHandler.createTag((byte) 1);
			tag.addValue(userInfo.getUserType());
			message.addTag(tag);

			tag = messageHandler.createTag((byte) 2);
			tag.addValue(userInfo.getUserName());
			message.addTag(tag);

			tag = messageHandler.createTag((byte) 3);
			tag.addValue(userInfo.getPassword());
			message.addTag(tag);

			//邮箱
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				tag = messageHandler.createTag((byte) 4);
				tag.addValue(userInfo.getMail());
				message.addTag(tag);
			}

			//手机号码
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				tag = messageHandler.createTag((byte) 5);
				tag.addValue(userInfo.getPhone());
				message.addTag(tag);
			}

			// 真实姓名
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				tag = messageHandler.createTag((byte) 6);
				tag.addValue(userInfo.getRealName());
				message.addTag(tag);
			}

			// 证件类型
			if (userInfo.getCertType() != -1) {
				tag = messageHandler.createTag((byte) 7);
				tag.addValue(userInfo.getCertType());
				message.addTag(tag);
			}

			// 证件号码
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				tag = messageHandler.createTag((byte) 8);
				tag.addValue(userInfo.getCertNo());
				message.addTag(tag);
			}

			tag = messageHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			message.addTag(tag);

			msg = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder(FM_Exception.substring(356, 29, "")).append(Util4Java.getExceptionInfo(e)).toString());
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(242, 80, ""), BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			msg = null;
		}

		byte[] resp = cardBusiness.interaction(msg, FM_CN.insert("", 118),false,  url);

		byte[] temp = Arrays.copyOf(resp, 2);
		cardBusiness.businessFinish(false);

		// 根据返回的code校验执行的结果
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, temp)) {
			if (logger != null) 
				logger.error(logTag, new StringBuilder().append(BCCUtil.toString("", 176, 99))
						.append(FM_Bytes.bytesToHexString(resp)).toString());
			return FM_CN.bcdBytesToInt(temp);
		}
		return 0;
	}

	@Override
	public boolean remoteRecharge(byte[] keyIndex, byte[] cardNo) throws BusinessException {

		final String logHeader = FM_Long.subSequence("", 262);

		if (logger == null) 
			logger = LogFactory.getInstance().getLog();

		if (logger != null) {
			logger.info(logTag, FM_Long.subSequence("", 222));
		}

		//判断参数是否合法
		if (keyIndex == null || keyIndex.length < 1) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(CRCUtil.indexOf(286, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Long.subSequence("", 264)).toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardNo == null || cardNo.length < 1) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Long.subSequence("", 212)).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Int.endsWith(230, "")).toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(CRCUtil.indexOf(58, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Exception.substring(270, 38, "")).toString(),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 首先获取消息处理类
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Int.endsWith(238, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_Exception.substring(174, 27, "")).toString(),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取业务服务器地址
		String url = cardBusiness.getServer4Business(3011);
		if (url == null) {
			if (logger != null) {
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Exception.substring(168, 82, "")).toString());
			}
			throw new BusinessException(new StringBuilder(logHeader).append(FM_CN.insert("", 234)).toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logHeader, url);

		return runTrade(keyIndex, cardNo, messageHandler, url);

	}

	/**
	 * 取回密码
	 * 
	 * @throws BusinessException
	 */
	@Override
	public PasswordPrompt retrievePassword(String email) throws BusinessException {

		if (logger == null) 
			logger = LogFactory.getInstance().getLog();

		if (logger != null) 
			logger.info(logTag, FM_CN.insert("", 182));

		String logHeader = FM_Long.subSequence("", 238);

		if (email == null || email.length() < 1) {
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(238, 59, "")).toString()
					, BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_Long.subSequence("", 264)).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Long.subSequence("", 228)).toString()
					, BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 首先获取消息处理类
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) 
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_Exception.substring(290, 49, "")).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(324, 86, "")).toString()
					, BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取业务服务器地址
		String url = cardBusiness.getServer4Business(1041);
		if (url == null) {
			if (logger != null)
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_Exception.substring(70, 65, "")).toString());
			throw new BusinessException(new StringBuilder().append(logHeader).append(FM_Exception.substring(240, 95, "")).toString()
					, BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logHeader, url);

		IMessage message = messageHandler.createMessage(1041);
		ITag tag = null;
		byte msg[] = null;
		try {
			tag = messageHandler.createTag((byte) 2);
			tag.addValue(appId);
			message.addTag(tag);

			msg = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(logTag, new StringBuilder().append(logHeader).append(FM_CN.insert("", 300)).append(Util4Java.getExceptionInfo(e)).toString());
			cardBusiness.throwExceptionAndClose(new StringBuilder().append(logHeader).append(CRCUtil.indexOf(302, "")).toString(), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			msg = null;
		}

		byte resp[] = cardBusiness.interaction(msg, logHeader, false, url);
		byte temp[] = new byte[2];
		System.arraycopy(resp, 0, temp, 0, temp.length);// 读取返回的code

		PasswordPrompt ret = null;
		// 根据返回的code校验执行的结果
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, temp)) {
			try {
				message = messageHandler.createMessage(1041, Arrays.copyOfRange(resp, 2, resp.length));
				tag = message.getTag4Id(10);
				if (tag != null) {
					ret = PasswordPrompt.fromTag(tag);
				}
			} catch (FMCommunicationMessageException e) {
				if (logger != null) 
					logger.warn(logTag, new StringBuilder(FM_Exception.substring(296, 85, "")).append(Util4Java.getExceptionInfo(e)).toString());
			}
		} else {
			if (logger != null)
				logger.warn(logTag, new StringBuilder(logHeader).append(FM_Long.subSequence("", 160)).append(FM_Bytes.bytesToHexString(resp)).toString());
			cardBusiness.throwExceptionAndClose(new StringBuilder().append(logHeader).append(BCCUtil.toString("", 240, 2)).toString(), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		cardBusiness.businessFinish(false);
		return ret;
	}


	private CardBusinessBasic cardBusiness;
	private String appId;

	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();

}
