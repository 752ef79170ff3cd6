package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
	private String appId;
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	// 基础实现
	private CardBusinessBasic cardBusiness;

	// 查询主订单列表
	private final List<MainOrder> queryMainOrders2(
			List<EnumOrderStatus> orderStatus, int pageNumber,
			EnumCardAppType cardAppTypeId, IMessageHandler messageHandler,
			String userData) throws BusinessException {
		String traceId = FM_Long.subSequence("", 290);
		byte[] dataBytes = null;
		try {
			IMessage decmsg = messageHandler.createMessage(0x46e);
			ITag pageNumberTag = messageHandler.createTag((byte) 0x26);
			pageNumberTag.addValue(pageNumber);
			decmsg.addTag(pageNumberTag);
			// 卡应用类型
			ITag cardAppTypeTag = messageHandler.createTag((byte) 0x0e);
			cardAppTypeTag.addValue(cardAppTypeId.getId());
			decmsg.addTag(cardAppTypeTag);
			// 订单类型
			ITag orderTypetag = messageHandler.createTag((byte) 0x65);
			orderTypetag.addValue(EnumOrderType.MAIN.getId());
			decmsg.addTag(orderTypetag);
			// 订单状态
			if (null != orderStatus && orderStatus.size() > 0) {
				byte[] orderStatusBytes = new byte[orderStatus.size()];
				for (int i = 0; i < orderStatus.size(); i++) {
					EnumOrderStatus orderStatus2 = orderStatus.get(i);
					if (orderStatus2 != null) {
						orderStatusBytes[i] = (byte) orderStatus2.getId();
					}
				}
				ITag tag = messageHandler.createTag((byte) 0x5c);
				tag.addValue(orderStatusBytes);
				decmsg.addTag(tag);
			}
			dataBytes = decmsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag, traceId
						+ FM_Long.subSequence("", 210)
						+ Util4Java.getExceptionInfo(e));
			}
			// 发生FMCommunicationMessageException异常,释放连接.抛出异常.
			cardBusiness.throwExceptionAndClose(
					traceId + FM_Exception.substring(332, 25, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] responseBytes = cardBusiness.interaction(dataBytes, traceId,
				false, userData);

		byte[] retCode = Arrays.copyOf(responseBytes, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
			if (logger != null) {
				logger.error(logTag, traceId
						+ FM_Exception.substring(212, 47, "")
						+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(212, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes
							.bytesToHexString(retCode)), true);
		}
		List<MainOrder> mainOrderlist = new ArrayList<>();
		try {
			byte[] bodyBytes = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			IMessage retmsg = messageHandler.createMessage(0x46c, bodyBytes);
			ITag orderlisttag = retmsg.getTag4Id(0x61);
			if (orderlisttag == null) {
				if (logger != null) {
					logger.warn(
							logTag,
							FM_Long.subSequence("", 320));
				}
			} else {
				ITag[] itemTags = orderlisttag.getItemTags();
				if (null != itemTags && itemTags.length >= 1) {
					for (ITag itemTag : itemTags) {
						mainOrderlist.add(MainOrder.fromTag(itemTag));
					}
				} else {
					if (logger != null) {
						logger.warn(logTag,
								FM_Int.endsWith(166, ""));
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Exception.substring(190, 24, "")
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 156),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return mainOrderlist;
	}

	private final List<BusinessOrder> queryBusinessOrders2(
			List<EnumOrderStatus> orderStatus, int pageNumber,
			EnumCardAppType cardAppTypeId,
			EnumBusinessOrderType businessOrderType,
			IMessageHandler messageHandler, byte[] businessAttribute,
			String userData) throws BusinessException {
		byte[] dataBytes = null;
		try {
			IMessage decmsg = messageHandler.createMessage(0x46e);
			if (null != orderStatus && orderStatus.size() > 0) {
				byte[] orderStatusBytes = new byte[orderStatus.size()];
				for (int i = 0; i < orderStatus.size(); i++) {
					EnumOrderStatus orderStatus2 = orderStatus.get(i);
					if (orderStatus2 != null) {
						orderStatusBytes[i] = (byte) orderStatus2.getId();
					}
				}
				ITag status = messageHandler.createTag((byte) 0x5c);
				status.addValue(orderStatusBytes);
				decmsg.addTag(status);
			}
			// 页数
			ITag pageNumberTag = messageHandler.createTag((byte) 0x26);
			pageNumberTag.addValue(pageNumber);
			decmsg.addTag(pageNumberTag);
			// 卡应用类型
			if (null != cardAppTypeId) {
				ITag cardAppTypeTag = messageHandler.createTag((byte) 0x0e);
				cardAppTypeTag.addValue(cardAppTypeId.getId());
				decmsg.addTag(cardAppTypeTag);
			}
			// 订单类型
			ITag orderTypetag = messageHandler.createTag((byte) 0x65);
			orderTypetag.addValue(EnumOrderType.BUSINESS.getId());
			decmsg.addTag(orderTypetag);
			// 业务订单小类
			if (businessOrderType != null) {
				ITag businessOrderTypeTag = messageHandler
						.createTag((byte) 0x48);
				businessOrderTypeTag.addValue(businessOrderType.getId());
				decmsg.addTag(businessOrderTypeTag);
			}
			// 数据
			if (null != businessAttribute && businessAttribute.length > 0) {
				ITag tag = messageHandler.createTag((byte) (0xB4 & 0xff));
				tag.addValue(businessAttribute);
				decmsg.addTag(tag);
			}
			dataBytes = decmsg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Exception.substring(210, 64, "")
								+ Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(
					FM_Exception.substring(220, 83, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		byte[] responseBytes = cardBusiness.interaction(dataBytes,
				FM_Long.subSequence("", 190), false, userData);

		byte[] retCode = Arrays.copyOf(responseBytes, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
			if (logger != null) {
				logger.error(logTag,
						FM_Exception.substring(214, 59, "")
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_CN.insert("", 172),
					BusinessException.ErrorMessage.instance(FM_Bytes
							.bytesToHexString(retCode)), true);
		}
		List<BusinessOrder> orderlist = new ArrayList<>();
		try {
			byte[] bodyBytes = Arrays.copyOfRange(responseBytes, 2,
					responseBytes.length);
			IMessage retmsg = messageHandler.createMessage(0x46c, bodyBytes);
			ITag orderlisttag = retmsg.getTag4Id(0x1B);
			if (orderlisttag == null) {
				if (logger != null) {
					logger.warn(
							logTag,
							FM_Long.subSequence("", 108));
				}
			} else {
				ITag[] itemTags = orderlisttag.getItemTags();
				if (null != itemTags && itemTags.length >= 1) {
					for (ITag itemTag : itemTags) {
						if (itemTag != null) {
							BusinessOrder order = BusinessOrder
									.fromTag(itemTag);
							if (order != null) {
								orderlist.add(order);
							}
						}
					}
				} else {
					if (logger != null) {
						logger.warn(
								logTag,
								FM_CN.insert("", 116));
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(
						logTag,
						FM_Int.endsWith(38, "")
								+ FM_Bytes.bytesToHexString(responseBytes));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(190, ""),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orderlist;
	}

}
