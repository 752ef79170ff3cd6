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
	
	/**
	 * 日志实例
	 */
	public FMLog logger = null;
	/**
	 * 该模块对应的Tag
	 */
	private final String logTag = CardAppTradeImpl.class.getName();
	
	/**
	 * TSM平台的通用业务，对应其中的基础方法和综合方法
	 */
	private CardBusinessBasic cardBusiness;
	
	private String appId;
	
	@Override
	public int registerVer2(UserInfo userInfo) throws BusinessException {
		String stackTrace4Flow = FM_Exception.substring(278, 64, "");
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, FM_Exception.substring(288, 109, ""));
		}
		if(userInfo == null){
			if(logger != null){
				logger.warn(logTag, FM_Int.endsWith(94, ""));
			}
			throw new BusinessException(FM_CN.insert("", 284), BusinessException.ErrorMessage.local_business_para_error);
		}
		//判断用户名和密码不能为空
		if(userInfo.getUserName() == null || userInfo.getUserName().length() < 1){
			if(logger != null){
				logger.warn(logTag, FM_Exception.substring(360, 48, ""));
			}
			throw new BusinessException(FM_Exception.substring(132, 73, ""), BusinessException.ErrorMessage.local_business_para_error);
		}
		if(userInfo.getPassword() == null || userInfo.getPassword().length() < 1){
			if(logger != null){
				logger.warn(logTag, FM_Long.subSequence("", 334));
			}
			throw new BusinessException(BCCUtil.toString("", 280, 66), BusinessException.ErrorMessage.local_business_para_error);
		}
		//判断TSM平台环境是否正常
		if(this.cardBusiness == null){
			if(logger == null){
				logger = LogFactory.getInstance().getLog();
			}
			if(logger != null){
				logger.warn(logTag, BCCUtil.toString("", 130, 102));
			}
			throw new BusinessException(CRCUtil.indexOf(234, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		//获取TSM平台公司编码
		Configration sdkConfig = cardBusiness.getConfigration();
		String companyNo = null;
		if(sdkConfig != null){
			companyNo = sdkConfig.getCompanyCode();
		}else{
			if(logger != null){
				logger.warn(logTag, FM_Int.endsWith(102, ""));
			}
		}
		if(companyNo == null){
			if(logger != null){
				logger.warn(logTag, FM_CN.insert("", 132));
			}
			throw new BusinessException(FM_CN.insert("", 204), BusinessException.ErrorMessage.local_business_para_error);
		}
		
		//获取TSM平台消息处理器
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(logTag, FM_Long.subSequence("", 322));
			}
			throw new BusinessException(FM_Exception.substring(104, 88, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		//获取TSM平台业务服务器
		String server4Business = cardBusiness.getServer4Business(1002);
		if(server4Business == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_CN.insert("", 222));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(184, 122, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		
		//开启TSM平台联机交易业务的心跳
		cardBusiness.businessReady(stackTrace4Flow, server4Business);
		
		//封装请求包
		byte []msgBytes = null;
		//创建请求报文
		IMessage request = messageHandler.createMessage(1002);
		try {
			//用户类型
			ITag tag = messageHandler.createTag((byte)1);
			tag.addValue(userInfo.getUserType());
			request.addTag(tag);
			//用户名
			tag = messageHandler.createTag((byte)2);
			tag.addValue(userInfo.getUserName());
			request.addTag(tag);
			//密码
			tag = messageHandler.createTag((byte)3);
			tag.addValue(userInfo.getPassword());
			request.addTag(tag);
			//邮箱
			if(userInfo.getMail() != null && userInfo.getMail().length() > 1){
				tag = messageHandler.createTag((byte)4);
				tag.addValue(userInfo.getMail());
				request.addTag(tag);
			}
			//手机号
			if(userInfo.getPhone() != null && userInfo.getPhone().length() > 1){
				tag = messageHandler.createTag((byte)5);
				tag.addValue(userInfo.getPhone());
				request.addTag(tag);
			}
			//真实姓名
			if(userInfo.getRealName() != null && userInfo.getRealName().length() > 1){
				tag = messageHandler.createTag((byte)6);
				tag.addValue(userInfo.getRealName());
				request.addTag(tag);
			}
			//证件类型
			if(userInfo.getCertType() != -1){
				tag = messageHandler.createTag((byte)7);
				tag.addValue(userInfo.getCertType());
				request.addTag(tag);
			}
			//证件ID
			if(userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1){
				tag = messageHandler.createTag((byte)8);
				tag.addValue(userInfo.getCertNo());
				request.addTag(tag);
			}
			//公司码
			tag = messageHandler.createTag((byte)-119);
            tag.addValue(companyNo);
            request.addTag(tag);
			msgBytes = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(logTag, FM_Exception.substring(356, 29, "") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(242, 80, ""), 
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		//发送注册的信息并接收响应
		byte[] reponse = cardBusiness.interaction(msgBytes, 
				FM_CN.insert("", 118), false, 
				server4Business);
		byte[] respCode = Arrays.copyOf(reponse, 2);
		//注册方法结束
		cardBusiness.businessFinish(false);
		int result = 0;
		
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)){
			if(logger != null){
				logger.error(logTag, BCCUtil.toString("", 176, 99) + FM_Bytes.bytesToHexString(reponse));
			}
			int errcode = FM_CN.bcdBytesToInt(respCode);
			result = errcode;
		}
		return result;
	}
	
	@Override
	public boolean remoteRecharge(byte[] key, byte[] addressCode) throws BusinessException {
		String stackTrace4Flow = FM_Long.subSequence("", 262);
		if(logger == null){
			this.logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, FM_Long.subSequence("", 222));
		}
		if(key == null || key.length < 1){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + CRCUtil.indexOf(286, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Long.subSequence("", 264), BusinessException.ErrorMessage.local_business_para_error);
		}
		if(addressCode == null || addressCode.length < 1){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Long.subSequence("", 212));
			}
			throw new BusinessException(stackTrace4Flow + FM_Int.endsWith(230, ""), BusinessException.ErrorMessage.local_business_para_error);
		}
		if(this.cardBusiness == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + CRCUtil.indexOf(58, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(270, 38, ""), BusinessException.ErrorMessage.local_business_init_fail);
		}
		//获取TSM平台消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Int.endsWith(238, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(174, 27, ""), BusinessException.ErrorMessage.local_message_load_config_fail);			
		}
		//获取TSM平台业务服务器
		String server4Business = cardBusiness.getServer4Business(3011);
		if(server4Business == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Exception.substring(168, 82, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_CN.insert("", 234), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//开启TSM平台联机交易业务的心跳
		cardBusiness.businessReady(stackTrace4Flow, server4Business);
		
		return runTrade(key, addressCode, messageHandler, server4Business);
	}

	@Override
	public PasswordPrompt retrievePassword(String userName) throws BusinessException {
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(logTag, FM_CN.insert("", 182));
		}
		String stackTrace4Flow = FM_Long.subSequence("", 238);
		//参数合法性判定
		if(userName == null || userName.length() < 1){
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(238, 59, ""), BusinessException.ErrorMessage.local_business_para_error);
		}
		//判断TSM平台环境是否正常
		if(this.cardBusiness == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Long.subSequence("", 264));
			}
			throw new BusinessException(stackTrace4Flow + FM_Long.subSequence("", 228), BusinessException.ErrorMessage.local_business_init_fail);
		}
		//获取TSM平台消息处理器
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Exception.substring(290, 49, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(324, 86, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		//获取TSM平台业务服务器
		String server4Business = cardBusiness.getServer4Business(1041);
		if(server4Business == null){
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Exception.substring(70, 65, ""));
			}
			throw new BusinessException(stackTrace4Flow + FM_Exception.substring(240, 95, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//开启TSM平台联机交易业务的心跳
		cardBusiness.businessReady(stackTrace4Flow, server4Business);
		
		//封装请求包
		byte []msgBytes = null;
		//创建请求报文
		IMessage request = messageHandler.createMessage(1041);
		try {
			ITag tag = messageHandler.createTag((byte)2);
			tag.addValue(this.appId);
			request.addTag(tag);
			msgBytes = request.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_CN.insert("", 300) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(stackTrace4Flow + CRCUtil.indexOf(302, ""), 
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		
		//发送通讯请求，获取响应数据
		byte[] reponse = cardBusiness.interaction(msgBytes, stackTrace4Flow, false, server4Business);
		byte[] respCode = new byte[2];
		System.arraycopy(reponse, 0, respCode, 0, respCode.length);
		PasswordPrompt prompt = null;
		if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)){
			try {
				ITag tag = messageHandler.createMessage(1041, Arrays.copyOfRange(reponse, 2, reponse.length)).getTag4Id(10);
				if(tag != null){
					prompt = PasswordPrompt.fromTag(tag);
				}
			} catch (FMCommunicationMessageException e) {
				if(logger != null){
					logger.warn(logTag, FM_Exception.substring(296, 85, "") + Util4Java.getExceptionInfo(e));
				}
			}
		}else{
			if(logger != null){
				logger.warn(logTag, stackTrace4Flow + FM_Long.subSequence("", 160) + FM_Bytes.bytesToHexString(reponse));
			}
			cardBusiness.throwExceptionAndClose(stackTrace4Flow + BCCUtil.toString("", 240, 2), 
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		//方法结束
		cardBusiness.businessFinish(false);
		return prompt;
	}
}
