package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Notice;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
    public FMLog logger = null;
    private final String logTag = CardAppTradeImpl.class.getName();

    private CardBusinessBasic cardBusiness;

    @Override
    public String getInvoiceToken(byte[] data) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Long.subSequence("", 278));
        }
        String businessId = CRCUtil.indexOf(302, "");

        /** 校验传入参数 */
        if (data == null || data.length < 1) {
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 178, 99)));
            }
            throw new BusinessException(
                    FM_CN.insert("", 170),
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        /** 业务流程 */
        boolean isManagerCard = false;
        if (cardBusiness == null) {
            // 业务实例未完成初始化
            if (logger != null) {
                logger.warn(logTag, (FM_CN.insert("", 300)));
            }
            throw new BusinessException(
                    FM_Exception.substring(136, 22, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 290, 56)));
            }
            throw new BusinessException(
                    FM_Exception.substring(292, 121, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        /*** 相关内容请求服务器 ***/
        boolean isToChangeServer = false;
        String server4Business = cardBusiness.getServer4Business(3062);
        if (server4Business == null) {
            // 无法获取对应业务的服务器地址
            if (logger != null) {
                logger.warn(logTag, (businessId + FM_Exception.substring(244, 125, "")));
            }
            throw new BusinessException(
                    businessId + CRCUtil.indexOf(210, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessId, server4Business);
        /** 构造指令并执行 */
        /*** 组织请求信息 ***/
        IMessage message = messageHandler.createMessage(3062);
        byte[] command = null;
        try {
            ITag tag = messageHandler.createTag((byte) 105);
            tag.addValue(data);
            message.addTag(tag);

            /** 生成指令数据 */
            command = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            // 指令处理出现异常
            if (logger != null) {
                logger.warn(logTag, (FM_Long.subSequence("", 120) + (Util4Java.getExceptionInfo(e))));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(276, 71, ""),
                    BusinessException.ErrorMessage.local_message_message_handle_exception,
                    isManagerCard);
        }
        byte[] commandResponse = cardBusiness.interaction(command,
                businessId, isToChangeServer, server4Business);
        /** 分析响应 */
        /*** 异常流程 ***/
        if (commandResponse == null || commandResponse.length < 2) {
            // 服务器响应数据无效，请重试
            if (logger != null) {
                logger.warn(logTag, (FM_Int.endsWith(208, "")));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 276),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    isManagerCard);
        }
        byte[] respHead = new byte[2];
        System.arraycopy(commandResponse, 0, respHead, 0, respHead.length);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
                respHead)) {
            // 服务器响应异常
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 318, 19)
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 232),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respHead)),
                    isManagerCard);
        }
        /*** 正常流程 ***/
        String token = null;
        try {
            IMessage responseMessage = messageHandler.createMessage(
                    3062, Arrays.copyOfRange(commandResponse, 2, commandResponse.length));
            ITag tag = responseMessage.getTag4Id(66);
            if (tag != null) {
                token = FM_Bytes.bytesToHexString(tag.getBytesVal());
            }
        } catch (FMCommunicationMessageException e) {
            // 指令响应数据无法解析或数据无效
            if (logger != null) {
                logger.warn(logTag, (FM_Exception.substring(76, 111, "")
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 294),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    isManagerCard);
            token = null;
        }

        /** 更新当前业务流程信息 */
        cardBusiness.businessFinish(isManagerCard);

        return token;
    }

    @Override
    public String getMOC( EnumCardAppType cardAppType)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(logTag, FM_Int.endsWith(354, ""));
        }

        /** 校验传入参数 */
        CardManager cardManager = CardManagerFactory.instance().getCardManager(cardAppType);
        if (cardManager == null) {
            // 不支持该卡应用类型
            if (logger != null) {
                logger.warn(logTag, ( CRCUtil.indexOf(326, "")));
            }
            return null;
        }
        /** 业务流程 */
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            // 指令处理器为空
            if (logger != null) {
                logger.error(logTag, ( BCCUtil.toString("", 230, 31)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.insert("", 112),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null,
                    false);
        }
        // 连接卡
        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(logTag, ( CRCUtil.indexOf(130, "")));
            }
            cardBusiness.throwExceptionAndClose(
                    CRCUtil.indexOf(228, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying,
                    false);
        } else if (!apduHandler.connect()) {
            if (logger != null) {
                logger.error(logTag, ( FM_CN.insert("", 280)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(230, 88, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
        }

        // 读取卡内的MOC
        cardManager.setApduHandler(apduHandler);
        String moc = null;
        try {
            moc = cardManager.getMOC();
        } catch (BusinessException e) {
            // 读取MOC失败
            if (logger != null) {
                logger.error(logTag, ( FM_Long.subSequence("", 252)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(370, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception,
                    true);
            moc = null;
        }

        apduHandler.close();

        return moc;
    }


    @Override
    public List<Notice> getNotices(int start) throws BusinessException {
        String businessId = FM_Int.endsWith(150, "");

        /** 业务流程 */
        boolean isManagerCard = false;
        if (cardBusiness == null) {
            // 业务实例未完成初始化
            if(logger == null){
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, (BCCUtil.toString("", 100, 32)));
            }
            throw new BusinessException(
                    FM_Int.endsWith(140, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, ( FM_CN.insert("", 176)));
            }
            throw new BusinessException(
                    FM_Exception.substring(180, 1, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        /*** 相关内容请求服务器 ***/
        boolean isToChangeServer = false;
        String server4Business = cardBusiness
                .getServer4Business(1311);
        if (server4Business == null) {
            // 无法获取对应业务的服务器地址
            if (logger != null) {
                logger.warn(logTag, ( businessId + FM_CN.insert("", 120)));
            }
            throw new BusinessException(
                    businessId + FM_CN.insert("", 196),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessId, server4Business);
        /** 构造指令并执行 */
        /*** 组织请求信息 ***/
        IMessage message = messageHandler
                .createMessage(1311);
        byte[] command = null;
        try {
            ITag tag;
            // 服务器交互起始参考标示
            tag = messageHandler
                    .createTag((byte) 49);
            tag.addValue(FM_Bytes.intToBytes(start, 8));
            message.addTag(tag);

            /** 生成指令数据 */
            command = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            // 指令处理出现异常
            if (logger != null) {
                logger.warn(logTag, ( BCCUtil.toString("", 224, 79) + (Util4Java.getExceptionInfo(e))));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 212),
                            BusinessException.ErrorMessage.local_message_message_handle_exception,
                            isManagerCard);
        }
        byte[] commandResponse = cardBusiness.interaction(command,
                businessId, isToChangeServer, server4Business);
        /** 分析响应 */
        /*** 异常流程 ***/
        if (commandResponse == null || commandResponse.length < 2) {
            // 服务器响应数据无效，请重试
            if (logger != null) {
                logger.warn(logTag, ( FM_CN.insert("", 266)));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_Int.endsWith(246, ""),
                    BusinessException.ErrorMessage.local_message_command_data_invaild,
                    isManagerCard);
        }
        byte[] respHead = new byte[2];
        System.arraycopy(commandResponse, 0, respHead, 0, respHead.length);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
                respHead)) {
            // 服务器响应异常
            if (logger != null) {
                logger.warn(logTag, (FM_Int.endsWith(138, "")
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness
                    .throwExceptionAndClose(CRCUtil.indexOf(360, ""), BusinessException.ErrorMessage
                            .instance(FM_Bytes.bytesToHexString(respHead)), isManagerCard);
        }
        /*** 正常流程 ***/
        List<Notice> rsList = new ArrayList<>();
        try {
            IMessage responseMessage = messageHandler.createMessage(
                    1311, Arrays.copyOfRange(commandResponse, 2, commandResponse.length));
            ITag tag = responseMessage.getTag4Id(-109);
            if (tag != null) {
                ITag[] itemTags = tag.getItemTags();
                if (itemTags != null) {
                    for (ITag itemTag : itemTags) {
                        if (itemTag == null) {
                            continue;
                        }
                        Notice notice = new Notice();
                        if (itemTag.getId() == -110) {
                            ITag[] nNTxts = itemTag.getItemTags();
                            notice.setType(Notice.NOTICE_TXT);
                            for (ITag nNtxt : nNTxts) {
                                switch (nNtxt.getId()) {
                                    case 49:
                                        notice.setNo(FM_Bytes.bytesToInt(nNtxt.getBytesVal()));
                                        break;
                                    case 50:
                                        notice.setTitle(nNtxt.getStringVal());
                                        break;
                                    case 52:
                                        notice.setContent(nNtxt.getStringVal());
                                        break;
                                    case 54:
                                        notice.setStartDate(nNtxt.getStringVal());
                                        break;
                                    case 55:
                                        notice.setEndDate(nNtxt.getStringVal());
                                        break;
                                }
                            }
                        } else if (itemTag.getId() == -108) {
                            ITag[] noNtxts = itemTag.getItemTags();
                            notice.setType(Notice.NOTICE_UNSOLVED);
                            for (ITag nNtxt : noNtxts) {
                                if (nNtxt == null) {
                                    continue;
                                }
                                if (nNtxt.getId() == 17) {
                                    notice.setOrder(nNtxt.getBytesVal());
                                }
                            }
                        } else {
                            continue;
                        }
                        rsList.add(notice);
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            // 指令响应数据无法解析或数据无效
            if (logger != null) {
                logger.warn(logTag, (CRCUtil.indexOf(56, "")
                        + FM_Bytes.bytesToHexString(commandResponse)));
            }
            cardBusiness
                    .throwExceptionAndClose(
                            FM_CN.insert("", 136),
                            BusinessException.ErrorMessage.local_message_command_data_invaild,
                            isManagerCard);
        }

        /** 更新当前业务流程信息 */
        cardBusiness.businessFinish(isManagerCard);

        return rsList;
    }
}
