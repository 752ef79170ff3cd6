package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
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

import unnamed.TradeFailureException;

public class CardAppTradeImpl implements CardAppTrade {

    /** logger log. */
    public FMLog          logger    = null;
    private final String  logTag    = CardAppTradeImpl.class.getName();
    @SuppressWarnings("unused")
    private String        appId;

    /** cardBusiness 实例*/
    private CardBusinessBasic cardBusiness;

    /**
     * 
     * 功能描述：获得业务订单<br>
     *
     */
    private final BusinessOrder queryBusinessOrder2(byte[] order, IMessageHandler messageHandler, String subLogTag) throws BusinessException {
        byte[] reqData = null;
        // 发起交易报文
        IMessage message = messageHandler.createMessage(1121);
        try {
            ITag tag = messageHandler.createTag((byte) 17);//订单号
            tag.addValue(order);
            message.addTag(tag);
            reqData = message.toBytes();
        } catch (FMCommunicationMessageException e2) {
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 186) + Util4Java.getExceptionInfo(e2));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(176, ""), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] sResp = cardBusiness.interaction(reqData, CRCUtil.indexOf(264, ""), false, subLogTag);
        byte[] respCode = Arrays.copyOf(sResp, 2);
        //3.	检查应答码,如果不是平台返回成功，则抛出异常
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null) {
                logger.error(logTag, FM_CN.insert("", 254) + FM_Bytes.bytesToHexString(sResp));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(204, ""), BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }

        //解析应答中的订单信息
        ITag infotag;
        ITag itemTags[];
        try {
            byte[] data = Arrays.copyOfRange(sResp, 2, sResp.length);
            message = messageHandler.createMessage(1121, data);
            infotag = message.getTag4Id(26);
            if (infotag == null) {
                if (logger != null) {
                    logger.warn(logTag, FM_Long.subSequence("", 190));
                }
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(136, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            itemTags = infotag.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null) {
                    logger.warn(logTag, FM_CN.insert("", 290));
                }
                cardBusiness.throwExceptionAndClose(FM_Int.endsWith(44, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }

            BusinessOrder businessOrder = new BusinessOrder();
            try {
                for (ITag itemTag : itemTags) {
                    if (itemTag == null) {
                        continue;
                    }
                    switch (itemTag.getId()) {
                    case 17:// 订单号
                        businessOrder.setOrder(itemTag.getBytesVal());
                        break;
                    case 22: // 卡内流水号
                        businessOrder.setSerialNo(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
                        break;
                    case 23://终端号
                        businessOrder.setTerminalNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
                        break;
                    case 13:// 支付渠道
                        businessOrder.setPayChannel(itemTag.getIntVal());
                        break;
                    case 21:// 订单状态
                        int status = itemTag.getIntVal();
                        businessOrder.setTradeState(EnumOrderStatus.getOrderStatus4ID(status));
                        break;
                    case 16:// 支付金额
                        businessOrder.setAmount(FM_Bytes.bytesToInt(itemTag.getBytesVal()));
                        break;

                    case 19: // 订单创建日期
                        businessOrder.setTradeDate(itemTag.getStringVal());
                        break;
                    case 20: // 订单创建时间
                        businessOrder.setTradeTime(itemTag.getStringVal());
                        break;
                    case 15: // 卡号
                        businessOrder.setCardNo(FM_Bytes.hexStringToBytes(itemTag.getStringVal()));
                        break;
                    case 47: // 卡片出入类型
                        businessOrder.setCardIoType(EnumCardIoType.getCardIoType(itemTag.getIntVal()));
                        break;
                    case 24: // 发票状态
                        businessOrder.setInvoiceStatus(itemTag.getIntVal());
                        break;
                    default:
                        break;
                    }
                }
            } catch (FMCommunicationMessageException e) {
                if (logger != null) {
                    logger.warn(logTag, CRCUtil.indexOf(210, "") + FM_Bytes.bytesToHexString(sResp));
                }
                cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 176, 114), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            return businessOrder;
        } catch (FMCommunicationMessageException e2) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(210, "") + FM_Bytes.bytesToHexString(sResp));
            }
            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 176, 114), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            return null;
        }
    }

    @Override
    public MainOrder apply4Pay(int orderSource, int payType, byte[] cardNo, EnumCardAppType appType) throws BusinessException {
        MainOrder mainOrder = null;
        byte configOrderSource = 0;
        String subLogTag = CRCUtil.indexOf(228, "");
        try {
            // 0.初始化工作
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }

            if (logger != null) {
                logger.debug(logTag, BCCUtil.toString("", 208, 15));
            }

            //1.检查参数是合法性：
            if (orderSource < 0 || payType < 0 || appType == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + BCCUtil.toString("", 110, 96));
                }
                throw new BusinessException(subLogTag + FM_CN.insert("", 68), BusinessException.ErrorMessage.local_business_para_error);
            }

            if (cardBusiness == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + FM_Long.subSequence("", 198));
                }
                throw new BusinessException(subLogTag + FM_Int.endsWith(162, ""), BusinessException.ErrorMessage.local_business_init_fail);
            }

            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                if (logger != null) {
                    logger.error(logTag, subLogTag + BCCUtil.toString("", 20, 47));
                }
                cardBusiness.throwExceptionAndClose(subLogTag + FM_Exception.substring(234, 9, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
            }

            //2.检查参数是合法性：
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if (messageHandler == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + CRCUtil.indexOf(288, ""));
                }
                throw new BusinessException(subLogTag + FM_CN.insert("", 268), BusinessException.ErrorMessage.local_message_load_config_fail);
            }

            Configration configration = cardBusiness.getConfigration();
            if (configration != null) {
                configOrderSource = configration.getOrderSource();
                if (configOrderSource == 0) {
                    if (logger != null) {
                        logger.warn(logTag, subLogTag + FM_Long.subSequence("", 310));
                    }
                }
            } else {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + FM_Exception.substring(182, 83, ""));
                }
            }

            // 3.获取交易权限，准备就绪
            String server = cardBusiness.getServer4Business(1112);
            if (server == null) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + FM_Long.subSequence("", 32));
                }
                throw new BusinessException(subLogTag + FM_Exception.substring(336, 110, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            cardBusiness.businessReady(subLogTag, server);
            //4.构造请求支付报文
            mainOrder = createMainOrder(configOrderSource, orderSource, payType, appType.getId(), cardNo, messageHandler, apduHandler, server);
            cardBusiness.businessFinish(false);

        } catch (TradeFailureException tradeFailureException) {
            // 交易失败时返回空订单
            mainOrder = null;
        }

        return mainOrder;
    }

    @Override
    public MainOrder applyAct4Pay(byte[] cardNo, EnumCardAppType appType, byte[] actData) throws BusinessException {
        String subLogTag = BCCUtil.toString("", 196, 27);
        // 0.初始化工作
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 232, 72));
        }

        if (cardNo == null || cardNo.length < 1) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_CN.insert("", 232));
            }
            throw new BusinessException(subLogTag + FM_Int.endsWith(188, ""), BusinessException.ErrorMessage.local_business_para_error);
        }

        if (actData == null || actData.length < 1) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Int.endsWith(244, ""));
            }
            throw new BusinessException(subLogTag + FM_Exception.substring(138, 118, ""), BusinessException.ErrorMessage.local_business_para_error);
        }

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Exception.substring(164, 43, ""));
            }
            throw new BusinessException(subLogTag + FM_Int.endsWith(116, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }

        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(logTag, subLogTag + CRCUtil.indexOf(150, ""));
            }
            cardBusiness.throwExceptionAndClose(subLogTag + BCCUtil.toString("", 344, 50), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        //2.检查参数是合法性：
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Int.endsWith(148, ""));
            }
            throw new BusinessException(subLogTag + BCCUtil.toString("", 146, 66), BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        Configration configration = cardBusiness.getConfigration();
        int orderSource = 0;
        if (configration != null) {
            orderSource = configration.getOrderSource();
            if (orderSource == 0) {
                if (logger != null) {
                    logger.warn(logTag, subLogTag + BCCUtil.toString("", 190, 83));
                }
            }
        } else {
            if (logger != null) {
                logger.warn(logTag, subLogTag + BCCUtil.toString("", 340, 20));
            }
            throw new BusinessException(subLogTag + CRCUtil.indexOf(282, ""), BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // 3.获取交易权限，准备就绪
        String server = cardBusiness.getServer4Business(1142);
        if (server == null) {
            if (logger != null) {
                logger.warn(logTag, subLogTag + FM_Long.subSequence("", 308));
            }
            throw new BusinessException(subLogTag + CRCUtil.indexOf(302, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(subLogTag, server);

        //4.构造请求支付报文
        MainOrder mainOrder = createMainOrderWithData(orderSource, appType.getId(), cardNo, actData, messageHandler, apduHandler, server);
        cardBusiness.businessFinish(false);
        return mainOrder;
    }
}
