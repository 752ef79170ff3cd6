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

public class CardAppTradeImpl implements CardAppTrade
{
    private CardBusinessBasic cardBusiness;

    private String appId;

    /**
     * 日志实例
     */
    public FMLog logger = null;

    /**
     * 日志打印
     */
    private final String logTag = CardAppTradeImpl.class.getName();

    /***
     * 查询交易主要方法
     *
     * @param orderStatusList 订单状态，参见 EnumOrderStatus 的枚举属性
     * @param pageSize        最多查询条数
     * @param appType         查询应用类型，参见 EnumCardAppType 的枚举属性，此参数必传
     * @return 订单列表
     * @throws BusinessException
     */
    private final List<MainOrder> queryMainOrders2(List<EnumOrderStatus> orderStatusList, int pageSize,
                                                   EnumCardAppType appType,
                                                   IMessageHandler messageHandler, String protocolVerion)
            throws BusinessException
    {
        String traceId = FM_Long.subSequence("", 290);
        byte[] sendMsg = null;
        try
        {

            IMessage msg = null;
            msg = messageHandler.createMessage(0X046E);

            ITag tag = messageHandler.createTag((byte) 0x26);
            tag.addValue(pageSize);
            msg.addTag(tag);
            tag = messageHandler.createTag((byte) 0x0E);
            tag.addValue(appType.getId());
            msg.addTag(tag);
            tag = messageHandler.createTag((byte) 0x65);
            tag.addValue(EnumOrderType.MAIN.getId());
            msg.addTag(tag);
            if (orderStatusList != null && orderStatusList.size() > 0)
            {
                byte[] orderStatusIds = new byte[orderStatusList.size()];
                for (int i = 0; i < orderStatusList.size(); i++)
                {
                    EnumOrderStatus status = orderStatusList.get(i);
                    if (status != null)
                    {
                        orderStatusIds[i] = (byte) status.getId();
                    }
                }
                tag = messageHandler.createTag((byte) 0x5C);
                tag.addValue(orderStatusIds);
                msg.addTag(tag);
            }
            sendMsg = msg.toBytes();
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, traceId + FM_Long.subSequence("",
                        210) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(traceId + FM_Exception.substring(332, 25, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        byte[] resData = cardBusiness.interaction(sendMsg, traceId, false, protocolVerion);

        // 解析返回指令
        byte[] respCode = Arrays.copyOf(resData, 2);

        // =判断返回码&相应处理
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        {
            // 返回码错误
            if (logger != null)
            {
                logger.error(logTag, traceId + FM_Exception.substring(212, 47, "")
                        + FM_Bytes.bytesToHexString(resData));
            }
            // 错误提示。
            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(212, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
        }
        List<MainOrder> orders = new ArrayList<MainOrder>();
        try
        {
            // 数据解析
            IMessage msg = messageHandler.createMessage(0x046C,
                    Arrays.copyOfRange(resData, 2, resData.length));
            ITag tag = msg.getTag4Id(0x61);
            if (tag == null)
            {
                if (logger != null)
                {
                    logger.warn(logTag, FM_Long.subSequence("", 320));
                }
                return orders;
            }
            ITag[] returns = tag.getItemTags();
            if (returns == null || returns.length < 1)
            {
                // 实际数据缺失。
                if (logger != null)
                {
                    logger.warn(logTag, FM_Int.endsWith(166, ""));
                }
                return orders;
            }

            // 获取实体
            for (ITag singleTag : returns)
            {
                // 通过报文标签，初始化实体对象
                MainOrder mainOrder = MainOrder.fromTag(singleTag);
                orders.add(mainOrder);
            }
        }
        catch (FMCommunicationMessageException e)
        {
            // 报文数据解析错误
            if (logger != null)
            {
                logger.warn(
                        logTag,
                        FM_Exception.substring(190, 24, "")
                                + FM_Bytes.bytesToHexString(resData));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 156),
                            BusinessException.ErrorMessage.local_message_command_data_invaild,
                            false);

        }
        return orders;
    }

    /***
     * 查询交易主要方法
     *
     * @param orderStatusList 订单状态，参见 EnumOrderStatus 的枚举属性
     * @param pageSize        最多查询条数
     * @param appType         查询应用类型，参见 EnumCardAppType 的枚举属性，如果不传查询所有应用的交易
     * @param orderType       订单类型，如果不传则查询全部
     * @param subtotalOrderId 子订单类型
     * @param protocolVerion  协议版本
     * @return 订单列表
     * @throws BusinessException
     */
    private final List<BusinessOrder> queryBusinessOrders2(List<EnumOrderStatus> orderStatusList, int pageSize,
                                                           EnumCardAppType appType,
                                                           EnumBusinessOrderType orderType, IMessageHandler messageHandler,
                                                           byte[] subtotalOrderId, String protocolVerion)
            throws BusinessException
    {

        byte[] sendMsg = null;
        try
        {

            IMessage msg = null;
            msg = messageHandler.createMessage(0X046E);
            if (orderStatusList != null && orderStatusList.size() > 0)
            {
                byte[] orderStatusIds = new byte[orderStatusList.size()];
                for (int i = 0; i < orderStatusList.size(); i++)
                {
                    EnumOrderStatus status = orderStatusList.get(i);
                    if (status != null)
                    {
                        orderStatusIds[i] = (byte) status.getId();
                    }
                }
                ITag tag = messageHandler.createTag((byte) 0x5C);
                tag.addValue(orderStatusIds);
                msg.addTag(tag);
            }

            ITag tag = messageHandler.createTag((byte) 0x26);
            tag.addValue(pageSize);
            msg.addTag(tag);
            if (appType != null)
            {
                tag = messageHandler.createTag((byte) 0x0E);
                tag.addValue(appType.getId());
                msg.addTag(tag);
            }
            // 订单类型
            tag = messageHandler.createTag((byte) 0x65);
            tag.addValue(EnumOrderType.BUSINESS.getId());
            msg.addTag(tag);
            // 业务订单类型，根据指定值查询
            if (orderType != null)
            {
                tag = messageHandler.createTag((byte) 0x48);
                tag.addValue(orderType.getId());
                msg.addTag(tag);
            }
            // 子订单类型
            if (subtotalOrderId != null && subtotalOrderId.length > 0)
            {
                tag = messageHandler.createTag((byte) 0xB4);
                tag.addValue(subtotalOrderId);
                msg.addTag(tag);
            }
            sendMsg = msg.toBytes();
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, FM_Exception.substring(210, 64, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Exception.substring(220, 83, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        byte[] resData = cardBusiness.interaction(sendMsg, FM_Long.subSequence("", 190), false,
                protocolVerion);

        // 解析返回指令
        byte[] respCode = Arrays.copyOf(resData, 2);

        // =判断返回码&相应处理
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        {
            // 返回码错误
            if (logger != null)
            {
                logger.error(logTag, FM_Exception.substring(214, 59, "")
                        + FM_Bytes.bytesToHexString(resData));
            }
            // 错误提示。
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("",172),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
        }
        List<BusinessOrder> orders = new ArrayList<BusinessOrder>();
        try
        {
            IMessage msg = messageHandler.createMessage(0x046C,
                    Arrays.copyOfRange(resData, 2, resData.length));
            ITag tag = msg.getTag4Id(0x1B);
            if (tag == null)
            {
                if (logger != null)
                {
                    logger.warn(logTag, FM_Long.subSequence("", 108));
                }
                return orders;
            }
            ITag[] returns = tag.getItemTags();
            if (returns == null || returns.length < 1)
            {
                // 实际数据缺失。
                if (logger != null)
                {
                    logger.warn(logTag, FM_CN.insert("", 116));
                }
                return orders;

            }
            // 获取实体
            for (ITag singleTag : returns)
            {

                if (singleTag != null)
                {
                    BusinessOrder order = BusinessOrder.fromTag(singleTag);
                    if (order != null)
                    {
                        orders.add(order);
                    }

                }
            }
        }
        catch (FMCommunicationMessageException e)
        {
            // 报文数据解析错误
            if (logger != null)
            {
                logger.warn(
                        logTag,
                        FM_Int.endsWith(38, "")
                                + FM_Bytes.bytesToHexString(resData));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_Int.endsWith(190, ""),
                            BusinessException.ErrorMessage.local_message_command_data_invaild,
                            false);

        }
        return orders;
    }
}
