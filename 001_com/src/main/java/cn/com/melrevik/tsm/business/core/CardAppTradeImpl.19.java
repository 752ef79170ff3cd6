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

	public FMLog logger=null;
	private final String logTag=CardAppTradeImpl.class.getName();

	private CardBusinessBasic cardBusiness;

	@Override
	public int setOrderStatus(byte[] orderData,
							  EnumOrderType enumOrderType,
							  byte[] orderNo,
							  EnumOrderStatus orderStatus)
			throws BusinessException {

		String otherLogInfo=BCCUtil.toString("", 272, 125);
		if(logger==null){
			logger=LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(logTag, FM_Int.endsWith(272, ""));
		}
		if(cardBusiness==null){
			if(logger!=null){
				logger.warn(logTag,
						FM_Exception.substring(140, 118, ""));
			}
			throw new BusinessException(FM_CN.insert("", 120),BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler messageHandler=cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null){
				logger.warn(logTag,
						FM_Long.subSequence("", 304));
			}
			throw new BusinessException(FM_Exception.substring(36, 41, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String requestIp=cardBusiness.getServer4Business(1171);
		if(requestIp==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_CN.insert("", 204));
			}
			throw new BusinessException(otherLogInfo+BCCUtil.toString("", 242, 67),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(otherLogInfo,requestIp);
		byte[]  business_submitPlatform=null;
		byte[]  business_platformResponse=null;
		IMessage message=messageHandler.createMessage(1171);
		try {
			if(orderData!=null && orderData.length>0) {
				ITag tag = messageHandler.createTag((byte) 71);
				tag.addValue(orderData);
				message.addTag(tag);
			}

			if(enumOrderType!=null) {
				ITag tag = messageHandler.createTag((byte) 101);
				tag.addValue(enumOrderType.getId());
				message.addTag(tag);

				// the order number goes into a tag chosen by the order type
				if (orderNo != null && orderNo.length > 0) {
					if (EnumOrderType.MAIN == enumOrderType) {
						tag = messageHandler.createTag((byte) 105);
					}
					if (EnumOrderType.BUSINESS == enumOrderType) {
						tag = messageHandler.createTag((byte) 17);
					}
					if(EnumOrderType.PAY == enumOrderType) {
						tag = messageHandler.createTag((byte) 106);
					}
					tag.addValue(orderNo);
					message.addTag(tag);
				}

				if(orderStatus!=null) {
					ITag tag1 = messageHandler.createTag((byte) 21);
					tag1.addValue(orderStatus.getId());
					message.addTag(tag1);
				}
			}
			business_submitPlatform=message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null){
				logger.warn(logTag,
						FM_CN.insert("", 88)+Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 146),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			business_submitPlatform=null;
		}

		business_platformResponse=cardBusiness.interaction(business_submitPlatform, FM_Int.endsWith(122, ""), false, requestIp);

		byte[] rspCode=Arrays.copyOf(business_platformResponse, 2);

		cardBusiness.businessFinish(false);
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, rspCode)){
			if(logger!=null){
				logger.error(logTag,
						FM_Int.endsWith(180, "")+FM_Bytes.bytesToHexString(business_platformResponse));
			}
			return FM_CN.bcdBytesToInt(rspCode);
		}

		return 0;
	}

	@Override
	public int terminalInfoBack(TerminalBackInfo terminalBackInfo)
			throws BusinessException {

		String otherLogInfo=FM_Exception.substring(346, 102, "");
		if(logger==null){
			logger=LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(logTag, CRCUtil.indexOf(218, ""));
		}
		if(terminalBackInfo ==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_Int.endsWith(248, ""));
			}
			throw new BusinessException(otherLogInfo+FM_CN.insert("", 326),BusinessException.ErrorMessage.local_business_para_error);
		}
		if(terminalBackInfo.getTitle()==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+BCCUtil.toString("", 306, 124));
			}
			throw new BusinessException(otherLogInfo+CRCUtil.indexOf(112, ""),BusinessException.ErrorMessage.local_business_para_error);
		}

		if(cardBusiness==null){
			if(logger==null){
				logger=LogFactory.getInstance().getLog();
			}
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_CN.insert("", 306));
			}
			throw new BusinessException(otherLogInfo+FM_Long.subSequence("", 294),BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler messageHandler=cardBusiness.getMessageHandler();
		if(messageHandler==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_Long.subSequence("", 248));
			}
			throw new BusinessException(otherLogInfo+FM_Int.endsWith(88, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String requestIp=cardBusiness.getServer4Business(4001);
		if(requestIp==null){
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+FM_Exception.substring(188, 49, ""));
			}
			throw new BusinessException(otherLogInfo+FM_Int.endsWith(326, ""),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(otherLogInfo,requestIp);
		byte[]  business_submitPlatform=null;
		byte[]  business_platformResponse=null;
		IMessage message=messageHandler.createMessage(4001);
		try {

			//标题
			ITag tag = messageHandler.createTag((byte) 65);
			tag.addValue(terminalBackInfo.getTitle());
			message.addTag(tag);

			//信息类型
			ITag tag1 = messageHandler.createTag((byte) 67);
			tag1.addValue(terminalBackInfo.getInfoType().getId());
			message.addTag(tag1);

			//操作系统
			if (terminalBackInfo.getOsVersion() != null && terminalBackInfo.getOsVersion().length() > 0) {
				ITag tag2 = messageHandler.createTag((byte) 68);
				tag2.addValue(terminalBackInfo.getOsVersion());
				message.addTag(tag2);
			}
			//机型
			if (terminalBackInfo.getModelNumber() != null && terminalBackInfo.getModelNumber().length() > 1) {
				ITag tag3 = messageHandler.createTag((byte) 69);
				tag3.addValue(terminalBackInfo.getModelNumber());
				message.addTag(tag3);
			}

			//手机基带硬件描述信息
			if (terminalBackInfo.getBasebandVersion() != null && terminalBackInfo.getBasebandVersion().length() > 1) {
				ITag tag4 = messageHandler.createTag((byte) 70);
				tag4.addValue(terminalBackInfo.getBasebandVersion());
				message.addTag(tag4);
			}

			//应用版本
			if (terminalBackInfo.getAppVersion() != null && terminalBackInfo.getAppVersion().length() > 1) {
				ITag tag5 = messageHandler.createTag((byte) 44);
				tag5.addValue(terminalBackInfo.getAppVersion());
				message.addTag(tag5);
			}

			//终端标识
			if (terminalBackInfo.getId() != null && terminalBackInfo.getId().length > 1) {
				ITag tag6 = messageHandler.createTag((byte) 81);
				tag6.addValue(terminalBackInfo.getId());
				message.addTag(tag6);
			}
			business_submitPlatform=message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null){
				logger.warn(logTag,
						otherLogInfo+BCCUtil.toString("", 106, 55));
			}
			cardBusiness.throwExceptionAndClose(otherLogInfo+CRCUtil.indexOf(114, ""),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			business_submitPlatform=null;
		}

		business_platformResponse=cardBusiness.interaction(business_submitPlatform, otherLogInfo, false, requestIp);

		byte[] rspCode=Arrays.copyOf(business_platformResponse, 2);

		cardBusiness.businessFinish(false);
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, rspCode)){
			if(logger!=null){
				logger.error(logTag,
						otherLogInfo+BCCUtil.toString("", 302, 43)+FM_Bytes.bytesToHexString(business_platformResponse));
			}
			return FM_CN.bcdBytesToInt(rspCode);
		}

		return 0;
	}
}
