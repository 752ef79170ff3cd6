package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.CardBusinessStatus;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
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
import java.util.List;

import unnamed.TradeFailureException;

/**
 * 卡应用交易管理
 */
public class CardAppTradeImpl implements CardAppTrade {

    private String              extraInfo;
    public FMLog                logger   = null;
    private final String logTag = CardAppTradeImpl.class.getName();
    private CardBusinessBasic   cardBusiness;

    @Override
    public List<BusinessOrder> queryBusinessOrders(int startIndex,
                                                   int maxSize,
                                                   EnumCardAppType cardAppType,
                                                   EnumBusinessOrderType businessOrderType,
                                                   EnumOrderStatus orderStatus) throws BusinessException {
        String handleTag = FM_Long.subSequence("", 338);
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_CN.insert("", 268));
        }

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 228));
            }
            throw new BusinessException(FM_Exception.substring(114, 58, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(300, ""));
            }
            throw new BusinessException(FM_Exception.substring(126, 39, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverURL = cardBusiness.getServer4Business(1132);
        if (serverURL == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Int.endsWith(196, ""));
            }
            throw new BusinessException(handleTag + FM_CN.insert("", 246), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        List<BusinessOrder> resultOrders = queryBusinessOrders3(orderStatus,startIndex + maxSize, cardAppType, businessOrderType,
                messageHandler, serverURL);
        //执行业务完成
        cardBusiness.businessFinish(false);
        return resultOrders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer3(int startIndex,
                                                   int maxSize,
                                                   EnumCardAppType cardAppType,
                                                   EnumBusinessOrderType businessOrderType,
                                                   EnumOrderStatus orderStatus,byte[] queryInfo) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Long.subSequence("", 264));
        }
        String handleTag = FM_CN.insert("", 156);
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Exception.substring(234, 100, ""));
            }
            throw new BusinessException(FM_Int.endsWith(342, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Int.endsWith(168, ""));
            }
            throw new BusinessException(FM_Long.subSequence("", 266), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverURL = cardBusiness.getServer4Business(1133);
        if (serverURL == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + CRCUtil.indexOf(268, ""));
            }
            throw new BusinessException(handleTag + BCCUtil.toString("", 224, 77), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        List<BusinessOrder> resultOrders = queryBusinessOrdersByData(orderStatus,startIndex + maxSize, cardAppType, businessOrderType,
                messageHandler, queryInfo,serverURL);
        //执行业务完成
        cardBusiness.businessFinish(false);
        return resultOrders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer4(int startIndex,
                                                       int maxSize,
                                                       EnumCardAppType cardAppType,
                                                       EnumBusinessOrderType businessOrderType,
                                                       List<EnumOrderStatus> orderStatuses,byte[] queryInfo) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, CRCUtil.indexOf(224, ""));
        }
        String handleTag = FM_Int.endsWith(212, "");
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 232));
            }
            throw new BusinessException(FM_Long.subSequence("", 172), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(42, ""));
            }
            throw new BusinessException(FM_CN.insert("", 288), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverURL = cardBusiness.getServer4Business(1134);
        if (serverURL == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Int.endsWith(134, ""));
            }
            throw new BusinessException(handleTag + FM_Exception.substring(36, 107, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        List<BusinessOrder> resultOrders = queryBusinessOrders2(orderStatuses,startIndex + maxSize, cardAppType, businessOrderType,
                messageHandler, queryInfo,serverURL);
        //执行业务完成
        cardBusiness.businessFinish(false);
        return resultOrders;
    }

    @Override
    public CardBusinessStatus queryCardBusinessStatus(String cardNO) throws BusinessException {
        String handleTag = CRCUtil.indexOf(62, "");
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Int.endsWith(184, ""));
        }
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Long.subSequence("", 180));
            }
            throw new BusinessException(handleTag + FM_Int.endsWith(226, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if(messageHandler == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Exception.substring(252, 121, ""));
            }
            throw new BusinessException(handleTag + FM_Exception.substring(152, 14, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverURL = cardBusiness.getServer4Business(3051);
        if(serverURL == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + CRCUtil.indexOf(68, ""));
            }
            throw new BusinessException(handleTag + FM_Exception.substring(208, 79, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(handleTag, serverURL);
        //请求参数
        byte[] requestData = null;
        IMessage message = messageHandler.createMessage(3051);
        //卡片识别
        try {
            ITag tag9F8B = messageHandler.createTag((byte) 15);
            tag9F8B.addValue(cardNO);
            message.addTag(tag9F8B);
            requestData = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if(logger!=null){
                logger.warn(logTag,handleTag+CRCUtil.indexOf(162, "")+ Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(handleTag+FM_CN.insert("", 272), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] responseData = cardBusiness.interaction(requestData, handleTag, false, serverURL);
        //解析返回数据
        byte []responseCode=new byte[2];
        System.arraycopy(responseData,0,responseCode,0,responseCode.length);
        CardBusinessStatus cardBusinessStatus = new CardBusinessStatus();
        if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,responseCode)){
            if(logger!=null){
                logger.warn(logTag,handleTag+ FM_CN.insert("", 142) + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(handleTag+CRCUtil.indexOf(266, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(responseCode)), false);
        }
        try {
            message = messageHandler.createMessage(3051,Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag tag3E = message.getTag4Id(62);
            if (tag3E != null) {
                EnumBusinessOrderStatus businessOrderStatus = EnumBusinessOrderStatus.getBusinessOrderStatus4ID(tag3E.getBytesVal()[0]);
                if (businessOrderStatus != null) {
                    cardBusinessStatus.setBusinessOrderStatus(businessOrderStatus);
                }
            }
            ITag tag3F = message.getTag4Id(63);
            if (tag3F != null) {
                EnumAppActivationStatus activationStatus = EnumAppActivationStatus.getActivationStatus4ID(tag3F.getBytesVal()[0]);
                if (activationStatus != null) {
                    cardBusinessStatus.setActivationStatus(activationStatus);
                }
            }
        } catch ( FMCommunicationMessageException e) {
            if(logger!=null){
                logger.warn(logTag,FM_Int.endsWith(270, "")+FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 216), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        cardBusiness.businessFinish(false);
        return cardBusinessStatus;
    }

    @Override
    public List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType cardAppType) throws BusinessException {
        try {
            String handleTag = CRCUtil.indexOf(204, "");
            if (cardBusiness == null) {
                if (logger == null) {
                    logger = LogFactory.getInstance().getLog();
                }
                if (logger != null) {
                    logger.warn(logTag, FM_Int.endsWith(264, ""));
                }
                throw new BusinessException(FM_Long.subSequence("", 164), BusinessException.ErrorMessage.local_business_init_fail);
            }
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if (messageHandler == null) {
                if (logger != null) {
                    logger.warn(logTag, FM_Exception.substring(244, 71, ""));
                }
                throw new BusinessException(BCCUtil.toString("", 112, 99), BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            String serverURL = cardBusiness.getServer4Business(1132);
            if (serverURL == null) {
                if (logger != null) {
                    logger.warn(logTag, handleTag + FM_Long.subSequence("", 150));
                }
                throw new BusinessException(handleTag + FM_Int.endsWith(110, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            //业务准备
            cardBusiness.businessReady(handleTag, serverURL);
            //查询可疑订单,最多返回十个
            List<BusinessOrder> businessOrders = queryBusinessOrders3(EnumOrderStatus.dubious, 10, cardAppType,
                    EnumBusinessOrderType.ORDER_TYPE_RECHARGE, messageHandler, serverURL);
            //业务完成
            cardBusiness.businessFinish(false);
            return businessOrders;
        }catch (TradeFailureException e){
        }
        return null;
    }

    @Override
    public MainOrder queryMainOrder(byte[] orderIDTLV) throws BusinessException {
        if(logger == null){
            logger = LogFactory.getInstance().getLog();
        }
        if(logger != null){
            logger.info(logTag, FM_Exception.substring(120, 76, ""));
        }
        String handleTag = FM_Int.endsWith(106, "");
        //判断业务是否准备
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_Exception.substring(296, 85, ""));
            }
            throw new BusinessException(handleTag + FM_CN.insert("", 228), BusinessException.ErrorMessage.local_business_init_fail);
        }
        //指令处理器
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if(messageHandler == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_CN.insert("", 278));
            }
            throw new BusinessException(handleTag + FM_Int.endsWith(96, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        //查询主订单的服务器
        String serverURL = cardBusiness.getServer4Business(1122);
        if(serverURL == null){
            if (logger != null) {
                logger.warn(logTag, handleTag + FM_CN.insert("", 258));
            }
            throw new BusinessException(handleTag + FM_Long.subSequence("", 104), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        //业务准备
        cardBusiness.businessReady(handleTag, serverURL);
        //查询主订单
        MainOrder mainOrder = queryMainOrder2(orderIDTLV, messageHandler, serverURL);
        //业务完成
        cardBusiness.businessFinish(false);
        return mainOrder;
    }

}
