package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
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

public class CardAppTradeImpl implements CardAppTrade {
    public FMLog logger = null;

    private final String logTag = CardAppTradeImpl.class.getName();

    private CardBusinessBasic cardBusiness;

    /**
     * 获得卡应用的有效期
     */
    @Override
    public String getTime4Validity(EnumCardAppType cardAppType) throws BusinessException {
        String cardAppValidityDate = null;
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Exception.substring(334, 75, ""));
        }
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        if (cardManager != null) {
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                if (logger != null) {
                    logger.error(logTag, FM_Int.endsWith(264, ""));
                }
                cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(220, ""),//
                        BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
            }
            if (apduHandler.isConnect()) {
                if (logger != null) {
                    logger.error(logTag, FM_Exception.substring(276, 15, ""));
                }
                cardBusiness.throwExceptionAndClose(FM_Exception.substring(94, 48, ""),//
                        BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
            } else {
                if (!apduHandler.connect()) {
                    if (logger != null) {
                        logger.error(logTag, FM_CN.insert("", 254));
                    }
                    cardBusiness.throwExceptionAndClose(FM_Exception.substring(250, 47, ""),//
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            cardManager.setApduHandler(apduHandler);

            try {
                cardAppValidityDate = cardManager.getTime4Validity();
            } catch (BusinessException e) {
                if (logger != null) {
                    logger.error(logTag, BCCUtil.toString("", 170, 8));
                }
                cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 262),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
            apduHandler.close();
        }
        return cardAppValidityDate;
    }

    /**
     * 查询卡应用的消费是否被锁
     */
    @Override
    public boolean isLock4Consume(EnumCardAppType cardAppType) throws BusinessException {
        boolean isLock4Consume = false;
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 184, 94));
        }
        String logPrefix = CRCUtil.indexOf(162, "");
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        if (cardManager == null) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_Int.endsWith(342, ""));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Int.endsWith(214, ""),
                    BusinessException.ErrorMessage.local_business_no_card_app_type, false);
        }
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, logPrefix + BCCUtil.toString("", 168, 17));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Int.endsWith(174, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_CN.insert("", 82));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.indexOf(326, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                if (logger != null) {
                    logger.error(logTag, logPrefix + FM_Long.subSequence("", 194));
                }
                cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(258, 81, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        cardManager.setApduHandler(apduHandler);

        try {
            isLock4Consume = cardManager.isLock4Consume();
        } catch (BusinessException e) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_Long.subSequence("", 274));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Exception.substring(64, 22, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        apduHandler.close();
        return isLock4Consume;
    }

    /**
     * 查询卡应用的充值是否被锁
     */
    @Override
    public boolean isLock4Load(EnumCardAppType cardAppType) throws BusinessException {
        boolean isLock4Load = false;
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 108, 86));
        }
        String logPrefix = CRCUtil.indexOf(94, "");

        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        if (cardManager == null) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Long.subSequence("", 218));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Int.endsWith(180, ""),
                    BusinessException.ErrorMessage.local_business_no_card_app_type, false);
        }
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, logPrefix + BCCUtil.toString("", 324, 35));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.toString("", 212, 78),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_CN.insert("", 204));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_CN.insert("", 212),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                if (logger != null) {
                    logger.error(logTag, logPrefix + FM_Int.endsWith(304, ""));
                }
                cardBusiness.throwExceptionAndClose(logPrefix + FM_CN.insert("", 324),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        cardManager.setApduHandler(apduHandler);

        try {
            isLock4Load = cardManager.isLock4Load();
        } catch (BusinessException e) {
            if (logger != null) {
                logger.error(logTag, logPrefix + FM_Int.endsWith(218, ""));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.indexOf(274, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        apduHandler.close();
        return isLock4Load;
    }

    /**
     * 平台运行情况
     */
    @Override
    public boolean isRun4plateform() throws BusinessException {
        boolean isRun = false;
        String logPrefix = FM_CN.insert("", 262);
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_CN.insert("", 328));
            }
            throw new BusinessException(logPrefix + FM_Int.endsWith(152, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Int.endsWith(368, ""));
            }
            throw new BusinessException(logPrefix + CRCUtil.indexOf(182, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        Configration configration = cardBusiness.getConfigration();
        byte dataSource = 0;
        if (configration != null) {
            dataSource = configration.getOrderSource();
            if (dataSource == 0) {
                if (logger != null) {
                    logger.warn(logTag, logPrefix + FM_Exception.substring(144, 94, ""));
                }
            }
        } else {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_CN.insert("", 100));
            }
        }

        String serverUrl = cardBusiness.getServer4Business(1211);
        if (serverUrl == null) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Exception.substring(356, 3, ""));
            }
            throw new BusinessException(logPrefix + CRCUtil.indexOf(354, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logPrefix, serverUrl);

        // 创建请求消息和解析响应消息
        byte[] request = null;

        IMessage message = messageHandler.createMessage(1221);
        try {
            ITag orderChannel = messageHandler.createTag((byte) 0x1E);
            orderChannel.addValue(dataSource);
            message.addTag(orderChannel);
            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + BCCUtil.toString("", 226, 102) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(logPrefix + FM_Long.subSequence("", 96),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] response = cardBusiness.interaction(request, logPrefix, false, serverUrl);

        byte[] code = new byte[2];
        System.arraycopy(response, 0, code, 0, code.length);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
            if (logger != null) {
                logger.warn(logTag, logPrefix + FM_Int.endsWith(58, "") + FM_Bytes.bytesToHexString(response));
            }
        } else {
            cardBusiness.businessFinish(false);
            isRun = true;
        }
        return isRun;
    }

}
