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
 * 卡应用业务操作实现类
 */
public class CardAppTradeImpl implements CardAppTrade {

    public FMLog logger = null;

    private final String logTag = CardAppTradeImpl.class.getName();

    private CardBusinessBasic cardBusiness;

    private String appId;


    @Override
    public List<BusinessOrder> queryBusinessOrders(int startIndex, int eachPageRows,
            EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType,
            EnumOrderStatus orderStatus) throws BusinessException {
        String tradeId = FM_Long.subSequence("", 338);
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_CN.insert("", 268));
        }
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Long.subSequence("", 228));
            }
            throw new BusinessException(FM_Exception.substring(114, 58, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler =
                cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        CRCUtil.indexOf(300, ""));
            }
            throw new BusinessException(FM_Exception.substring(126, 39, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness
                .getServer4Business(1132);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId
                                + FM_Int.endsWith(196, ""));
            }
            throw new BusinessException(tradeId
                    + FM_CN.insert("", 246),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId,
                middleServer);
        List<BusinessOrder> orders = queryBusinessOrders3(orderStatus,
                startIndex + eachPageRows, cardAppType, enumBusinessOrderType,
                msgHandler, middleServer);
        cardBusiness.businessFinish(false);
        return orders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer3(int startIndex, int eachPageRows,
            EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType,
            EnumOrderStatus orderStatus, byte[] tlvData)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Long.subSequence("", 264));
        }
        String tradeId = FM_CN.insert("", 156);
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Exception.substring(234, 100, ""));
            }
            throw new BusinessException(FM_Int.endsWith(342, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Int.endsWith(168, ""));
            }
            throw new BusinessException(FM_Long.subSequence("", 266),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(1133);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + CRCUtil.indexOf(268, ""));
            }
            throw new BusinessException(tradeId + BCCUtil.toString("", 224, 77),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId, middleServer);
        List<BusinessOrder> orders = queryBusinessOrdersByData(orderStatus, startIndex + eachPageRows, cardAppType,
                enumBusinessOrderType, msgHandler, tlvData, middleServer);
        cardBusiness.businessFinish(false);
        return orders;
    }

    @Override
    public List<BusinessOrder> queryBusinessOrdersVer4(int startIndex, int eachPageRows,
                                                       EnumCardAppType cardAppType, EnumBusinessOrderType enumBusinessOrderType,
                                                       List<EnumOrderStatus> orderStatus, byte[] tlvData)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, CRCUtil.indexOf(224, ""));
        }
        String tradeId = FM_Int.endsWith(212, "");
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_CN.insert("", 232));
            }
            throw new BusinessException(FM_Long.subSequence("", 172),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        CRCUtil.indexOf(42, ""));
            }
            throw new BusinessException(FM_CN.insert("", 288),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(1134);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_Int.endsWith(134, ""));
            }
            throw new BusinessException(tradeId + FM_Exception.substring(36, 107, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId, middleServer);
        List<BusinessOrder> orders = queryBusinessOrders2(orderStatus, startIndex + eachPageRows, cardAppType,
                enumBusinessOrderType, msgHandler, tlvData, middleServer);
        cardBusiness.businessFinish(false);
        return orders;
    }

    @Override
    public CardBusinessStatus queryCardBusinessStatus(String appID) throws BusinessException {
        String tradeId = CRCUtil.indexOf(62, "");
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
                logger.warn(logTag,
                        tradeId + FM_Long.subSequence("", 180));
            }
            throw new BusinessException(tradeId + FM_Int.endsWith(226, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_Exception.substring(252, 121, ""));
            }
            throw new BusinessException(tradeId + FM_Exception.substring(152, 14, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(3051);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + CRCUtil.indexOf(68, ""));
            }
            throw new BusinessException(tradeId + FM_Exception.substring(208, 79, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId,
                middleServer);
        IMessage msg = msgHandler
                .createMessage(3051);// 消息
        byte[] requestData;
        try {
            ITag tag = msgHandler.createTag((byte) 15);// 应用id
            tag.addValue(appID);
            msg.addTag(tag);
            requestData = msg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + CRCUtil.indexOf(162, "")
                                + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(tradeId
                    + FM_CN.insert("", 272),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            requestData = null;
        }

        byte[] responseData = cardBusiness.interaction(requestData,
                tradeId, false,
                middleServer);
        byte[] code = new byte[2];
        System.arraycopy(responseData, 0, code, 0, code.length);
        CardBusinessStatus status = new CardBusinessStatus();
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_CN.insert("", 142) + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(tradeId + CRCUtil.indexOf(266, ""),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(code)), false);
        }
        IMessage rspmsg;
        try {
            rspmsg = msgHandler.createMessage(3051,
                    Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag dataTag = rspmsg.getTag4Id(62);
            if (dataTag != null) {
                EnumBusinessOrderStatus orderStatus = EnumBusinessOrderStatus
                        .getBusinessOrderStatus4ID(dataTag.getBytesVal()[0]);
                if (orderStatus != null) {
                    status.setBusinessOrderStatus(orderStatus);
                }
            }

            ITag dataTag1 = rspmsg.getTag4Id(63);
            if (dataTag1 != null) {
                EnumAppActivationStatus activationStatus = EnumAppActivationStatus
                        .getActivationStatus4ID(dataTag1.getBytesVal()[0]);
                if (activationStatus != null) {
                    status.setActivationStatus(activationStatus);
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag,
                        FM_Int.endsWith(270, "") + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 216),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        cardBusiness.businessFinish(false);
        return status;
    }

    @Override
    public List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType appType)
            throws BusinessException {
        try {
            String tradeId = CRCUtil.indexOf(204, "");
            if (cardBusiness == null) {
                if (logger == null) {
                    logger = LogFactory.getInstance().getLog();
                }
                if (logger != null) {
                    logger.warn(logTag,
                            FM_Int.endsWith(264, ""));
                }
                throw new BusinessException(FM_Long.subSequence("", 164),
                        BusinessException.ErrorMessage.local_business_init_fail);
            }
            IMessageHandler msgHandler = cardBusiness.getMessageHandler();
            if (msgHandler == null) {
                if (logger != null) {
                    logger.warn(logTag,
                            FM_Exception.substring(244, 71, ""));
                }
                throw new BusinessException(
                        BCCUtil.toString("", 112, 99),
                        BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            String middleServer = cardBusiness.getServer4Business(1132);
            if (middleServer == null) {
                if (logger != null) {
                    logger.warn(logTag, tradeId + FM_Long.subSequence("", 150));
                }
                throw new BusinessException(tradeId + FM_Int.endsWith(110, ""),
                        BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            cardBusiness.businessReady(tradeId, middleServer);
            List<BusinessOrder> orders = queryBusinessOrders3(EnumOrderStatus.dubious, 10,
                    appType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, middleServer);
            cardBusiness.businessFinish(false);
            return orders;
        } catch (TradeFailureException e) {
            return null;
        }
    }

    @Override
    public MainOrder queryMainOrder(byte[] tlvdata) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Exception.substring(120, 76, ""));
        }
        String tradeId = FM_Int.endsWith(106, "");
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, tradeId
                        + FM_Exception.substring(296, 85, ""));
            }
            throw new BusinessException(
                    tradeId + FM_CN.insert("", 228),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_CN.insert("", 278));
            }
            throw new BusinessException(
                    tradeId + FM_Int.endsWith(96, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String middleServer = cardBusiness.getServer4Business(1122);
        if (middleServer == null) {
            if (logger != null) {
                logger.warn(logTag,
                        tradeId + FM_CN.insert("", 258));
            }
            throw new BusinessException(
                    tradeId + FM_Long.subSequence("", 104),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(tradeId,
                middleServer);
        MainOrder order = queryMainOrder2(tlvdata, msgHandler, middleServer);
        cardBusiness.businessFinish(false);
        return order;
    }

}
