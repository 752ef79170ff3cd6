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

public class CardAppTradeImpl implements CardAppTrade {
    public FMLog logger=null;
    private final String logTag=CardAppTradeImpl.class.getName();
    private CardBusinessBasic cardBusiness;
    /**
     * 查询业务订单
     * @param token
     * @param handler
     * @param version
     * @return
     * @throws BusinessException
     */
    private final BusinessOrder queryBusinessOrder3(byte[] token, IMessageHandler handler, String version)
            throws BusinessException {
        BusinessOrder order = null;
        byte[] output = null;
        IMessage message = null;
        byte[] data = null;
        message = handler.createMessage(1122);
        try {
            ITag cinfo= handler.createTag((byte) 17);
            cinfo.addValue(token);
            message.addTag(cinfo);

            ITag cinfo1= handler.createTag((byte) 101);

            cinfo1.addValue(EnumOrderType.BUSINESS.getId());

            message.addTag(cinfo1);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        FM_Exception.substring(106, 39, "")).append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 124),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        output = cardBusiness.interaction(data, CRCUtil.indexOf(230, ""), false, version);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(output, 2))) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(BCCUtil.toString("", 292, 101))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.toString("", 180, 118),
                    BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }
        ITag tag = null;
        try {
            IMessage rsp = handler.createMessage(1122,
                    Arrays.copyOfRange(output, 2, output.length));
            tag = rsp.getTag4Id(26);
            if (tag == null) {
                if (logger != null) {
                    logger.warn(logTag, FM_Int.endsWith(282, ""));
                }
                cardBusiness.throwExceptionAndClose(
                        FM_CN.insert("", 68),
                        BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            order = BusinessOrder.fromTag(tag);
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        CRCUtil.indexOf(94, ""))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.toString("", 224, 52),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return order;
    }

    private final PreDepositInfo queryPreDepositInfo(EnumCardAppType module, String cardAPPNo,
            IMessageHandler handler, String version) throws BusinessException {
        String cmd = FM_Exception.substring(250, 99, "");
        PreDepositInfo info = new PreDepositInfo();
        byte[] data = null;
        try {
            IMessage message = handler.createMessage(1161);
            ITag module_tag = handler.createTag((byte) 14);
            module_tag.addValue(module.getId());
            message.addTag(module_tag);
            ITag account_tag = handler.createTag((byte) -119);
            account_tag.addValue(cardAPPNo);
            message.addTag(account_tag);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(cmd).append(FM_Exception.substring(318, 45, ""))
                        .append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(new StringBuilder(cmd).append(FM_Exception.substring(166, 69, "")).toString(),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] total = cardBusiness.interaction(data, cmd, false, version);
        byte[] rspHead = Arrays.copyOf(total, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, rspHead)) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(cmd).append(FM_CN.insert("", 98))
                        .append(FM_Bytes.bytesToHexString(total)).toString());
            }
            cardBusiness.throwExceptionAndClose(new StringBuilder(cmd).append(BCCUtil.toString("", 300, 98)).toString(),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(rspHead)), true);
        }
        // 平台返回的数据
        try {
            IMessage inputMessage = handler.createMessage(1161,
                    Arrays.copyOfRange(total, 2, total.length));
            ITag tag = inputMessage.getTag4Id(90);
            if (tag != null) {
                info.setTotal(FM_Bytes.bytesToInt(tag.getBytesVal()));
            } else {
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(cmd).append(FM_Long.subSequence("", 288)).toString());
                }
            }
            ITag blanceTag = inputMessage.getTag4Id(91);
            if (blanceTag != null) {
                info.setBlance(FM_Bytes.bytesToInt(blanceTag.getBytesVal()));
            } else {
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(cmd).append(FM_Int.endsWith(316, "")).toString());
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        new StringBuilder(cmd)
                                .append(FM_Int.endsWith(138, ""))
                                .append(FM_Bytes.bytesToHexString(total)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    new StringBuilder(cmd).append(FM_Exception.substring(138, 95, "")).toString(),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return info;
    }
    /**
     * 获取支付订单信息2
     * @param status
     * @param limitCount
     * @param cardAppType
     * @param handler
     * @param version
     * @return
     * @throws BusinessException
     */
    private final List<PayOrder> queryPayOrders2(EnumOrderStatus status, int limitCount, EnumCardAppType cardAppType, IMessageHandler handler, String version) throws BusinessException {
        byte[] output = null;
        IMessage message = null;
        byte[] data = null;
        try {
            message = handler.createMessage(1134);
            if(status != null) {
                ITag status_tag = handler.createTag((byte) 92);
                status_tag.addValue(new byte[]{(byte) status.getId()});
                message.addTag(status_tag);
            }
            ITag limitCount_tag = handler.createTag((byte) 38);
            limitCount_tag.addValue(limitCount);
            message.addTag(limitCount_tag);
            if(cardAppType != null) {
                //设置模块类型
                ITag cardAppTypeTag=handler.createTag((byte) 14);
                cardAppTypeTag.addValue(cardAppType.getId());
                message.addTag(cardAppTypeTag);
            }

            //设置订单类型
            ITag cardAppTypeTag=handler.createTag((byte) 101);

            cardAppTypeTag.addValue(EnumOrderType.PAY.getId());

            message.addTag(cardAppTypeTag);



            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        FM_CN.insert("", 238)).append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(178, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        output = cardBusiness.interaction(data, FM_Long.subSequence("", 246), false, version);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(output, 2))) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(CRCUtil.indexOf(258, ""))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(186, 60, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes
                            .bytesToHexString(Arrays.copyOf(output, 2))), true);
        }
        List<PayOrder> payOrders = new ArrayList<PayOrder>();
        ITag payOrderListTag = null;
        try {
            IMessage rsp = handler.createMessage(1132,
                    Arrays.copyOfRange(output, 2, output.length));
            payOrderListTag = rsp.getTag4Id(100);
            if (payOrderListTag == null) {
                if (logger != null) {
                    logger.warn(logTag,
                            FM_Exception.substring(218, 110, ""));
                }
            } else {
                ITag[] tags = payOrderListTag.getItemTags();
                if (tags == null || tags.length < 1) {
                    if (logger != null) {
                        logger.warn(logTag,
                                FM_Exception.substring(264, 66, ""));
                    }
                } else {
                    for (ITag tag : tags) {
                        if (tag != null) {
                            PayOrder po = PayOrder.fromTag(tag);
                            if (po != null) {
                                payOrders.add(po);
                            }
                        }
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(
                        logTag,
                        new StringBuilder(
                                FM_CN.insert("", 192)).append(
                                FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.toString("", 302, 120),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return payOrders;
    }

    /**
     * 获取支付订单信息2
     * @param token
     * @param handler
     * @param version
     * @return
     * @throws BusinessException
     */
    private final PayOrder queryPayOrder2(byte[] token, IMessageHandler handler, String version) throws BusinessException {
        PayOrder payOrder = null;
        byte[] output = null;
        IMessage message = null;
        byte[] data = null;
        message = handler.createMessage(1122);
        try {
            ITag orderId_tag = handler.createTag((byte) 106);
            orderId_tag.addValue(token);
            message.addTag(orderId_tag);
            //设置订单类型
            ITag payOrderTypeTag = handler.createTag((byte) 101);

            payOrderTypeTag.addValue(EnumOrderType.PAY.getId());

            message.addTag(payOrderTypeTag);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        BCCUtil.toString("", 192, 61)).append(Util4Java.getExceptionInfo(e)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 40),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        //交互交易
        output = cardBusiness.interaction(data, FM_Int.endsWith(182, ""), false, version);
        //判断响应报文
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, Arrays.copyOf(output, 2))) {
            if (logger != null) {
                logger.error(logTag, new StringBuilder(FM_Int.endsWith(136, ""))
                        .append(FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 166),
                    BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }
        ITag tag = null;
        try {
            IMessage rsp = handler.createMessage(1122,
                    Arrays.copyOfRange(output, 2, output.length));
            tag = rsp.getTag4Id(99);
            if (tag == null) {
                if (logger != null) {
                    logger.warn(logTag,
                            CRCUtil.indexOf(86, ""));
                }
                cardBusiness.throwExceptionAndClose(
                        BCCUtil.toString("", 146, 40),
                        BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            payOrder = PayOrder.fromTag(tag);
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        new StringBuilder(
                                BCCUtil.toString("", 240, 64)).append(
                                FM_Bytes.bytesToHexString(output)).toString());
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(262, ""),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return payOrder;
    }
}
