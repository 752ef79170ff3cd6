package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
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

    // 记录登陆用户ID
    private String appId;

    /**
     * 用户登录
     *
     * @throws BusinessException
     */
    @Override
    public LoginInfo login(String username, String password) throws BusinessException {
        final String businessId = BCCUtil.toString("", 122, 6);
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, FM_CN.insert("", 148));

        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            String logMsg = FM_Long.subSequence("", 30);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 82));
            throw new BusinessException(FM_CN.insert("", 98), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // 检查资源状态
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(logTag, FM_CN.insert("", 28));
            String logMsg = FM_CN.insert("", 140);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverId =cardBusiness.getServer4Business(1021);
        if(serverId ==null){
            if (logger != null)
                logger.warn(logTag, businessId + BCCUtil.toString("", 262, 68));
            String logMsg = businessId + FM_Exception.substring(310, 19, "");
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessId, serverId);
        // construct interaction data
        IMessage requestMessage = messageHandler.createMessage(1021);
        ITag usrTag;
        ITag pwdTag;
        byte[] interactionData = null;

        try {
            usrTag = messageHandler.createTag((byte) 2);
            usrTag.addValue(username);
            requestMessage.addTag(usrTag);

            pwdTag = messageHandler.createTag((byte) 3);
            pwdTag.addValue(password);
            requestMessage.addTag(pwdTag);
            interactionData = requestMessage.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 218) + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 264), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // communication with server and get response data
        byte[] responseData = cardBusiness.interaction(interactionData, BCCUtil.toString("", 20, 29), false, serverId);

        // get result info
        byte[] responseResultData = new byte[2];
        System.arraycopy(responseData, 0, responseResultData, 0, responseResultData.length);
        LoginInfo loginInfo = new LoginInfo();
        if (responseData.length == 2) {
            if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseResultData)) {
                appId = username;
                loginInfo.setResult(0);
            } else {
                loginInfo.setResult(FM_CN.bcdBytesToInt(responseResultData));
            }
        } else {
            try {
                IMessage responseMessage = messageHandler.createMessage(1021, Arrays.copyOfRange(responseData, 2, responseData.length));
                int resultCode = Util4Java.String2Int(FM_CN.bcdBytesToString(responseResultData), 1001);
                loginInfo.setResult(resultCode);

                ITag tag = responseMessage.getTag4Id(36);
                if (tag != null)
                    loginInfo.setFailureNum(tag.getIntVal());
                tag = responseMessage.getTag4Id(43);
                if (tag != null)
                    loginInfo.setUserLockTime(tag.getIntVal());
            } catch (FMCommunicationMessageException e) {
                if (logger != null)
                    logger.warn(logTag, FM_CN.insert("", 202) + Util4Java.getExceptionInfo(e));
            }
        }

        cardBusiness.businessFinish(false);
        return loginInfo;
    }

    @Override
    public LoginInfo loginVer2(String username, String password) throws BusinessException {
        final String businessId = FM_Int.endsWith(294, "");
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, FM_CN.insert("", 174));

        if (username == null || "".equals(username) || password == null || "".equals(password)) {
            String logMsg = FM_Long.subSequence("", 296);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_CN.insert("", 188));
            throw new BusinessException(FM_Exception.substring(244, 57, ""), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // 检查资源状态
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(logTag, FM_Exception.substring(238, 65, ""));
            String logMsg = FM_Exception.substring(186, 108, "");
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 获取公司代码
        String companyCode = null;
        Configration config = cardBusiness.getConfigration();
        if (config != null) {
            companyCode = config.getCompanyCode();
        } else {
            if (logger != null)
                logger.warn(logTag, CRCUtil.indexOf(82, ""));
        }
        // 如果公司为未设置,则返回错误
        if (companyCode == null) {
            if (logger != null) {
                logger.warn(logTag, CRCUtil.indexOf(192, ""));
            }
            throw new BusinessException(FM_CN.insert("", 242), BusinessException.ErrorMessage.local_business_para_error);
        }
        String serverId =cardBusiness.getServer4Business(1022);
        if(serverId == null){
            if (logger != null)
                logger.warn(logTag, businessId + FM_Exception.substring(102, 15, ""));
            String logMsg = businessId + FM_Long.subSequence("", 234);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(businessId, serverId);
        // construct interaction data
        IMessage requestMessage = messageHandler.createMessage(1022);
        ITag usrTag;
        ITag pwdTag;
        byte[] interactionData = null;
        try {
            usrTag = messageHandler.createTag((byte) 2);
            usrTag.addValue(username);
            requestMessage.addTag(usrTag);

            pwdTag = messageHandler.createTag((byte) 3);
            pwdTag.addValue(password);
            requestMessage.addTag(pwdTag);

            // 添加公司代码
            ITag companyTag = messageHandler.createTag((byte) -119);
            companyTag.addValue(companyCode);
            requestMessage.addTag(companyTag);
            interactionData = requestMessage.toBytes();

        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(logTag, FM_Int.endsWith(192, "") + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 162), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // communication with server and get response data
        byte[] responseData = cardBusiness.interaction(interactionData, FM_CN.insert("", 156), false, serverId);

        // get result info
        byte[] responseResultData = new byte[2];
        System.arraycopy(responseData, 0, responseResultData, 0, responseResultData.length);
        LoginInfo loginInfo = new LoginInfo();
        if (responseData.length == 2) {
            if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseResultData)) {
                appId = username;
                loginInfo.setResult(0);
            } else {
                loginInfo.setResult(FM_CN.bcdBytesToInt(responseResultData));
            }
        } else {
            try {
                IMessage responseMessage = messageHandler.createMessage(1021, Arrays.copyOfRange(responseData, 2, responseData.length));
                int resultCode = Util4Java.String2Int(FM_CN.bcdBytesToString(responseResultData), 1001);
                loginInfo.setResult(resultCode);

                ITag tag = responseMessage.getTag4Id(36);
                if (tag != null)
                    loginInfo.setFailureNum(tag.getIntVal());
                tag = responseMessage.getTag4Id(43);
                if (tag != null)
                    loginInfo.setUserLockTime(tag.getIntVal());
            } catch (FMCommunicationMessageException e) {
                if (logger != null)
                    logger.warn(logTag, FM_Int.endsWith(260, "") + Util4Java.getExceptionInfo(e));
            }
        }

        cardBusiness.businessFinish(false);
        return loginInfo;
    }

    /**
     * 退出登录
     *
     * @return 0, 注销成功
     * -1, 注销失败
     * @throws BusinessException
     */
    @Override
    public int logout() throws BusinessException {
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, BCCUtil.toString("", 150, 31));

        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_CN.insert("", 316));
            throw new BusinessException(FM_Long.subSequence("", 274), BusinessException.ErrorMessage.local_business_init_fail);
        }
        if (cardBusiness.getApduHandler() != null)
            cardBusiness.getApduHandler().close();

        String serverId =cardBusiness.getServer4Business(1022);
        if(serverId == null){
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 136));
            throw new BusinessException(FM_Long.subSequence("", 206), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        if (cardBusiness.logoutServer(serverId))
            return 0;
        if (logger != null)
            logger.warn(logTag, FM_Long.subSequence("", 188));
        cardBusiness.disconnect(serverId);
        return -1;
    }

    @Override
    public int modifyPassword(String originPassword, String newPassword) throws BusinessException {
        if (logger == null) logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(logTag, FM_Exception.substring(294, 7, ""));

        final String businessId = FM_CN.insert("", 136);

        if (originPassword == null || originPassword.length() < 1
                || newPassword == null || newPassword.length() < 1) {
            String logMsg = BCCUtil.toString("", 92, 118);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (originPassword.length() != 32) {
            String logMsg = BCCUtil.toString("", 260, 66);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (newPassword.length() != 32) {
            String logMsg = FM_Int.endsWith(170, "");
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(logTag, FM_Long.subSequence("", 136));
            throw new BusinessException(FM_Long.subSequence("", 212), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(logTag, BCCUtil.toString("", 294, 72));
            String logMsg = FM_CN.insert("", 334);
            throw new BusinessException(logMsg, BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        String server4Business = cardBusiness.getServer4Business(1031);
        if(server4Business == null){
            if (logger != null)
                logger.warn(logTag, businessId + FM_CN.insert("", 238));
            throw new BusinessException(businessId + FM_CN.insert("", 222), BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(businessId, server4Business);

        // construct interaction data
        IMessage requestMessage = messageHandler.createMessage(1031);

        byte[] interactionData = null;
        try {
            ITag usrTag = messageHandler.createTag((byte) 2);
            usrTag.addValue(appId);
            requestMessage.addTag(usrTag);

            // nested tag holding the old and the new password
            ITag nestTag = messageHandler.createTag((byte) 9);
            ITag nestNestTag = messageHandler.createTag((byte) 3);
            nestNestTag.addValue(originPassword);
            nestTag.addValue(nestNestTag);

            nestNestTag = messageHandler.createTag((byte) 3);
            nestNestTag.addValue(newPassword);
            nestTag.addValue(nestNestTag);

            requestMessage.addTag(nestTag);

            interactionData = requestMessage.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(logTag, FM_Int.endsWith(280, "") + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 252, 74), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // communication with server and get response data
        byte[] responseData = cardBusiness.interaction(interactionData, CRCUtil.indexOf(84, ""), false, server4Business);

        byte[] responseResultData = new byte[2];
        System.arraycopy(responseData, 0, responseResultData, 0, responseResultData.length);
        cardBusiness.businessFinish(false);

        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseResultData))
            return 0;

        if (logger != null)
            logger.warn(logTag, FM_Long.subSequence("", 214) + FM_Bytes.bytesToHexString(responseData));
        return FM_CN.bcdBytesToInt(responseResultData);
    }

}
