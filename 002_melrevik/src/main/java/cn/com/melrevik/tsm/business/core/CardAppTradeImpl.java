package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
    private String appId;
    public FMLog logger = null;
    private final String logTag = CardAppTradeImpl.class.getName();
    private CardBusinessBasic cardBusiness;

    public CardAppTradeImpl(CardBusinessBasic cardBusinessBasic) {
        this.cardBusiness = cardBusinessBasic;
        logger = LogFactory.getInstance().getLog();
    }

    private final MainOrder createMainOrder(int id30, int id16, int id13, int id14, byte[] id15, IMessageHandler msgHandler, ApduHandler apduHandler,
            String dbgInfo) throws BusinessException {
        String log = CRCUtil.indexOf(82, "");
        byte[] cmdMsg = null;

        // 1. 构造消息
        IMessage message = msgHandler.createMessage(1112);

        try {
            ITag tagUserId = msgHandler.createTag((byte) 30);
            tagUserId.addValue(id30);
            message.addTag(tagUserId);

            ITag tagOrderType = msgHandler.createTag((byte) 13);
            tagOrderType.addValue(id13);

            message.addTag(tagOrderType);

            ITag tagAccountType = msgHandler.createTag((byte) 14);
            tagAccountType.addValue(id14);

            message.addTag(tagAccountType);

            // 可选数据，仅在非空时添加
            if ((null != id15) && (id15.length > 0)) {
                ITag tagOrderUserData = msgHandler.createTag((byte) 15);
                tagOrderUserData.addValue(FM_Bytes.bytesToHexString(id15));

                message.addTag(tagOrderUserData);
            }

            // 金额(4字节)
            ITag tagOrderAmount = msgHandler.createTag((byte) 16);
            tagOrderAmount.addValue(FM_Bytes.intToBytes(id16, 4));

            message.addTag(tagOrderAmount);

            // 卡读写方式: NFC与蓝牙为外部方式，其余为内部方式
            ITag tagCardIoType = msgHandler.createTag((byte) 47);
            if (ApduHandler.ApduHandlerType.NFC == apduHandler.getApduHandlerType()) {
                tagCardIoType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler.getApduHandlerType()) {
                tagCardIoType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else {
                tagCardIoType.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
            }

            message.addTag(tagCardIoType);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, log + CRCUtil.indexOf(198, "") + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Int.endsWith(278, ""), BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, log, false, dbgInfo);

        // 3. 解析收据结果
        byte[] bRsp = new byte[2];
        System.arraycopy(rsp, 0, bRsp, 0, bRsp.length);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, bRsp)) {
            if (null != logger) {
                logger.error(logTag, log + BCCUtil.toString("", 96, 100) + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(log + BCCUtil.toString("", 342, 77), BusinessException.ErrorMessage.instance(FM_Bytes
                    .bytesToHexString(bRsp)), false);
        }

        // 3.1 移除前两个byte(响应码)
        MainOrder mainOrder = null;

        try {
            IMessage rspMsg = msgHandler.createMessage(1112, Arrays.copyOfRange(rsp, 2, rsp.length));

            ITag tagTradeOrder = rspMsg.getTag4Id(96);
            if (null != tagTradeOrder) {
                // 获取对应的订单信息
                mainOrder = MainOrder.fromTag(tagTradeOrder);
            }
            
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, log + FM_Exception.substring(180, 61, "") + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Long.subSequence("", 168),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        return mainOrder;
    }

    private final MainOrder createMainOrderWithData(int id30, int id14, byte[] id71, byte[] sign, IMessageHandler msgHandler, ApduHandler apduHandler,
            String dbgInfo) throws BusinessException {
        String log = CRCUtil.indexOf(174, "");
        byte[] cmdMsg = null;

        // 1. 构造消息
        IMessage message = msgHandler.createMessage(1142);

        try {
            ITag tagUserId = msgHandler.createTag((byte) 30);
            tagUserId.addValue(id30);
            message.addTag(tagUserId);

            ITag tagAccountType = msgHandler.createTag((byte) 14);
            tagAccountType.addValue(id14);
            message.addTag(tagAccountType);

            // 可选数据，仅在非空时添加
            if ((null != id71) && (id71.length > 0)) {
                ITag tagOrderUserData = msgHandler.createTag((byte) 71);
                tagOrderUserData.addValue(id71);

                message.addTag(tagOrderUserData);
            }

            ITag tagSign = msgHandler.createTag((byte) -76);
            tagSign.addValue(sign);

            message.addTag(tagSign);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, log + FM_Int.endsWith(160, "") + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Exception.substring(60, 2, ""), BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, log, false, dbgInfo);

        // 3. 解析收据结果
        byte[] bRsp = new byte[2];
        System.arraycopy(rsp, 0, bRsp, 0, bRsp.length);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, bRsp)) {
            if (null != logger) {
                logger.error(logTag, log + FM_Exception.substring(214, 98, "") + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Long.subSequence("", 220), BusinessException.ErrorMessage.instance(FM_Bytes
                    .bytesToHexString(bRsp)), false);
        }

        // 3.1 移除前两个byte(响应码)
        MainOrder mainOrder = null;

        try {
            IMessage rspMsg = msgHandler.createMessage(1112, Arrays.copyOfRange(rsp, 2, rsp.length));

            ITag tagTradeOrder = rspMsg.getTag4Id(96);
            if (null != tagTradeOrder) {
                // 获取对应的订单信息
                mainOrder = MainOrder.fromTag(tagTradeOrder);
            }
            
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.error(logTag, log + FM_Long.subSequence("", 274) + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(log + FM_Long.subSequence("", 208),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        return mainOrder;
    }

    private final MainOrder queryMainOrder2(byte[] id105, IMessageHandler msgHandler, String dbgInfo) throws BusinessException {
        // 1. 构造消息
        byte[] cmdMsg = null;

        try {
            IMessage message = msgHandler.createMessage(1122);

            ITag tagOrderMark = msgHandler.createTag((byte) 105);
            tagOrderMark.addValue(id105);
            message.addTag(tagOrderMark);

            // 订单类型
            ITag tagOrderType = msgHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.MAIN.getId());
            message.addTag(tagOrderType);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, FM_CN.insert("", 240) + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 192, 7), BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, FM_Exception.substring(168, 113, ""), false, dbgInfo);

        // 3. 解析收据结果
        byte[] tempRet = Arrays.copyOf(rsp, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, tempRet)) {
            if (null != logger) {
                logger.error(logTag, BCCUtil.toString("", 212, 22) + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness
                    .throwExceptionAndClose(FM_Long.subSequence("", 226), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(tempRet)), true);
        }

        // 获得订单内容
        MainOrder mainOrder = null;

        try {
            IMessage rspMsg = msgHandler.createMessage(1132, Arrays.copyOfRange(rsp, 2, rsp.length));

            // 捕获业务订单
            ITag tagTradeOrder = rspMsg.getTag4Id(96);
            if (null == tagTradeOrder) {
                if (null != logger) {
                    logger.warn(logTag, FM_Long.subSequence("", 160));
                }
            } else {
                mainOrder = MainOrder.fromTag(tagTradeOrder);
            }

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, CRCUtil.indexOf(182, "") + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 142),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return mainOrder;
    }

    private final List<PayOrder> queryPayOrders3(int id92, int id38, EnumCardAppType appType, IMessageHandler msgHandler, String dbgInfo)
            throws BusinessException {
        // 1. 构造消息
        byte[] cmdMsg = null;

        try {
            IMessage message = msgHandler.createMessage(1132);

            ITag tagFirst = msgHandler.createTag((byte) 92);
            tagFirst.addValue(id92);
            message.addTag(tagFirst);

            ITag tagSecond = msgHandler.createTag((byte) 38);
            tagSecond.addValue(id38);
            message.addTag(tagSecond);

            // 应用类型
            if (null != appType) {
                ITag tagAppType = msgHandler.createTag((byte) 14);
                tagAppType.addValue(appType.getId());
                message.addTag(tagAppType);
            }

            // 订单类型
            ITag tagOrderType = msgHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.PAY.getId());
            message.addTag(tagOrderType);

            // 输出消息报文
            cmdMsg = message.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, FM_CN.insert("", 142) + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(FM_Exception.substring(350, 26, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // 2. 向平台发出请求
        byte[] rsp = cardBusiness.interaction(cmdMsg, CRCUtil.indexOf(66, ""), false, dbgInfo);

        // 3. 解析收据结果
        byte[] tempRet = Arrays.copyOf(rsp, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, tempRet)) {
            if (null != logger) {
                logger.error(logTag, FM_CN.insert("", 252) + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(FM_Exception.substring(68, 61, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(tempRet)), true);
        }

        // 获得订单内容
        List<PayOrder> orders = new ArrayList<PayOrder>();

        try {
            IMessage rspMsg = msgHandler.createMessage(1132, Arrays.copyOfRange(rsp, 2, rsp.length));

            // 捕获订单列表
            ITag tagTradeOrder = rspMsg.getTag4Id(100);
            if (null == tagTradeOrder) {
                if (null != logger) {
                    logger.warn(logTag, CRCUtil.indexOf(114, ""));
                }
            } else {
                ITag[] orderTags = tagTradeOrder.getItemTags();
                if ((null != orderTags) && (orderTags.length >= 1)) {
                    for (ITag subTag : orderTags) {
                        if (null != subTag) {
                            PayOrder order = PayOrder.fromTag(subTag);
                            if (null != order) {
                                orders.add(order);
                            }
                        }
                    }
                } else {
                    if (null != logger) {
                        logger.warn(logTag, BCCUtil.toString("", 292, 34));
                    }
                }
            }

        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(logTag, FM_Exception.substring(280, 2, "") + FM_Bytes.bytesToHexString(rsp));
            }

            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 222), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return orders;
    }

}
