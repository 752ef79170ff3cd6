package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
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

public class CardAppTradeImpl implements CardAppTrade {

	/**
	 * 应用ID
	 */
	private String appId;
	/**
	 * 日志服务
	 */
	public FMLog logger = null;

	/**
	 * logTag
	 */
	private final String logTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;

	/**
	 * 根据卡片应用类型和应用ID查询活动信息
	 *
	 * @param servIdentifyCode
	 *            卡片应用类型
	 * @param cardAppId
	 *            应用ID
	 * @param handler
	 *            通信消息处理器
	 * @return 活动
	 * @throws BusinessException
	 *             业务异常
	 */
	private final List<Activity> queryActivities2(EnumCardAppType servIdentifyCode, String cardAppId, IMessageHandler handler, String sessionId) throws BusinessException {
		String subTag = FM_Long.subSequence("", 340);
		byte[] message;
		try {
			IMessage messageHandler = handler.createMessage(1151);
			ITag stag3 = handler.createTag((byte) 14);
			stag3.addValue(servIdentifyCode.getId());
			messageHandler.addTag(stag3);

			ITag stag1 = handler.createTag((byte) -119);
			stag1.addValue(cardAppId);
			messageHandler.addTag(stag1);

			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + FM_Int.endsWith(342, "") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ BCCUtil.toString("", 254, 3),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}

		byte[] respDatas = cardBusiness.interaction(message, subTag, false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,subTag + FM_Int.endsWith(200, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ FM_Exception.substring(88, 88, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<Activity> activities = new ArrayList<Activity>();
		try {
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x80);
			if (tag == null) {
				if (logger
						!= null) {
					logger.debug(logTag,subTag + FM_Exception.substring(84, 51, ""));
				}
				return activities;
			}

			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {
					logger.debug(logTag,subTag + CRCUtil.indexOf(262, ""));
				}
				return activities;
			}
			for (ITag item : items) {
				if (item == null) {continue;	}
				Activity order = Activity.fromTag(item);
				if (order == null) {continue;	}
				activities.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + FM_Long.subSequence("", 222) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag + FM_Exception.substring(116, 4, ""),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return activities;
	}

	/**
	 * 根据订单状态查询主订单列表
	 *
	 * @param orderStatus
	 *            订单状态，可为空
	 * @param pageNum
	 *            页位
	 * @param cardAppId
	 *            卡片应用类型
	 * @param handler
	 *            通信消息处理器
	 * @return 订单列表
	 */
	private final List<MainOrder> queryMainOrders3(EnumOrderStatus orderStatus, int pageNum, EnumCardAppType cardAppId, IMessageHandler handler, String sessionId) throws BusinessException {
		String subTag = FM_Long.subSequence("", 48);
		byte[] message;
		try {
			IMessage messageHandler = handler.createMessage(1132);
			ITag pageTag = handler.createTag((byte) 0x26);
			pageTag.addValue(pageNum);
			messageHandler.addTag(pageTag);

			ITag stag3 = handler.createTag((byte) 14);
			stag3.addValue(cardAppId.getId());
			messageHandler.addTag(stag3);

			ITag stag = handler.createTag((byte) 0x65);
			stag.addValue(EnumOrderType.MAIN.getId());
			messageHandler.addTag(stag);
			if (orderStatus != null) {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(orderStatus.getId());
				messageHandler.addTag(tag2);
			}
			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + FM_Long.subSequence("", 228) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ CRCUtil.indexOf(290, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}

		byte[] respDatas = cardBusiness.interaction(message, subTag, false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,subTag + FM_Exception.substring(20, 62, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag + FM_Long.subSequence("", 180),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<MainOrder> orders = new ArrayList<MainOrder>();
		try {
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x61);
			if (tag == null) {
				if (logger != null) {
					logger.warn(logTag,subTag + CRCUtil.indexOf(232, ""));
				}
				return orders;
			}
			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {logger.warn(logTag,subTag + BCCUtil.toString("", 238, 54));}
				return orders;
			}
			for (ITag item : items) {
				MainOrder order = MainOrder.fromTag(item);
				orders.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,subTag + CRCUtil.indexOf(278, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(subTag
					+ BCCUtil.toString("", 232, 16),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orders;
	}

	/**
	 * 查询业务订单列表，订单状态、卡片应用类型和业务订单类型可为空
	 */
	private final List<BusinessOrder> queryBusinessOrders3(EnumOrderStatus orderStatus, int pageNum, EnumCardAppType cardAppId, EnumBusinessOrderType type, IMessageHandler handler, String sessionId) throws BusinessException {
		byte[] message;
		try {
			IMessage messageHandler = handler.createMessage(1132);
			if (orderStatus != null) {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(orderStatus.getId());
				messageHandler.addTag(tag2);
			}
			ITag pageTag = handler.createTag((byte) 0x26);
			pageTag.addValue(pageNum);
			messageHandler.addTag(pageTag);

			if (cardAppId != null) {
				ITag stag3 = handler.createTag((byte) 14);
				stag3.addValue(cardAppId.getId());
				messageHandler.addTag(stag3);
			}

			ITag stag = handler.createTag((byte) 0x65);
			stag.addValue(EnumOrderType.BUSINESS.getId());
			messageHandler.addTag(stag);

			if (type != null) {
				ITag tag1 = handler.createTag((byte) 0x48);
				tag1.addValue(type.getId());
				messageHandler.addTag(tag1);
			}

			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,BCCUtil.toString("", 290, 83) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(296, ""),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}
		byte[] respDatas = cardBusiness.interaction(message, FM_CN.insert("", 136), false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,FM_Int.endsWith(104, "") + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.substring(306, 18, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<BusinessOrder> orders = new ArrayList<BusinessOrder>();
		try {
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x1B);
			if (tag == null) {
				if (logger != null) {
					logger.warn(logTag,CRCUtil.indexOf(206, ""));
				}
				return orders;
			}

			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {logger.warn(logTag,CRCUtil.indexOf(86, ""));}
				return orders;
			}
			for (ITag item : items) {
				if (item == null) {continue;	}
				BusinessOrder order = BusinessOrder.fromTag(item);
				if (order == null) {continue;	}
				orders.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,FM_CN.insert("", 164) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 76),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orders;
	}

	/**
	 * 查询业务订单列表；给出业务订单类型和数据时，开卡订单与充值订单各以对应的标签附带该数据
	 */
	private final List<BusinessOrder> queryBusinessOrdersByData(EnumOrderStatus orderStatus, int pageNum, EnumCardAppType cardAppId, EnumBusinessOrderType type, IMessageHandler handler, byte[] data, String sessionId) throws BusinessException {
		byte[] message;
		try {
			IMessage messageHandler = handler.createMessage(1133);
			if (orderStatus != null) {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(orderStatus.getId());
				messageHandler.addTag(tag2);
			} else {
				ITag tag2 = handler.createTag((byte) 0x15);
				tag2.addValue(EnumOrderStatus.unknown.getId());
				messageHandler.addTag(tag2);
			}

			ITag pageTag = handler.createTag((byte) 0x26);
			pageTag.addValue(pageNum);
			messageHandler.addTag(pageTag);

			if (cardAppId != null) {
				ITag stag3 = handler.createTag((byte) 14);
				stag3.addValue(cardAppId.getId());
				messageHandler.addTag(stag3);
			}

			ITag stag = handler.createTag((byte) 0x65);
			stag.addValue(EnumOrderType.BUSINESS.getId());
			messageHandler.addTag(stag);

			ITag otag = null;
			if (type != null) {
				ITag tag1 = handler.createTag((byte) 0x48);
				tag1.addValue(type.getId());
				messageHandler.addTag(tag1);

				if (data != null && data.length > 0) {
					if (type == EnumBusinessOrderType.ORDER_TYPE_ISSUE) {
						otag = handler.createTag((byte) 0xB1);
						otag.addValue(data);
					}
					if (type == EnumBusinessOrderType.ORDER_TYPE_RECHARGE) {
						otag = handler.createTag((byte) 0x0F);
						otag.addValue(data);
					}
				}
			}

			if (otag != null) {
				ITag tag = handler.createTag((byte) 0xB4);
				tag.addValue(otag);
				messageHandler.addTag(tag);
			}

			message = messageHandler.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,FM_Exception.substring(254, 80, "") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 296),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			message = null;
		}
		byte[] respDatas = cardBusiness.interaction(message, BCCUtil.toString("", 154, 48), false, sessionId);
		byte[] respStatus = Arrays.copyOf(respDatas, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respStatus)) {
			if (logger != null) {
				logger.error(logTag,FM_CN.insert("", 204) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(218, ""),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respStatus)), true);
		}
		List<BusinessOrder> orders = new ArrayList<BusinessOrder>();
		try {
			IMessage message2 = handler.createMessage(1132,Arrays.copyOfRange(respDatas, 2,respDatas.length));
			ITag tag = message2.getTag4Id((byte) 0x1B);
			if (tag == null) {
				if (logger != null) {
					logger.warn(logTag,FM_Long.subSequence("", 168));
				}
				return orders;
			}

			ITag[] items = tag.getItemTags();
			if (items == null || items.length < 1) {
				if (logger != null) {logger.warn(logTag,BCCUtil.toString("", 162, 42));}
				return orders;
			}
			for (ITag item : items) {
				if (item == null) {continue;	}
				BusinessOrder order = BusinessOrder.fromTag(item);
				if (order == null) {continue;	}
				orders.add(order);
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(logTag,FM_Long.subSequence("", 284) + FM_Bytes.bytesToHexString(respDatas));
			}
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 262, 122),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return orders;
	}

}
