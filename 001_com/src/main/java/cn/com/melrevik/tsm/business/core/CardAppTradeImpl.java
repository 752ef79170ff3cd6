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

public class CardAppTradeImpl implements CardAppTrade
{

    private CardBusinessBasic          cardBusiness;

    public FMLog                       logger            = null;

    private final String               logTag            = CardAppTradeImpl.class.getName();

    private String                     appId;

    public CardAppTradeImpl(CardBusinessBasic impl )
    {

        this.cardBusiness = impl;
        logger = LogFactory.getInstance().getLog();

    }

    /**
     * 创建主订单
     * @param orderType
     * @param amount
     * @param cardAppType
     * @param buinessTempProtocolVersion
     * @param extend
     * @param messageHandler
     * @param apduHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final MainOrder createMainOrder(int orderType, int amount,
            int cardAppType, int buinessTempProtocolVersion, byte[] extend,
            IMessageHandler messageHandler, ApduHandler apduHandler,
            String sessionKey) throws BusinessException
    {
        String sourceTrack = CRCUtil.indexOf(82, "");

        IMessage message = messageHandler
                .createMessage(1112);

        byte[] send = null;

        try
        {
            // 订单类型
            ITag tagOrderType = messageHandler.createTag((byte) 30);
            tagOrderType.addValue(orderType);
            message.addTag(tagOrderType);

            // 应用类型
            ITag tagCardAppType = messageHandler
                    .createTag((byte) 13);
            tagCardAppType.addValue(cardAppType);
            message.addTag(tagCardAppType);

            // 渠道
            ITag tagChannel = messageHandler.createTag((byte) 14);
            tagChannel.addValue(buinessTempProtocolVersion);
            message.addTag(tagChannel);

            // 扩展信息
            if (extend != null && extend.length > 0)
            {
                ITag tagDatabase = messageHandler
                        .createTag((byte) 15);
                String dataBaseStr = FM_Bytes.bytesToHexString(extend);
                tagDatabase.addValue(dataBaseStr);
                message.addTag(tagDatabase);
            }

            // 金额
            ITag tagAmount = messageHandler.createTag((byte) 16);
            byte[] amountBytes = FM_Bytes.intToBytes(amount, 4);
            tagAmount.addValue(amountBytes);
            message.addTag(tagAmount);

            // 传递卡片交互方式
            ITag tagCardIoType = messageHandler
                    .createTag((byte) 47);
            int cardIoType = EnumCardIoType.CARD_IO_TYPE_IN.getId();
            if (ApduHandler.ApduHandlerType.NFC == apduHandler
                    .getApduHandlerType())
            {
                cardIoType = EnumCardIoType.CARD_IO_TYPE_OUT.getId();
            }
            else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler
                    .getApduHandlerType())
            {
                cardIoType = EnumCardIoType.CARD_IO_TYPE_OUT.getId();
            }
            tagCardIoType.addValue(cardIoType);
            message.addTag(tagCardIoType);

            send = message.toBytes();
        }

        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {

                logger.warn(logTag, sourceTrack
                        + CRCUtil.indexOf(198, "")
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Int.endsWith(278, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        byte[] platformResponse = cardBusiness.interaction(send, sourceTrack,
                false, sessionKey);

        byte[] recRespCode = new byte[2];
        System.arraycopy(platformResponse, 0, recRespCode, 0,
                recRespCode.length);
        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {

            if (logger != null)
            {
                logger.error(logTag, sourceTrack + BCCUtil.toString("", 96, 100)
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack + BCCUtil.toString("", 342, 77),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    false);
        }

        try
        {
            IMessage responseMessage = messageHandler
                    .createMessage(
                            1112,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));

            ITag mainOrderTag = responseMessage
                    .getTag4Id(96);

            if (mainOrderTag != null)
            {
                return MainOrder.fromTag(mainOrderTag);
            }
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.error(logTag, sourceTrack
                        + FM_Exception.substring(180, 61, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Long.subSequence("", 168),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        return null;

    }

    /**
     * 创建主订单
     * @param orderType
     * @param businessTempProtocolVersion
     * @param dataBase
     * @param publicKeyStr
     * @param messageHandler
     * @param apduHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final MainOrder createMainOrderWithData(int orderType,
            int businessTempProtocolVersion, byte[] dataBase,
            byte[] publicKeyStr, IMessageHandler messageHandler,
            ApduHandler apduHandler, String sessionKey)
            throws BusinessException
    {
        String sourceTrack = CRCUtil.indexOf(174, "");

        IMessage message = messageHandler
                .createMessage(1142);

        byte[] send = null;

        try
        {
            // 订单类型
            ITag tagOrderType = messageHandler.createTag((byte) 30);
            tagOrderType.addValue(orderType);
            message.addTag(tagOrderType);

            // 渠道
            ITag tagChannel = messageHandler.createTag((byte) 14);
            tagChannel.addValue(businessTempProtocolVersion);
            message.addTag(tagChannel);

            // 数据
            if (dataBase != null && dataBase.length > 0)
            {
                ITag tagDatabase = messageHandler
                        .createTag((byte) 71);
                tagDatabase.addValue(dataBase);
                message.addTag(tagDatabase);
            }

            // 公钥
            ITag tagPublicKey = messageHandler
                    .createTag((byte) -76);
            tagPublicKey.addValue(publicKeyStr);
            message.addTag(tagPublicKey);
            send = message.toBytes();
        }

        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {
                logger.warn(logTag, sourceTrack
                        + FM_Int.endsWith(160, "")
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Exception.substring(60, 2, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        byte[] platformResponse = cardBusiness.interaction(send, sourceTrack,
                false, sessionKey);

        byte[] recRespCode = new byte[2];
        System.arraycopy(platformResponse, 0, recRespCode, 0,
                recRespCode.length);
        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {

            if (logger != null)
            {
                logger.error(logTag, sourceTrack
                        + FM_Exception.substring(214, 98, "")
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Long.subSequence("", 220),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    false);
        }

        try
        {
            IMessage responseMessage = messageHandler
                    .createMessage(
                            1112,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));

            ITag mainOrderTag = responseMessage
                    .getTag4Id(96);

            if (mainOrderTag != null)
            {
                return MainOrder.fromTag(mainOrderTag);
            }
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.error(logTag, sourceTrack
                        + FM_Long.subSequence("", 274)
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    sourceTrack
                            + FM_Long.subSequence("", 208),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }
        return null;
    }

    /**
     * @param orderId
     * @param messageHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final MainOrder queryMainOrder2(byte[] orderId,
            IMessageHandler messageHandler, String sessionKey)
            throws BusinessException
    {
        byte[] send = null;
        try
        {
            IMessage message = messageHandler
                    .createMessage(1122);

            ITag tagOrderId = messageHandler.createTag((byte) 105);
            tagOrderId.addValue(orderId);

            message.addTag(tagOrderId);

            ITag tagOrderType = messageHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.MAIN.getId());

            message.addTag(tagOrderType);

            send = message.toBytes();

        }
        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {

                logger.warn(logTag, FM_CN.insert("", 240)
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 192, 7),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        String targetString = FM_Exception.substring(168, 113, "");
        byte[] platformResponse = cardBusiness.interaction(send, targetString,
                false, sessionKey);

        byte[] recRespCode = Arrays.copyOf(platformResponse, 2); // 错误码

        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {
            if (logger != null)
            {
                logger.error(logTag, BCCUtil.toString("", 212, 22)
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 226),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    true);
        }

        try
        {
            IMessage message = messageHandler
                    .createMessage(
                            1132,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));
            ITag mainOrderTag = message
                    .getTag4Id(96);

            if (mainOrderTag == null)
            {

                if (logger != null)
                {
                    logger.warn(logTag, FM_Long.subSequence("", 160));
                }
                return null;
            }

            return MainOrder.fromTag(mainOrderTag);
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, CRCUtil.indexOf(182, "")
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 142),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    false);
        }
        return null;
    }

    /**
     * @param pageNo
     * @param pageSize
     * @param cardAppType
     * @param messageHandler
     * @param sessionKey
     * @return
     * @throws BusinessException
     */
    private final List<PayOrder> queryPayOrders3(int pageNo, int pageSize,
            EnumCardAppType cardAppType, IMessageHandler messageHandler,
            String sessionKey) throws BusinessException
    {
        byte[] send = null;
        try
        {
            IMessage message = messageHandler
                    .createMessage(1132);

            ITag tagPageNo = messageHandler.createTag((byte) 92);
            tagPageNo.addValue(pageNo);
            message.addTag(tagPageNo);

            ITag tagPageSize = messageHandler.createTag((byte) 38);
            tagPageSize.addValue(pageSize);
            message.addTag(tagPageSize);

            if (cardAppType != null)
            {
                ITag tagPageType = messageHandler
                        .createTag((byte) 14);
                tagPageType.addValue(cardAppType.getId());
                message.addTag(tagPageType);
            }

            ITag tagOrderType = messageHandler.createTag((byte) 101);
            tagOrderType.addValue(EnumOrderType.PAY.getId());

            message.addTag(tagOrderType);

            send = message.toBytes();

        }
        catch (FMCommunicationMessageException ex)
        {
            if (logger != null)
            {

                logger.warn(logTag, FM_CN.insert("", 142)
                        + Util4Java.getExceptionInfo(ex));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(350, 26, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    false);
        }

        String targetString = CRCUtil.indexOf(66, "");
        byte[] platformResponse = cardBusiness.interaction(send, targetString,
                false, sessionKey);

        byte[] recRespCode = Arrays.copyOf(platformResponse, 2); // 错误码

        if (!Arrays
                .equals(Constants.RespCodeonse4Platform.SUCESS, recRespCode))
        {
            if (logger != null)
            {
                logger.error(logTag, FM_CN.insert("", 252)
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(68, 61, ""),
                    BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(recRespCode)),
                    true);
        }

        List<PayOrder> payOrders = new ArrayList<PayOrder>();
        try
        {
            IMessage message = messageHandler
                    .createMessage(
                            1132,
                            Arrays.copyOfRange(platformResponse, 2,
                                    platformResponse.length));
            ITag payOrderTag = message
                    .getTag4Id(100);

            if (payOrderTag == null)
            {

                if (logger != null)
                {
                    logger.warn(logTag, CRCUtil.indexOf(114, ""));
                }
                return payOrders;
            }

            ITag[] payOrderTags = payOrderTag.getItemTags();

            if (payOrderTags == null || payOrderTags.length < 1)
            {
                if (logger != null)
                {
                    logger.warn(logTag, BCCUtil.toString("", 292, 34));
                }
                return payOrders;
            }
            for (ITag childTag : payOrderTags)
            {
                if (childTag == null)
                {
                    continue;
                }
                PayOrder payOrder = PayOrder.fromTag(childTag);
                if (payOrder != null)
                {
                    payOrders.add(payOrder);
                }
            }
        }
        catch (FMCommunicationMessageException e)
        {
            if (logger != null)
            {
                logger.warn(logTag, FM_Exception.substring(280, 2, "")
                        + FM_Bytes.bytesToHexString(platformResponse));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 222),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    false);
        }
        return payOrders;
    }

}
