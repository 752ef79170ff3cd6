package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.UserInfo;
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
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
	private String appId;
	public FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;

	/* (non-Javadoc)
	 * @see cn.com.melrevik.tsm.business.CardAppTrade#modifyUserInfo(cn.com.melrevik.tsm.business.bean.UserInfo)
	 */
	@Override
public int modifyUserInfo(UserInfo userInfo) throws BusinessException {
    String localErrorPrefix = FM_Long.subSequence("", 254);
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, FM_Long.subSequence("", 192));
    if (userInfo == null){
        throw new BusinessException(CRCUtil.indexOf(304,
                        ""),
                BusinessException.ErrorMessage.local_business_para_error);
    }
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_Exception.substring(86, 69,
                            ""));
        }
        throw new BusinessException(FM_Exception.substring(224, 125, ""),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_Long.subSequence("", 62));
        }
        throw new BusinessException(CRCUtil.indexOf(112,
                        ""),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    String server = this.cardBusiness.getServer4Business(1011);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix + FM_CN.insert("", 186));
        }
        throw new BusinessException(localErrorPrefix + FM_CN.insert("", 50),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    byte[] message = null;
    IMessage msg = mh
            .createMessage(1011);
    ITag _tag = null;
    try {
        _tag = mh
                .createTag((byte) 1);// 0x01
        _tag.addValue((byte) userInfo.getUserType());
        msg.addTag(_tag);
        _tag = mh.createTag((byte) 2);// 0x02
        _tag.addValue(userInfo.getUserName());
        msg.addTag(_tag);
        _tag = mh.createTag((byte) 3);// 0x03
        _tag.addValue(userInfo.getPassword());
        msg.addTag(_tag);
        if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
            _tag = mh.createTag((byte) 4);// 0x04
            _tag.addValue(userInfo.getMail());
            msg.addTag(_tag);
        }
        if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
            _tag = mh.createTag((byte) 5);// 0x05
            _tag.addValue(userInfo.getPhone());
            msg.addTag(_tag);
        }
        if (userInfo.getRealName() != null
                && userInfo.getRealName().length() > 1) {
            _tag = mh.createTag((byte) 6);// 0x06
            _tag.addValue(userInfo.getRealName());
            msg.addTag(_tag);
        }
        if (userInfo.getCertType() != -1) {
            _tag = mh.createTag((byte) 7);// 0x07
            _tag.addValue(userInfo.getCertType());
            msg.addTag(_tag);
        }
        if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
            _tag = mh.createTag((byte) 8);// 0x08
            _tag.addValue(userInfo.getCertNo());
            msg.addTag(_tag);
        }
        message = msg.toBytes();
    } catch (FMCommunicationMessageException ex) {
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_CN.insert("",
                            62) + Util4Java.getExceptionInfo(ex));
        }
        this.cardBusiness
                .throwExceptionAndClose(
                        FM_Exception.substring(324, 8,
                                ""),
                        BusinessException.ErrorMessage.local_message_message_handle_exception,
                        false);
    }
    byte[] responseMsg = this.cardBusiness.interaction(message,localErrorPrefix,
            false, server);
    byte[] respCode = new byte[2];
    System.arraycopy(responseMsg, 0, respCode, 0, respCode.length);
    if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        return 0;
    //失败原因
    if (logger != null) {
        logger.warn(this.logTag,
                BCCUtil.toString("",
                        54, 24)+ FM_Bytes.bytesToHexString(responseMsg));
    }
    return FM_CN.bcdBytesToInt(respCode);
}

	@Override
