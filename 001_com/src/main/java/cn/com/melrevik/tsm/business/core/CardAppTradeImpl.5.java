package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade{
	
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;
	
	/***
	 * 
	 * 查询商户订单
	 * 
	 * @return 商户订单
	 * @throws BusinessException
	 */
	private final BusinessOrder queryBusinessOrder3(byte[] businessId, IMessageHandler messageHandler, String tag) throws BusinessException {
		BusinessOrder businessOrder = null; //商户订单
		IMessage messageCode = messageHandler.createMessage(1122);
		
		byte[] datas = null; //传给接入端的消息
		try {
			//------------------数据填充----------开始
			//订单编号
			ITag businessIdTag = messageHandler.createTag((byte) 17);
			businessIdTag.addValue(businessId);
			messageCode.addTag(businessIdTag);
			
			//类型
			ITag orderTypeTag = messageHandler.createTag((byte) 101);
			orderTypeTag.addValue(EnumOrderType.BUSINESS.getId());
			messageCode.addTag(orderTypeTag);
			
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, FM_Exception.substring(106, 39, "")+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 124), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		
		byte[] result = cardBusiness.interaction(datas, CRCUtil.indexOf(230, ""), false, tag);
		byte[] respCodeByte = Arrays.copyOf(result, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, BCCUtil.toString("", 292, 101) + FM_Bytes.bytesToHexString(result));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 180, 118), BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
		int len = result.length;
		
		try {
			byte[] messageBytes = Arrays.copyOfRange(result, 2, len);
			IMessage message = messageHandler.createMessage(1122, messageBytes);
			ITag orderTag = message.getTag4Id(26);
			if(orderTag == null) {
				if(logger!=null) logger.warn(logTag, FM_Int.endsWith(282, ""));
				cardBusiness.throwExceptionAndClose(FM_CN.insert("", 68), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			businessOrder = BusinessOrder.fromTag(orderTag);
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, CRCUtil.indexOf(94, "") + FM_Bytes.bytesToHexString(result));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 224, 52), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return businessOrder; //返回
	}
	
	/**
	 * 
	 * 根据预存金类型查询预存金信息
	 * @param preDepositType : 预存金类型 {@link EnumCardAppType}
	 * @return 预存金信息
	 * @throws BusinessException
	 */
	private final PreDepositInfo queryPreDepositInfo(EnumCardAppType preDepositType, String sessionKey, IMessageHandler messageHandler, String tag) throws BusinessException {
		final String infoTag = FM_Exception.substring(250, 99, ""); //信息标识
		PreDepositInfo preDepositInfo = new PreDepositInfo();
		IMessage messageCode = null; //需要返回码信息
		byte[] datas = null;
		try {
			messageCode = messageHandler.createMessage(1161);
			//------------------数据填充----------开始
			//预存金类型
			ITag tag_resType = messageHandler.createTag((byte) 14);
			tag_resType.addValue(preDepositType.getId());
			messageCode.addTag(tag_resType);
			
			ITag tag_sessionKey = messageHandler.createTag((byte) -119);
			tag_sessionKey.addValue(sessionKey);
			messageCode.addTag(tag_sessionKey);
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, infoTag+FM_Exception.substring(318, 45, "")+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(infoTag+FM_Exception.substring(166, 69, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		} 
		byte[] res = cardBusiness.interaction(datas, infoTag, false, tag);
		
		//截取返回的响应码
		byte[] respCodeByte = Arrays.copyOf(res, 2);
		
		//判断
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, infoTag+FM_CN.insert("", 98) + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(infoTag+BCCUtil.toString("", 300, 98), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCodeByte)),true);
		}
			
		
		try {
			IMessage messageInner = messageHandler.createMessage(1161, Arrays.copyOfRange(res, 2, res.length));
			ITag tag90 = messageInner.getTag4Id(90);
			if(tag90 != null) {
				preDepositInfo.setTotal(FM_Bytes.bytesToInt(tag90.getBytesVal()));
			} else {
				if(logger!=null) logger.warn(logTag, infoTag + FM_Long.subSequence("", 288));
			}
			
			ITag tag91 = messageInner.getTag4Id(91); //余额
			if(tag91 != null) {
				preDepositInfo.setBlance(FM_Bytes.bytesToInt(tag91.getBytesVal()));
			} else {
				if(logger!=null) logger.warn(logTag, infoTag + FM_Int.endsWith(316, ""));
			}
			
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, infoTag +FM_Int.endsWith(138, "") + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(infoTag +FM_Exception.substring(138, 95, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return preDepositInfo; //返回
	}
	
	/***
	 * 
	 * 查询缴费订单
	 * 
	 * @return 缴费订单列表，为空则代表明无数据
	 * @throws BusinessException
	 */
	private final List<PayOrder> queryPayOrders2(EnumOrderStatus payOrderStatus, 
													  int orderType,
													  EnumCardAppType preDepositType, 
													  IMessageHandler messageHandler, String tag) throws BusinessException {
		List<PayOrder> orderList = new ArrayList<PayOrder>();// 订单
		IMessage messageCode = null; //需要返回码信息
		byte[] datas = null;
		try {
			messageCode = messageHandler.createMessage(1134);
			//------------------数据填充----------开始
			//订单状态
			if(payOrderStatus != null) {
				ITag tag_count_num1 = messageHandler.createTag((byte) 92);
				tag_count_num1.addValue(new byte[]{(byte) payOrderStatus.getId()});
				messageCode.addTag(tag_count_num1);
			}
			
			ITag startIdx_tag = messageHandler.createTag((byte) 38);
			startIdx_tag.addValue(orderType);
			messageCode.addTag(startIdx_tag);
			
			//预存金类型
			if(preDepositType != null) {
				ITag tag_number = messageHandler.createTag((byte) 14);
				tag_number.addValue(preDepositType.getId());
				messageCode.addTag(tag_number);
			}
			
			//类型
			ITag orderTypeTag = messageHandler.createTag((byte) 101);
			orderTypeTag.addValue(EnumOrderType.PAY.getId());
			messageCode.addTag(orderTypeTag);
			
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, FM_CN.insert("", 238)+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(178, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		} 
		byte[] res = cardBusiness.interaction(datas, FM_Long.subSequence("", 246), false, tag);
		
		//截取返回的响应码
		byte[] respCodeByte = Arrays.copyOf(res, 2);
		
		//判断
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, CRCUtil.indexOf(258, "") + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(186, 60, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCodeByte)),true);
		}
			
		
		try {
			byte[] messageBytes = Arrays.copyOfRange(res, 2, res.length);
			IMessage message = messageHandler.createMessage(1132, messageBytes);
			ITag payOrdersTag = message.getTag4Id(100);
			if(payOrdersTag != null) {
				ITag[] tags = payOrdersTag.getItemTags();
				if(tags != null && tags.length >= 1) {
					for (ITag tag_payOrder : tags) {
						if(tag_payOrder != null) {
							PayOrder payOrder = PayOrder.fromTag(tag_payOrder);
							if(payOrder != null) {
								orderList.add(payOrder);
							}
						}
					}
				} else {
					if(logger!=null) logger.warn(logTag, FM_Exception.substring(264, 66, ""));
				}
			} else {
				if(logger!=null) logger.warn(logTag, FM_Exception.substring(218, 110, ""));
			}
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, FM_CN.insert("", 192) + FM_Bytes.bytesToHexString(res));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 302, 120), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return orderList; //返回
	}
	
	private final PayOrder queryPayOrder2(byte[] orderId, IMessageHandler messageHandler, String tag) throws BusinessException {
		PayOrder payOrder = null; //缴费订单
		IMessage messageCode = messageHandler.createMessage(1122);
		byte[] datas = null;//发送给接入端的数据
		try {
			//------------------数据填充----------开始
			ITag orderIdTag = messageHandler.createTag((byte) 106);
			orderIdTag.addValue(orderId);
			messageCode.addTag(orderIdTag);
			
			//类型
			ITag businessTypeTag = messageHandler.createTag((byte) 101);
			businessTypeTag.addValue(EnumOrderType.PAY.getId());
			messageCode.addTag(businessTypeTag);
			//------------------数据填充----------结束
			datas = messageCode.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, BCCUtil.toString("", 192, 61)+Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 40), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		} 
		
		byte[] result = cardBusiness.interaction(datas, FM_Int.endsWith(182, ""), false, tag);
		byte[] respCodeByte = Arrays.copyOf(result, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if(logger!=null) logger.error(logTag, FM_Int.endsWith(136, "") + FM_Bytes.bytesToHexString(result));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 166), BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
			
		
		try {
			byte[] messageBytes = Arrays.copyOfRange(result, 2, result.length);
			IMessage message = messageHandler.createMessage(1122, messageBytes);
			ITag orderTag = message.getTag4Id(99);
			
			if(orderTag == null) {
				if(logger!=null) logger.warn(logTag, CRCUtil.indexOf(86, ""));
				cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 146, 40), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			
			payOrder = PayOrder.fromTag(orderTag);
		} catch (FMCommunicationMessageException e) {
			if(logger!=null) logger.warn(logTag, BCCUtil.toString("", 240, 64) + FM_Bytes.bytesToHexString(result));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(262, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		
		return payOrder; //返回
	}
}
