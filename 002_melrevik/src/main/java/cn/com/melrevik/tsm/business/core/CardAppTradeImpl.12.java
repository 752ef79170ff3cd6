package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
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

	private String appId=null;
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;

	/**
	 * 登入
	 * 
	 */
	@Override
	public LoginInfo login(String applicantId, String applicantPwd)
			throws BusinessException {

		String localMethodName = BCCUtil.toString("",
				122, 6);

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,
					FM_CN.insert("",148));
		}

		// 验证参数是否合法
		if (applicantId == null || "".equals(applicantId)
				|| applicantPwd == null || "".equals(applicantPwd)) {

			throw new BusinessException(FM_Long.subSequence("",30),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",82));
			}
			throw new BusinessException(
					FM_CN.insert("",98),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("",28));
			}
			throw new BusinessException(
					FM_CN.insert("",140),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取1021的交换服务器

		String server = cardBusiness.getServer4Business(1021);

		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						localMethodName
								+ BCCUtil.toString("",262, 68));
			}
			throw new BusinessException(
					localMethodName
							+ FM_Exception.substring(310, 19,""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备工作
		cardBusiness.businessReady(localMethodName,server);

		byte[] reqBytes = null;
		IMessage req;
		req = msgHandler.createMessage(1021);

		try {

			ITag tag = msgHandler.createTag((byte) 2);
			tag.addValue(applicantId);
			req.addTag(tag);

			tag = msgHandler
					.createTag((byte) 3);
			tag.addValue(applicantPwd);
			req.addTag(tag);

			reqBytes = req.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 提取异常信息
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",218)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_CN.insert("",264),
							BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}

		// 交互
		byte[] respBytes = null;
		respBytes = cardBusiness.interaction(reqBytes,
				BCCUtil.toString("", 20, 29),false, server);

		// 获取响应码
		byte[] respCode = new byte[2];

		System.arraycopy(respBytes, 0, respCode, 0, respCode.length);

		LoginInfo loginInfo = new LoginInfo();

		if (respBytes.length == 2) {
			if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
				appId = applicantId;
				loginInfo.setResult(0);
			} else {
				loginInfo.setResult(FM_CN.bcdBytesToInt(respCode));
			}
		} else {
			try {
				respBytes = Arrays.copyOfRange(respBytes,
						2, respBytes.length);
				IMessage resp = msgHandler.createMessage(1021, respBytes);
				String result = FM_CN.bcdBytesToString(respCode);
				int intResult = Util4Java.String2Int(result,
						1001);
				loginInfo.setResult(intResult);

				ITag errorCount = resp.getTag4Id(36);
				if (errorCount != null) {
					loginInfo.setFailureNum(errorCount.getIntVal());
				}

				ITag lockTime = resp
						.getTag4Id(43);
				if (lockTime != null) {
					loginInfo.setUserLockTime(lockTime.getIntVal());
				}

			} catch (FMCommunicationMessageException e) {
				if (logger != null) {
					logger.warn(logTag,
							FM_CN.insert("",202)
									+ Util4Java.getExceptionInfo(e));
				}
			}
		}

		// 业务结束工作
		cardBusiness.businessFinish(false);

		return loginInfo;
	}
	

	/**
	 * 第二版登入
	 * 
	 */
	@Override
	public LoginInfo loginVer2(String applicantId, String applicantPwd)
			throws BusinessException {

		byte[] reqBytes = null;

		String localMethodName = FM_Int.endsWith(294, "");

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,
					FM_CN.insert("",174));
		}

		// 验证参数是否合法
		if (applicantId == null || "".equals(applicantId) || applicantPwd == null
				|| "".equals(applicantPwd)) {

			throw new BusinessException(FM_Long.subSequence("",296),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("",188));
			}
			throw new BusinessException(FM_Exception.substring(244, 57,""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Exception.substring(238, 65,""));
			}
			throw new BusinessException(FM_Exception.substring(186, 108,""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if (config != null) {
			companyCode = config.getCompanyCode();
		} else {
			if (logger != null) {
				logger.warn(logTag, CRCUtil.indexOf(82, ""));
			}
		}

		if (companyCode == null) {
			// 没有设置公司代码，创建的请求消息会出错
			if (logger != null) {
				logger.warn(logTag,
						CRCUtil.indexOf(192, ""));
			}
			throw new BusinessException(FM_CN.insert("",242),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 获取1022的交换服务器
		String server = cardBusiness
				.getServer4Business(1022);
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						localMethodName
								+ FM_Exception.substring(102, 15,""));
			}
			throw new BusinessException(localMethodName
					+ FM_Long.subSequence("",234),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备工作
		cardBusiness.businessReady(localMethodName, server);

		IMessage req;
		req = msgHandler.createMessage(1022);

		try {
			ITag tag = msgHandler
					.createTag((byte) 2);
			tag.addValue(applicantId);
			req.addTag(tag);

			tag = msgHandler.createTag((byte) 3);
			tag.addValue(applicantPwd);
			req.addTag(tag);

			tag = msgHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			req.addTag(tag);

			reqBytes = req.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 提取异常信息
			if (logger != null) {
				logger.warn(logTag,
						FM_Int.endsWith(192, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_CN.insert("",162),
							BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}

		// 交互
		byte[] respBytes = cardBusiness.interaction(reqBytes,
				FM_CN.insert("",156),false, server);

		// 获取响应码
		byte[] respCode = new byte[2];

		System.arraycopy(respBytes, 0, respCode, 0, respCode.length);

		LoginInfo loginInfo = new LoginInfo();

		if (respBytes.length == 2) {
			if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
				appId = applicantId;//登录成功了才赋值申请者ID
				loginInfo.setResult(0);
			} else {
				// 对于非正常应答，不返回后续tag；
				loginInfo.setResult(FM_CN.bcdBytesToInt(respCode));
			}
		} else {
			try {
				// 去掉应答码
				respBytes = Arrays.copyOfRange(respBytes,
						2, respBytes.length);
				IMessage resp;
				resp = msgHandler.createMessage(1021, respBytes);
				String result = FM_CN.bcdBytesToString(respCode);
				int intResult = Util4Java.String2Int(result,
						1001);
				loginInfo.setResult(intResult);

				ITag errorCount = resp.getTag4Id(36);
				if (errorCount != null) {
					loginInfo.setFailureNum(errorCount.getIntVal());
				}

				ITag lockTime = resp
						.getTag4Id(43);
				if (lockTime != null) {
					loginInfo.setUserLockTime(lockTime.getIntVal());
				}

			} catch (FMCommunicationMessageException e) {
				if (logger != null) {
					logger.warn(logTag,
							FM_Int.endsWith(260, "")
									+ Util4Java.getExceptionInfo(e));
				}
			}
		}

		// 业务结束工作
		cardBusiness.businessFinish(false);

		return loginInfo;
	}
	
	
	/**
	 * 注销
	 * 
	 */
	@Override
	public int logout() throws BusinessException {

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,BCCUtil.toString("",150, 31));
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("",316));
			}
			throw new BusinessException(
					FM_Long.subSequence("",274),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		if (cardBusiness.getApduHandler() != null) {
			cardBusiness.getApduHandler().close();
		}

		int result = -1;
		String server = cardBusiness
				.getServer4Business(1022);
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",136));
			}
			throw new BusinessException(
					FM_Long.subSequence("",206),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		if (cardBusiness.closeServerSession(server)) {
			result = 0;
		} else {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",188));
			}
			cardBusiness.disconnect(server);
		}

		return result;
	}
	
	/**
	 * 修改密码
	 * 
	 * @param oldPwd
	 *            老密码
	 * @param newPwd
	 *            新密码
	 */
	@Override
	public int modifyPassword(String oldPwd, String newPwd)
			throws BusinessException {

		byte[] reqBytes = null;

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(logTag,
					FM_Exception.substring(294, 7,""));
		}

		String localMethodName = FM_CN.insert("",136);

		// 验证参数是否合法
		if (oldPwd == null || oldPwd.length() < 1 || newPwd == null
				|| newPwd.length() < 1) {
			throw new BusinessException(
					BCCUtil.toString("",92, 118),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (oldPwd.length() != 32) {
			throw new BusinessException(
					BCCUtil.toString("",260, 66),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (newPwd.length() != 32) {
			throw new BusinessException(FM_Int.endsWith(170, ""),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// 判断业务类是否已经初始化
		if (cardBusiness == null) {

			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",136));
			}
			throw new BusinessException(
					FM_Long.subSequence("",212),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						BCCUtil.toString("",294, 72));
			}
			throw new BusinessException(FM_CN.insert("",334),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取1031的交换服务器
		String server = cardBusiness
				.getServer4Business(1031);
		if (server == null) {
			if (logger != null) {
				logger.warn(logTag,
						localMethodName
								+ FM_CN.insert("",238));
			}
			throw new BusinessException(localMethodName
					+ FM_CN.insert("",222),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备工作
		cardBusiness.businessReady(localMethodName, server);

		IMessage req;
		req = msgHandler.createMessage(1031);

		try {
			ITag tag = msgHandler.createTag((byte) 2);
			tag.addValue(appId);
			req.addTag(tag);
			
			ITag tagNest = msgHandler
					.createTag((byte) 9);

			tag = msgHandler.createTag((byte) 3);
			tag.addValue(oldPwd);
			tagNest.addValue(tag);

			tag = msgHandler.createTag((byte) 3);
			tag.addValue(newPwd);
			tagNest.addValue(tag);

			req.addTag(tagNest);

			reqBytes = req.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 提取异常信息
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Int.endsWith(280,
								"")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							BCCUtil.toString("",252, 74),
							BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}

		// 交互
		byte[] respBytes = cardBusiness.interaction(reqBytes,
				CRCUtil.indexOf(84, ""),false,
				server);

		// 获取响应码
		byte[] respCode = new byte[2];

		System.arraycopy(respBytes, 0, respCode, 0, respCode.length);

		// 业务结束工作
		cardBusiness.businessFinish(false);

		int result;

		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			result = 0;
		} else {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("",214)
								+ FM_Bytes.bytesToHexString(respBytes));
			}
			result = FM_CN.bcdBytesToInt(respCode);
		}

		return result;
	}

};