public int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException {
    String localErrorPrefix = FM_Exception.substring(216, 14, "");
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, FM_CN.insert("", 168));
    if (userInfo == null){
        throw new BusinessException(
                localErrorPrefix
                        + FM_Long.subSequence("", 112),
                BusinessException.ErrorMessage.local_business_para_error);
    }
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("", 106));
        }
        throw new BusinessException(
                localErrorPrefix + FM_Int.endsWith(124,
                                ""),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Int.endsWith(180, ""));
        }
        throw new BusinessException(
                localErrorPrefix
                        + FM_Long.subSequence("", 350),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    String server = this.cardBusiness.getServer4Business(1011);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + CRCUtil.indexOf(148,
                                    ""));
        }
        throw new BusinessException(
                localErrorPrefix + FM_CN.insert("", 156),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    byte[] message = null;
    IMessage msg = mh
            .createMessage(1012);
    ITag _tag = null;
    try {
        _tag = mh.createTag((byte) 1);// 0x01
        _tag.addValue((byte) userInfo.getUserType());
        msg.addTag(_tag);
        _tag = mh.createTag((byte) 2);// 0x02
        _tag.addValue(userInfo.getUserName());
        msg.addTag(_tag);
        _tag = mh.createTag((byte) 3);// 0x03
        _tag.addValue(userInfo.getPassword());
        msg.addTag(_tag);
        if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
            _tag = mh.createTag((byte) 4);// 0x04
            _tag.addValue(userInfo.getMail());
            msg.addTag(_tag);
        }
        if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
            _tag = mh.createTag((byte) 5);// 0x05
            _tag.addValue(userInfo.getPhone());
            msg.addTag(_tag);
        }
        if (userInfo.getRealName() != null
                && userInfo.getRealName().length() > 1) {
            _tag = mh.createTag((byte) 6);// 0x06
            _tag.addValue(userInfo.getRealName());
            msg.addTag(_tag);
        }
        if (userInfo.getCertType() != -1) {
            _tag = mh.createTag((byte) 7);// 0x07
            _tag.addValue(userInfo.getCertType());
            msg.addTag(_tag);
        }
        if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
            _tag = mh.createTag((byte) 8);// 0x08
            _tag.addValue(userInfo.getCertNo());
            msg.addTag(_tag);
        }
        message = msg.toBytes();
    } catch (FMCommunicationMessageException ex) {
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("",
                                    282)
                            + Util4Java.getExceptionInfo(ex));
        }
        this.cardBusiness
                .throwExceptionAndClose(
                        localErrorPrefix + FM_Long.subSequence("", 338),
                        BusinessException.ErrorMessage.local_message_message_handle_exception,
                        false);
    }
    byte[] responseMsg = this.cardBusiness.interaction(message,localErrorPrefix,
            false, server);
    byte[] respCode = new byte[2];
    System.arraycopy(responseMsg, 0, respCode, 0, respCode.length);
    if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode))
        return 0;
    if (logger != null) {
        logger.warn(this.logTag,
                localErrorPrefix
                        + "" +
                        FM_Bytes.bytesToHexString(responseMsg));
    }
    return FM_CN.bcdBytesToInt(respCode);
}

	@Override
public List<Activity> queryActivities(EnumCardAppType cardAppType)
        throws BusinessException {
    String localErrorPrefix = CRCUtil.indexOf(208, "");
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, BCCUtil.toString("", 246, 104));
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + BCCUtil.toString("", 312, 92));
        }
        throw new BusinessException(
                localErrorPrefix + FM_Int.endsWith(38, ""),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("", 112));
        }
        throw new BusinessException(
                localErrorPrefix
                        + FM_Exception.substring(216, 67,
                                ""),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    if (cardAppType == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_CN.insert("",
                                    214));
        }
        throw new BusinessException(
                localErrorPrefix
                        + CRCUtil.indexOf(154,
                                ""),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    String companyCode = null;
    Configration config = this.cardBusiness.getConfigration();
    if (config != null)
        companyCode = config.getCompanyCode();
    else if (logger != null)
        logger.warn(this.logTag,
                localErrorPrefix
                        + FM_Exception.substring(114, 119, ""));
    String server = this.cardBusiness
            .getServer4Business(1151);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + BCCUtil.toString("",
                                    156, 77));
        }
        throw new BusinessException(
                localErrorPrefix + FM_Int.endsWith(166, ""),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    List<Activity> retVal = this.queryActivities2(cardAppType, companyCode, mh,
            server);
    this.cardBusiness.businessFinish(false);
    return retVal;
}

	@Override
public BusinessOrder queryBusinessOrder(byte[] orderId)
        throws BusinessException {
    String localErrorPrefix = FM_Long.subSequence("", 52);
    if (logger == null)
        logger = LogFactory.getInstance().getLog();
    if (logger != null)
        logger.info(this.logTag, CRCUtil.indexOf(366,
                "")
                + FM_Bytes.bytesToHexString(orderId)
                + FM_Int.endsWith(
                        208, ""));
    if (this.cardBusiness == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    CRCUtil.indexOf(322,
                            ""));
        }
        throw new BusinessException(FM_CN.insert("", 342),
                BusinessException.ErrorMessage.local_business_init_fail);
    }
    IMessageHandler mh = this.cardBusiness.getMessageHandler();
    if (mh == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    FM_Int.endsWith(192,
                            ""));
        }
        throw new BusinessException(FM_CN.insert("", 230),
                BusinessException.ErrorMessage.local_message_load_config_fail);
    }
    String server = this.cardBusiness
            .getServer4Business(1122);
    if (server == null){
        if (logger != null) {
            logger.warn(this.logTag,
                    localErrorPrefix
                            + FM_Long.subSequence("",
                                    190));
        }
        throw new BusinessException(
                localErrorPrefix
                        + FM_Exception.substring(196, 105,
                                ""),
                BusinessException.ErrorMessage.local_app_query_server_fail);
    }
    this.cardBusiness.businessReady(localErrorPrefix, server);
    BusinessOrder retVal = this.queryBusinessOrder3(orderId, mh, server);
    this.cardBusiness.businessFinish(false);
    return retVal;
}
}
