package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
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
import cn.com.melrevik.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 卡应用的交易实现类
 */
public class CardAppTradeImpl implements CardAppTrade {

    private CardBusinessBasic cardBusiness;//基本业务对象
    private String appId;
    private final String logTag = CardAppTradeImpl.class.getName();//log tag
    public FMLog logger = null;

    @Override
    public List<TerminalBackInfo> queryTerminalInfoBack(byte[] cplc,
                                                        byte[] iccid, int cardType, EnumResultsSortType resultsSort)
            throws BusinessException {
        String logFrontTag = FM_CN.insert("", 152);
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, logFrontTag);
        }

        if (cardType < 0) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Int.endsWith(68, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Long.subSequence("", 280),
                    ErrorMessage.local_business_para_error);
        }

        if (resultsSort == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + BCCUtil.toString("", 204, 83));
            }
            throw new BusinessException(logFrontTag
                    + CRCUtil.indexOf(264, ""),
                    ErrorMessage.local_business_para_error);
        }

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Long.subSequence("", 234));
            }
            throw new BusinessException(logFrontTag
                    + FM_CN.insert("", 334),
                    ErrorMessage.local_business_init_fail);
        }

        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Exception.substring(226, 67, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Exception.substring(306, 21, ""),
                    ErrorMessage.local_message_load_config_fail);
        }

        String targetAddress = cardBusiness.getServer4Business(4001);
        if (targetAddress == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Exception.substring(234, 91, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Long.subSequence("", 50),
                    ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logFrontTag, targetAddress);
        List<TerminalBackInfo> info = new ArrayList<TerminalBackInfo>();
        ITag tag = null;
        byte[] pdu = null;
        byte[] response = null;
        IMessage msgBack = null;

        IMessage msg = msgHandler.createMessage(4011);
        try {
            if (cplc != null) {
                tag = msgHandler.createTag((byte) 81);
                tag.addValue(cplc);
                msg.addTag(tag);
            }
            if (iccid != null) {
                tag = msgHandler.createTag((byte) 85);
                tag.addValue(iccid);

                msg.addTag(tag);
            }

            tag = msgHandler.createTag((byte) 38);
            tag.addValue(cardType);
            msg.addTag(tag);

            tag = msgHandler.createTag((byte) 86);
            tag.addValue(new byte[]{(byte) (resultsSort.getId())});
            msg.addTag(tag);

            pdu = msg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + CRCUtil.indexOf(262, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(logFrontTag
                            + FM_Int.endsWith(200, ""),
                    ErrorMessage.local_message_message_handle_exception, false);

        }

        //与服务器交互
        response = cardBusiness.interaction(pdu, logFrontTag, false, targetAddress);
        cardBusiness.businessFinish(false);
        try {
            //删除返回响应头响应对于2至最后 截取
            //建立一个新的响应结果 有去除响应码的部分
            msgBack = msgHandler.createMessage(4011, Arrays
                    .copyOfRange(response, 2, response.length));
            ITag tsmInfo = msgBack.getTag4Id(84);
            if (tsmInfo == null) {
                if (logger != null) {
                    logger.debug(logTag, logFrontTag
                            + CRCUtil.indexOf(118, ""));
                }
            } else {
                ITag[] arr = tsmInfo.getItemTags();
                if (arr == null || arr.length < 1) {
                    if (logger != null) {
                        logger.debug(logTag, logFrontTag
                                + FM_Int.endsWith(200, ""));
                    }
                } else {
                    TerminalBackInfo back = null;
                    for (ITag iTag : arr) {
                        if (iTag == null) {
                            continue;
                        }
                        back = TerminalBackInfo.fromTag(iTag);
                        if (back != null) {
                            info.add(back);
                        }
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {// 接收返回结果
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + FM_Long.subSequence("", 38) + FM_Bytes.bytesToHexString(response));
            }

            cardBusiness.throwExceptionAndClose(
                    logFrontTag + FM_CN.insert("", 226),
                    ErrorMessage.local_message_command_data_invaild, false);

        }

        return info;
    }

    @Override
    public List<BusinessOrder> queryUnsolvedOrder(EnumCardAppType cardType)
            throws BusinessException {
        String logFrontTag = BCCUtil.toString("", 152, 60);

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(332, ""));
            }
            throw new BusinessException(FM_Exception.substring(136, 22, ""),
                    ErrorMessage.local_business_init_fail);
        }

        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag, BCCUtil.toString("", 140, 19));
            }
            throw new BusinessException(BCCUtil.toString("", 180, 64),
                    ErrorMessage.local_message_load_config_fail);
        }

        String targetAddress = cardBusiness.getServer4Business(1132);
        if (targetAddress == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + CRCUtil.indexOf(88, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Long.subSequence("", 132),
                    ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logFrontTag, targetAddress);
        List<BusinessOrder> info = null;

        //只查询充值部分

        int pageSize = 10;//每页10条

        info = queryBusinessOrders3(EnumOrderStatus.unsettled, pageSize, cardType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, targetAddress);
        List<BusinessOrder> list = queryBusinessOrders3(EnumOrderStatus.hasPaid, pageSize, cardType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, targetAddress);
        List<BusinessOrder> list0 = queryBusinessOrders3(EnumOrderStatus.failure, pageSize, cardType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE, msgHandler, targetAddress);

        for (BusinessOrder businessOrder : list) {
            info.add(businessOrder);
        }
        for (BusinessOrder businessOrder : list0) {
            info.add(businessOrder);
        }

        cardBusiness.businessFinish(false);

        return info;
    }

    @Override
    public UserInfo queryUserInfo(String cpuId) throws BusinessException {
        String logFrontTag = FM_Int.endsWith(264, "");

        if (cpuId == null || "".equals(cpuId)) {
            throw new BusinessException(FM_Long.subSequence("", 236),
                    ErrorMessage.local_business_para_error);
        }

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(logTag, FM_Int.endsWith(296, ""));
            }
            throw new BusinessException(FM_Exception.substring(104, 106, ""),
                    ErrorMessage.local_business_init_fail);
        }

        IMessageHandler msgHandler = cardBusiness.getMessageHandler();
        if (msgHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 194));
            }
            throw new BusinessException(FM_Int.endsWith(276, ""),
                    ErrorMessage.local_message_load_config_fail);
        }

        String targetAddress = cardBusiness.getServer4Business(1051);
        if (targetAddress == null) {
            if (logger != null) {
                logger.warn(logTag, logFrontTag
                        + CRCUtil.indexOf(336, ""));
            }
            throw new BusinessException(logFrontTag
                    + FM_Int.endsWith(358, ""),
                    ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logFrontTag, targetAddress);
        ITag tag = null;
        byte[] pdu = null;
        byte[] response = null;
        IMessage msg = msgHandler.createMessage(1051);
        try {
            tag = msgHandler.createTag((byte) 2);
            tag.addValue(cpuId);
            msg.addTag(tag);
            pdu = msg.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(logTag, FM_Int.endsWith(298, "")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Int.endsWith(232, ""),
                    ErrorMessage.local_message_message_handle_exception, false);
        }

        response = cardBusiness.interaction(pdu, logFrontTag, false, targetAddress);

        byte[] status = new byte[2];
        System.arraycopy(response, 0, status, 0, status.length);

        //判断连接超时或服务器无回应
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,
                status)) {
            if (logger != null) {
                logger.warn(logTag, BCCUtil.toString("", 120, 13)
                        + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(180, ""),
                    ErrorMessage.instance(FM_Bytes.bytesToHexString(status)), false);

        }
        //返回数据处理
        UserInfo info = new UserInfo();
        try {
            //删除返回响应头响应对于2至最后 截取
            //建立一个新的响应结果 有去除响应码的部分
            IMessage msgBack0 = msgHandler.createMessage(1051, Arrays
                    .copyOfRange(response, 2, response.length));

            ITag tag4Work = msgBack0.getTag4Id(1);
            if (tag4Work != null) {
                info.setUserType(tag4Work.getIntVal());
            }

            tag4Work = msgBack0.getTag4Id(4);
            if (tag4Work != null) {
                info.setMail(tag4Work.getStringVal());
            }

            tag4Work = msgBack0.getTag4Id(5);
            if (tag4Work != null) {
                info.setPhone(tag4Work.getStringVal());
            }

            tag4Work = msgBack0.getTag4Id(6);
            if (tag4Work != null) {
                info.setRealName(tag4Work.getStringVal());
            }

            tag4Work = msgBack0.getTag4Id(7);
            if (tag4Work != null) {
                info.setCertType(tag4Work.getIntVal());
            }

            tag4Work = msgBack0.getTag4Id(8);
            if (tag4Work != null) {
                info.setCertNo(tag4Work.getStringVal());
            }
        } catch (FMCommunicationMessageException e) {// 接收返回结果

            if (logger != null) {
                logger.warn(logTag,
                        BCCUtil.toString("", 204, 58)
                                + Util4Java.getExceptionInfo(e));
            }

            cardBusiness.throwExceptionAndClose(
                    FM_Long.subSequence("", 180),
                    ErrorMessage.local_message_message_handle_exception, false);
        }

        cardBusiness.businessFinish(false);

        return info;
    }

}
