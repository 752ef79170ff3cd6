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
import cn.com.melrevik.tsm.business.constants.Constants.RespCodeonse4Platform;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade
{
    private String appId;

    public FMLog logger ;
    private final String logTag = CardAppTradeImpl.class.getName();

    private CardBusinessBasic cardBusiness;
    
    private final List<Activity> queryActivities2(EnumCardAppType cardAppType, String activityId, IMessageHandler iMessageHandler, String eventFlow) throws BusinessException
    {
        String logPrefix = FM_Long.subSequence("", 340);

        byte[] cmd = null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1151);

			ITag tag= iMessageHandler.createTag((byte) 0x0e);
			tag.addValue(cardAppType.getId());

			message.addTag(tag);

			tag= iMessageHandler.createTag((byte) 0x89);
			tag.addValue(activityId);

			message.addTag(tag);

			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + FM_Int.endsWith(342, "") + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.toString("", 254, 3), ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] respCmd= cardBusiness.interaction(cmd, logPrefix, false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(!Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, logPrefix + FM_Int.endsWith(200, "") + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(88, 88, ""), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}

		List<Activity> activities= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage message= iMessageHandler.createMessage(1132, temp);

			ITag tag_activities= message.getTag4Id((byte)0x80);
			if(tag_activities == null)
			{
				if(logger != null)
					logger.debug(logTag, logPrefix + FM_Exception.substring(84, 51, ""));
				return activities;
			}
			else
			{
				ITag[] items= tag_activities.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.debug(logTag, logPrefix + CRCUtil.indexOf(262, ""));
                    return activities;
				}
				for(ITag item:items)
				{
					if(item == null)
						continue;

					Activity activity= Activity.fromTag(item);
					if(activity != null)
						activities.add(activity);
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + FM_Long.subSequence("", 222) + FM_Bytes.bytesToHexString(respCmd));
			cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(116, 4, ""), ErrorMessage.local_message_command_data_invaild, false);
		}
		return activities;
    }
    
    private final List<MainOrder> queryMainOrders3(EnumOrderStatus orderStatus, int startIndex, 
            EnumCardAppType appType, IMessageHandler iMessageHandler, String eventFlow) throws BusinessException
    {
        String logPrefix = FM_Long.subSequence("", 48);

        byte[] cmd = null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1132);

			ITag tag= iMessageHandler.createTag((byte) 0x26);
			tag.addValue(startIndex);

			message.addTag(tag);

			tag= iMessageHandler.createTag((byte) 0x0e);
			tag.addValue(appType.getId());

			message.addTag(tag);

			tag= iMessageHandler.createTag((byte) 0x65);
			tag.addValue(EnumOrderType.MAIN.getId());

			message.addTag(tag);

			if(orderStatus != null)
			{
				tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(orderStatus.getId());

				message.addTag(tag);
			}
			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + FM_Long.subSequence("", 228) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.indexOf(290, ""), ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] respCmd= cardBusiness.interaction(cmd, logPrefix, false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(!Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, logPrefix + FM_Exception.substring(20, 62, "") + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Long.subSequence("", 180), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}

		List<MainOrder> orders= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage message= iMessageHandler.createMessage(1132, temp);

			ITag tag_orders= message.getTag4Id((byte)0x61);
			if(tag_orders == null)
			{
				if(logger != null)
					logger.warn(logTag, logPrefix + CRCUtil.indexOf(232, ""));
			}
			else
			{
				ITag[] items= tag_orders.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.warn(logTag, logPrefix + BCCUtil.toString("", 238, 54));
				}
				else
				{
					for(ITag item:items)
					{
						MainOrder order= MainOrder.fromTag(item);
						orders.add(order);
					}
                    return orders;
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, logPrefix + CRCUtil.indexOf(278, "") + FM_Bytes.bytesToHexString(respCmd));
			cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.toString("", 232, 16), ErrorMessage.local_message_command_data_invaild, false);
		}
		return orders;
    }
    
    private final List<BusinessOrder> queryBusinessOrders3(EnumOrderStatus orderStatus, 
            int startIndex, EnumCardAppType appType, EnumBusinessOrderType businessType, 
            IMessageHandler iMessageHandler, String eventFlow) throws BusinessException
    {
    	byte[] cmd= null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1132);

			if(orderStatus != null)
			{
				ITag tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(orderStatus.getId());
				message.addTag(tag);
			}

			ITag tag= iMessageHandler.createTag((byte) 0x26);
			tag.addValue(startIndex);
			message.addTag(tag);

			if(appType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x0e);
				tag.addValue(appType.getId());
				message.addTag(tag);
			}

			tag= iMessageHandler.createTag((byte) 0x65);
			tag.addValue(EnumOrderType.BUSINESS.getId());
			message.addTag(tag);

			if(businessType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x48);
				tag.addValue(businessType.getId());
				message.addTag(tag);
			}

			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, BCCUtil.toString("", 290, 83) + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Int.endsWith(296, ""), ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] respCmd= cardBusiness.interaction(cmd, FM_CN.insert("", 136), false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(!Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, FM_Int.endsWith(104, "") + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(FM_Exception.substring(306, 18, ""), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}
		List<BusinessOrder> businessOrders= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage message= iMessageHandler.createMessage(1132, temp);

			ITag tag_orders= message.getTag4Id((byte)0x1b);
			if(tag_orders == null)
			{
				if(logger != null)
					logger.warn(logTag, CRCUtil.indexOf(206, ""));
			}
			else
			{
				ITag[] items= tag_orders.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.warn(logTag, CRCUtil.indexOf(86, ""));
				}
				else
				{
					for(ITag item: items)
					{
						if(item == null)
							continue;

						BusinessOrder businessOrder= BusinessOrder.fromTag(item);
						if(businessOrder != null)
							businessOrders.add(businessOrder);
					}
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, FM_CN.insert("", 164) + FM_Bytes.bytesToHexString(respCmd));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 76), ErrorMessage.local_message_command_data_invaild, false);
		}
		return businessOrders;
    }
    
    private final List<BusinessOrder> queryBusinessOrdersByData(EnumOrderStatus orderStatus, 
            int startIndex, EnumCardAppType appType, EnumBusinessOrderType businessType, 
            IMessageHandler iMessageHandler, byte[] data, String eventFlow) throws BusinessException
    {
    	byte[] cmd= null;
		try
		{
			IMessage message= iMessageHandler.createMessage(1133);

			// 订单状态 0x15
			if(orderStatus != null)
			{
				ITag tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(orderStatus.getId());
				message.addTag(tag);
			}
			else
			{
				ITag tag= iMessageHandler.createTag((byte) 0x15);
				tag.addValue(EnumOrderStatus.unknown.getId());
				message.addTag(tag);
			}

			// 请求起始编号 0x26
			ITag tag= iMessageHandler.createTag((byte) 0x26);
			tag.addValue(startIndex);
			message.addTag(tag);

			// 应用类型 0x0e为空时，查所有的应用类型业务订单信息
			if(appType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x0e);
				tag.addValue(appType.getId());
				message.addTag(tag);
			}

			// 订单类型 0x65 主订单或者子订单
			tag= iMessageHandler.createTag((byte) 0x65);
			tag.addValue(EnumOrderType.BUSINESS.getId());
			message.addTag(tag);

			// 0x48 为空时，查询所有子订单
			ITag queryCondition= null;
			if(businessType != null)
			{
				tag= iMessageHandler.createTag((byte) 0x48);
				tag.addValue(businessType.getId());
				message.addTag(tag);
				if(data != null && data.length > 0)
				{
					if(businessType == EnumBusinessOrderType.ORDER_TYPE_ISSUE)
					{
						queryCondition= iMessageHandler.createTag((byte)0xB1);
						queryCondition.addValue(data);
					}

					if(businessType == EnumBusinessOrderType.ORDER_TYPE_RECHARGE)
					{
						queryCondition= iMessageHandler.createTag((byte)0x0F);
						queryCondition.addValue(data);
					}
				}                
			}

			if(queryCondition != null)
			{
				tag= iMessageHandler.createTag((byte)0xB4);
				tag.addValue(queryCondition);
				message.addTag(tag);
			}

			cmd= message.toBytes();
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, FM_Exception.substring(254, 80, "") + Util4Java.getExceptionInfo(e));
			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 296), ErrorMessage.local_message_message_handle_exception, false);
		}

		byte[] respCmd= cardBusiness.interaction(cmd, BCCUtil.toString("", 154, 48), false, eventFlow);

		byte[] respCode= Arrays.copyOf(respCmd, 2);
		if(! Arrays.equals(RespCodeonse4Platform.SUCESS, respCode))
		{
			if(logger != null)
				logger.error(logTag, FM_CN.insert("", 204) + FM_Bytes.bytesToHexString(respCmd));
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(218, ""), ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
		}

		List<BusinessOrder> businessOrders= new ArrayList<>();
		try
		{
			byte[] temp= Arrays.copyOfRange(respCmd, 2, respCmd.length);
			IMessage respMessage= iMessageHandler.createMessage(1132, temp);
			ITag tag4List = respMessage.getTag4Id((byte)0x1b);
			if(tag4List == null)
			{
				if(logger != null)
					logger.warn(logTag, FM_Long.subSequence("", 168));
			}
			else
			{
				ITag[] items= tag4List.getItemTags();
				if(items == null || items.length < 1)
				{
					if(logger != null)
						logger.warn(logTag, BCCUtil.toString("", 162, 42));
				}
				else
				{
					for(ITag temp_tag: items)
					{
						if(temp_tag == null)
							continue;

						BusinessOrder businessOrder= BusinessOrder.fromTag(temp_tag);
						if(businessOrder != null)
							businessOrders.add(businessOrder);
					}
				}
			}
		} 
		catch (FMCommunicationMessageException e)
		{
			if(logger != null)
				logger.warn(logTag, FM_Long.subSequence("", 284) + FM_Bytes.bytesToHexString(respCmd));
			cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 262, 122), ErrorMessage.local_message_command_data_invaild, false);
		}
		return businessOrders;
    }
    
}
