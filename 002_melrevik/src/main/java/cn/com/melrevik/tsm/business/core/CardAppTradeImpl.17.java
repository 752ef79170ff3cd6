package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;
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

	/** 日志句柄 */
	public FMLog logger = null;

	/** 日志TAG */
	private final String logTag = CardAppTradeImpl.class.getName();
    private CardBusinessBasic cardBusiness;

	@Override
	public UserInfo queryUserInfoVer2(String cardNo) throws BusinessException {
		byte[] requestBytes = null;

		String _BUINESS_TAG = FM_CN.insert("", 136);

		if (cardNo == null || "".equals(cardNo)) {
			throw new BusinessException(BCCUtil.toString("", 296, 46),
					ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag, CRCUtil.indexOf(204, ""));
			}
			throw new BusinessException(FM_Int.endsWith(148, ""),
					ErrorMessage.local_business_init_fail);
		}

		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if (config != null) {
			companyCode = config.getCompanyCode();
		} else {
			if (logger != null) {
				logger.warn(logTag, BCCUtil.toString("", 268, 80));
			}
		}

		if (companyCode == null) {
			if (logger != null) {
				logger.warn(logTag, FM_CN.insert("", 324));
			}
			throw new BusinessException(FM_CN.insert("", 296),
					ErrorMessage.local_business_para_error);
		}

		// 创建请求报文
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(342, 82, ""));
			}
			throw new BusinessException(CRCUtil.indexOf(280, ""),
					ErrorMessage.local_message_load_config_fail);
		}

		String _SERVER_ID = cardBusiness
				.getServer4Business(1052);
		if (_SERVER_ID == null) {
			if (logger != null) {
				logger.warn(logTag, _BUINESS_TAG + CRCUtil.indexOf(276, ""));
			}
			throw new BusinessException(_BUINESS_TAG
					+ FM_Int.endsWith(64, ""),
					ErrorMessage.local_app_query_server_fail);
		}
		// 进入请求处理流程
		cardBusiness.businessReady(_BUINESS_TAG, _SERVER_ID);

		IMessage message = msgHandler
				.createMessage(1052);

		try {
			ITag tag_2 = msgHandler.createTag((byte) 0x02);
			tag_2.addValue(cardNo);
			message.addTag(tag_2);

			ITag tag_137 = msgHandler.createTag((byte) 0x89);
			tag_137.addValue(companyCode);
			message.addTag(tag_137);

			requestBytes = message.toBytes();

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("", 218)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							CRCUtil.indexOf(222, ""),
							ErrorMessage.local_message_message_handle_exception,
							false);
		}

		// 请求和应答
		byte[] responseBytes = cardBusiness.interaction(requestBytes,
				_BUINESS_TAG, false, _SERVER_ID);

		// 解析应答码 识别请求响应成功还是失败
		byte[] responseCode = new byte[2];
		System.arraycopy(responseBytes, 0, responseCode, 0, responseCode.length);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(56, 12, "")
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness
					.throwExceptionAndClose(
							FM_CN.insert("", 354),
							ErrorMessage.instance(FM_Bytes
									.bytesToHexString(responseCode)),
							false);
		}

		IMessage recResult = null;
		UserInfo user = new UserInfo();
		try {
			byte[] messageBody = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			recResult = msgHandler.createMessage(
					1051, messageBody);
			ITag temp;
			if ((temp = recResult.getTag4Id(1)) != null)
				user.setUserType(temp.getIntVal());
			if ((temp = recResult.getTag4Id(4)) != null)
				user.setMail(temp.getStringVal());
			if ((temp = recResult.getTag4Id(5)) != null)
				user.setPhone(temp.getStringVal());
			if ((temp = recResult.getTag4Id(6)) != null)
				user.setRealName(temp.getStringVal());
			if ((temp = recResult.getTag4Id(7)) != null)
				user.setCertType(temp.getIntVal());
			if ((temp = recResult.getTag4Id(8)) != null)
				user.setCertNo(temp.getStringVal());
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 172)
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(
					FM_Long.subSequence("", 244),
					ErrorMessage.local_message_message_handle_exception, false);
		}

		cardBusiness.businessFinish(false);
		return user;
	}

	@Override
	public VersionInfo queryVersion() throws BusinessException {
		String _BUSINESS_TAG = FM_Exception.substring(284, 116, "");

		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 308));
			}
			throw new BusinessException(CRCUtil.indexOf(244, ""),
					ErrorMessage.local_business_init_fail);
		}

		// 创建请求报文
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Long.subSequence("", 160));
			}
			throw new BusinessException(FM_Exception.substring(130, 82, ""),
					ErrorMessage.local_message_load_config_fail);
		}

		String _SERVER_ID = cardBusiness
				.getServer4Business(1211);
		if (_SERVER_ID == null) {
			if (logger != null) {
				logger.warn(logTag, _BUSINESS_TAG
						+ FM_Exception.substring(132, 102, ""));
			}
			throw new BusinessException(_BUSINESS_TAG
					+ FM_Long.subSequence("", 96),
					ErrorMessage.local_app_query_server_fail);
		}
		// 进入请求处理流程
		cardBusiness.businessReady(_BUSINESS_TAG, _SERVER_ID);

		// 创建请求报文
		IMessage _REQ_MSG = msgHandler
				.createMessage(1211);
		byte[] reqMessage = null;
		try {
			reqMessage = _REQ_MSG.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, CRCUtil.indexOf(186, "")
						+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness
					.throwExceptionAndClose(
							CRCUtil.indexOf(72, ""),
							ErrorMessage.local_message_message_handle_exception,
							false);
		}
		// 请求和应答
		byte[] responseBytes = cardBusiness.interaction(reqMessage,
				_BUSINESS_TAG, false, _SERVER_ID);
		// 解析应答码 识别请求响应成功还是失败
		byte[] responseCode = new byte[2];
		System.arraycopy(responseBytes, 0, responseCode, 0, responseCode.length);
		VersionInfo outObj = new VersionInfo();
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.warn(logTag, FM_Exception.substring(142, 60, "")
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 320),
					ErrorMessage.instance(FM_Bytes
							.bytesToHexString(responseCode)), false);
		}
		IMessage messageRes = null;
		try {
			byte[] messageBody = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			messageRes = msgHandler.createMessage(
					1211, messageBody);
			ITag itemsTag = messageRes.getTag4Id(-112);
			for (ITag item : itemsTag.getItemTags()) {
				if (item != null) {
					switch (item.getId()) {
					case 44:
						outObj.setViersion(item.getStringVal());
						break;
					case 28:
						outObj.setUrl(item.getStringVal());
						break;
					case 45:
						outObj.setUpdate((item.getIntVal() == 1 ? true : false));
						break;
					}
				}
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_CN.insert("", 138)
								+ FM_Bytes
										.bytesToHexString(responseBytes));
			}
			cardBusiness
					.throwExceptionAndClose(
							CRCUtil.indexOf(152, ""),
							ErrorMessage.local_message_command_data_invaild,
							false);
		}
		cardBusiness.businessFinish(false);
		return outObj;
	}
	
	@Override
	public int register(UserInfo info) throws BusinessException {
		int re = 0;
		String _BUSINESS_TAG = FM_Long.subSequence("", 174);
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (logger != null) {
			logger.info(logTag, FM_Exception.substring(266, 119, ""));
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(logTag,
						CRCUtil.indexOf(180, ""));
			}
			throw new BusinessException(FM_Long.subSequence("", 162),
					ErrorMessage.local_business_init_fail);
		}
		// 创建请求报文
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if (msgHandler == null) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Exception.substring(166, 98, ""));
			}
			throw new BusinessException(FM_CN.insert("", 56),
					ErrorMessage.local_message_load_config_fail);
		}

		String _SERVER_ID = cardBusiness
				.getServer4Business(1001);
		if (_SERVER_ID == null) {
			if (logger != null) {
				logger.warn(logTag, _BUSINESS_TAG
						+ FM_Long.subSequence("", 222));
			}
			throw new BusinessException(_BUSINESS_TAG
					+ FM_Int.endsWith(316, ""),
					ErrorMessage.local_app_query_server_fail);
		}
		// 进入请求处理流程
		cardBusiness.businessReady(_BUSINESS_TAG, _SERVER_ID);
		byte[] reqMessage = null;
		IMessage _MESSAGE_CREATOR = msgHandler.createMessage(1001);
		try {
			// 数据元 用户类型
			ITag userType = msgHandler.createTag((byte) 1);
			userType.addValue(info.getUserType());
			_MESSAGE_CREATOR.addTag(userType); 
			
			// 数据元 用户账户（必选）
			ITag userNameTag = msgHandler.createTag((byte) 2);
			userNameTag.addValue(info.getUserName());
			_MESSAGE_CREATOR.addTag(userNameTag);
			
			// 数据元 用户密码（必选）
			ITag passwordTag = msgHandler.createTag((byte) 3);
			passwordTag.addValue(info.getPassword());
			_MESSAGE_CREATOR.addTag(passwordTag);
			if (info.getMail()!= null && info.getMail().length() > 1) {
				// 数据元 邮箱
				ITag mail = msgHandler.createTag((byte) 4);
				mail.addValue(info.getMail());
				_MESSAGE_CREATOR.addTag(mail); 
			}
			if (info.getPhone() != null && info.getPhone().length() > 1) {
				// 数据元 手机
				ITag phone = msgHandler.createTag((byte) 5);
				phone.addValue(info.getPhone());
				_MESSAGE_CREATOR.addTag(phone); 
			}
			if (info.getRealName() != null && info.getRealName().length() > 1) {
				// 数据元 真实名称
				ITag realName = msgHandler.createTag((byte) 6);
				realName.addValue(info.getRealName());
				_MESSAGE_CREATOR.addTag(realName); 
			}
			if (info.getCertType() != -1) {
				// 数据元 证件类型
				ITag certType = msgHandler.createTag((byte) 7);
				certType.addValue(info.getCertType());
				_MESSAGE_CREATOR.addTag(certType); 
			}
			if (info.getCertNo() != null && info.getCertNo().length() > 1) {
				// 数据元 证件号码
				ITag certNo = msgHandler.createTag((byte) 8);
				certNo.addValue(info.getCertNo());
				_MESSAGE_CREATOR.addTag(certNo); 
			}
			reqMessage = _MESSAGE_CREATOR.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,
						FM_Exception.substring(138, 47, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(296, ""),
					ErrorMessage.local_message_message_handle_exception, false);
	    }
		// 请求和应答
		byte[] responseBytes = cardBusiness.interaction(reqMessage,
				FM_Exception.substring(328, 43, ""), false, _SERVER_ID);
		byte[] responseCode = Arrays.copyOf(responseBytes, 2);
		cardBusiness.businessFinish(false);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.error(logTag,
						BCCUtil.toString("", 260, 41)
								+ FM_Bytes
										.bytesToHexString(responseBytes));
			}
			re = FM_CN.bcdBytesToInt(responseCode);
		}
		return re;
	}
	
}
