package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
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
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade {

	private CardBusinessBasic cardBusiness;
	
    public FMLog logger = null;
    
    private final String logTag = CardAppTradeImpl.class.getName();
    
    @Override
	public int doUnsolvedOrder(byte[] orderNoPlatform,
			byte[] response4Script) throws BusinessException {
    	
    	if(logger != null){
    		logger.warn(logTag, FM_Long.subSequence("", 254) );
    	}
    	
		String traceId = FM_CN.insert("", 110);
    	
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        
        if (logger != null) {
            logger.info(logTag, FM_Int.endsWith(248, "") );
        }
        
        if( cardBusiness == null ){
        	
            //log
            if (logger != null) {
                logger.warn(logTag, BCCUtil.toString("", 352, 85) );
            }
            //业务基础对象未初始化
            throw new BusinessException(FM_CN.insert("", 164),
                    BusinessException.ErrorMessage.local_business_init_fail);
        	
        }
        
        /*
         * 检查报文处理器是否可用
         */
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 120) );
            }

            throw new BusinessException(
                    FM_Int.endsWith(
                            132, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.warn(logTag, FM_Long.subSequence("", 138) );
            }

            throw new BusinessException(BCCUtil.toString(
                    "", 292, 92),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null);
        }
        
        /*
         * APDU执行器已连接时视为忙，否则建立连接
         */
        if (apduHandler.isConnect()) {
            //log
            if (logger != null) {
                logger.error(logTag, BCCUtil.toString("", 140, 126) );
            }
            //APDU执行器忙
            cardBusiness.throwExceptionAndClose(FM_CN.insert("", 330),
                    ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                //log
                if (logger != null) {
                    logger.error(logTag, FM_Int.endsWith(202, "") );
                }
                //链接APDU执行器异常
                cardBusiness.throwExceptionAndClose(
                        FM_Int.endsWith(204, ""),
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        
        /*
         * 查询处理该业务的服务器
         */
        String server4Business = cardBusiness.getServer4Business(3021);
        if (server4Business == null) {
            //log
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(String.valueOf(traceId)).append(
                    FM_Exception.substring(278, 100, "")).toString());
            }
            throw new BusinessException(
                    new StringBuilder(
                            String.valueOf(traceId)).append(
                       FM_Exception.substring(212, 94, "")).toString(),
                            BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        
        cardBusiness.businessReady(traceId, server4Business);
        /*
         * 构造上送平台的报文数据
         */
        byte[] request = null;
        IMessage reqMessage = messageHandler.createMessage(3021);
        try {
            ITag tmpTag = messageHandler.createTag((byte) 0x11);
            tmpTag.addValue(orderNoPlatform);
            reqMessage.addTag(tmpTag);
            request = reqMessage.toBytes();
        } catch (FMCommunicationMessageException e) {
            //log
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(FM_Int.endsWith(
                        260, "")).append(
                        Util4Java.getExceptionInfo(e)).toString() );
            }
            //报文处理失败
            cardBusiness.throwExceptionAndClose(
                    FM_Exception.substring(124, 70, ""), ErrorMessage.local_message_message_handle_exception,
                    true);
        }
        
        byte[] response = cardBusiness.interaction(
        		request,
        		FM_Long.subSequence("", 44),
                true, server4Business);
        
        byte[] retCode = null;
        retCode = Arrays.copyOf(response, 2);
        
        IMessage scriptReqMessage = null;  //echo mssage for server
        ApduReponseList apduReponseList = null;
        boolean type = false;
        
        while (Arrays.equals(
        		Constants.RespCodeonse4Platform.CARD_REQUEST, retCode)) {
        	
            ApduRequestList apduRequestList = new ApduRequestList();
            ITag biz_serial_no = null;
            ITag script_data = null;
            try {
            	
                IMessage scriptRspMessage = messageHandler.createMessage(response);
                biz_serial_no = scriptRspMessage.getTag4Id(-96);
                script_data = scriptRspMessage.getTag4Id(-95);
                
                ITag tmpTag =  scriptRspMessage.getTag4Id(-90);
                
                ITag tmpTag2 = scriptRspMessage.getTag4Id(-89);
                
                scriptReqMessage = messageHandler
                        .createMessage(9001);
                scriptReqMessage.addTag(tmpTag);
                scriptReqMessage.addTag(tmpTag2);
            } catch (FMCommunicationMessageException e) {
            	
                if (logger != null) {
                    logger.warn(
                    		
                    		FM_Exception.substring(196, 71, ""),
                    		new StringBuilder(
                                    String.valueOf(traceId)).append(
                                    FM_Long.subSequence("", 122)).append(
                                    Util4Java.getExceptionInfo(e)).toString());
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Long.subSequence("", 242),
                        ErrorMessage.local_message_command_data_invaild, true);
            }
            
            try {
            	
                if (biz_serial_no != null)
                    type = false;
                else
                    biz_serial_no = null;
                
                if (script_data != null)
                    type = true;
                else
                    script_data = biz_serial_no;
                
                apduRequestList.fromTag(script_data);
            } catch (FMCommunicationMessageException e) {
            	
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(BCCUtil.toString("", 150, 55)).append(
                            Util4Java.getExceptionInfo(e)).toString());
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Exception.substring(276, 19, ""),
                        ErrorMessage.local_communication_invalid_response, true);
                
            } catch (FMScriptHandleException e) {
            	
                if (logger != null) {
                    logger.warn(logTag, new StringBuilder(
                            FM_Exception.substring(174, 74, "")).append(
                            Util4Java.getExceptionInfo(e)).toString());
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Long.subSequence("", 70),
                        ErrorMessage.local_communication_invalid_response, true);
            }
            
            try {
                /*
                 * 获取到了服务器端返回的数据，启动执行脚本 将脚本执行结果 填充到scriptReqMessage中，再次请求
                 * 如果还有请求指令，继续本过程
                 */
            	apduReponseList = cardBusiness.getScriptHandler().execute(
            			apduRequestList);
            	
            } catch (FMScriptHandleException e) {
            	
                if (logger != null) {
                    logger.warn(logTag, FM_Long.subSequence("", 124) );
                }
                
                if (e != null && FMScriptHandleException.ScriptHandleExceptionType.STOPED == e
                        .getType()) {
                    cardBusiness.throwExceptionAndClose(
                            FM_CN.insert("", 292),
                            ErrorMessage.local_business_cancel, true);
                } else {
                    cardBusiness.throwExceptionAndClose(
                            CRCUtil.indexOf(316, ""),
                            ErrorMessage.local_message_apdu_execute_exception,
                            true);
                }
            }
            
            /*
             * 当执行脚本返回值 为null或者返回值无，代表执行失败
             */
            if (apduReponseList == null || apduReponseList.size() < 1) {
                if (logger != null) {
                    logger.warn(logTag, CRCUtil.indexOf(130, "") );
                }
                cardBusiness.throwExceptionAndClose(
                        FM_Int.endsWith(122, ""),
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
            
            byte[] byte4Server = null;
            try {
            	
                if (!type) {
                    scriptReqMessage.addTag(apduReponseList.toTag4A2());
                } else {
                    scriptReqMessage.addTag(apduReponseList.toTag4A3());
                }
                
                byte4Server = scriptReqMessage.toBytes();
                
            } catch (FMCommunicationMessageException e) {
            	
                if (logger != null) {
                    logger.warn(
                            logTag,
                            FM_Int.endsWith(264, ""));
                }
                cardBusiness.throwExceptionAndClose(
                        FM_CN.insert("", 206),
                        ErrorMessage.local_message_message_handle_exception, true);
            }
            
            if (logger != null) {
                logger.debug(logTag, new StringBuilder(
                        FM_Long.subSequence("", 202)).append(
                        FM_Bytes.bytesToHexString(byte4Server)).toString());
            }
            
            if (logger != null) {
                logger.debug(
                        logTag,
                        FM_Exception.substring(112, 52, ""));
            }
            
            response = cardBusiness.interaction(byte4Server, traceId, true, server4Business);
            retCode = Arrays.copyOf(response, 2);
        }
        cardBusiness.businessFinish(true);
        /*
         * 只有当retCode为SUCESS的时候才算成功
         */
        int retVal = 0;
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(BCCUtil.toString("", 120, 99)).append(
                        FM_Bytes.bytesToHexString(response)).toString());
            }
            retVal = FM_CN.bcdBytesToInt(retCode);
        }
        return retVal;
	}
	
    @Override
	public byte[] getAppNo(EnumCardAppType cardAppType) throws BusinessException{

    	byte[] retVal = null;
    	
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, FM_Exception.substring(246, 40, "") );
        }
        
        CardManager cardManager = CardManagerFactory
        		.instance().getCardManager(cardAppType);
        
        if (cardManager == null) {
            //日志
            if (logger != null) {
                logger.warn(logTag, FM_CN.insert("", 186) );
            }
            
        } else {
        	
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                //日志
                if (logger != null) {
                    logger.error(logTag, CRCUtil.indexOf(
                            134, "") );
                }
                //APDU执行器不可用
                cardBusiness.throwExceptionAndClose(
                        FM_CN.insert("", 166 ), 
                        ErrorMessage.local_business_apdu_handler_null, false);
            }
            if (apduHandler.isConnect()) {
                //日志
                if (logger != null) {
                    logger.error(logTag, FM_CN.insert("", 326) );
                }
                //APDU执行器忙
                cardBusiness.throwExceptionAndClose(
                        FM_Int.endsWith(182, "") , 
                        ErrorMessage.local_business_apdu_handler_busying, false);

            }else {
                if (!apduHandler.connect()) {
                    //日志
                    if (logger != null) {
                        logger.error(logTag, BCCUtil.toString("", 178, 13) );
                    }
                    //链接APDU执行器异常
                    cardBusiness.throwExceptionAndClose(
                            BCCUtil.toString("", 206, 98), 
                            ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            
            cardManager.setApduHandler(apduHandler);
            
            try {
                retVal = cardManager.getAppNo();
            } catch (BusinessException e) {
            	
                if (logger != null) {
                    logger.error(logTag, CRCUtil.indexOf(50, ""));
                }
                
                cardBusiness.throwExceptionAndClose(
                        FM_Long.subSequence("", 284), 
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
            apduHandler.close();
        }
        return retVal;
    }
    

    @Override
    public Integer getBalance(EnumCardAppType cardAppType) throws BusinessException {
    	
    	Integer retVal = null;
    	
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }

        if (logger != null) {
            logger.info(logTag, BCCUtil.toString("", 302, 86) );
        }
        
        String traceId = FM_Int.endsWith(180, "");

        CardManager cardManager = CardManagerFactory
        		.instance().getCardManager(cardAppType);
        
        if (cardManager == null) {
            //日志
            if (logger != null) {
                logger.warn(logTag, new StringBuilder(
                        String.valueOf(traceId)).append(
                        FM_Int.endsWith(42, ""))
                        .toString());
            }
        } else {
        	
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (apduHandler == null) {
                //日志
                if (logger != null) {
                    logger.error(logTag, new StringBuilder(
                            String.valueOf(traceId)).append(
                            CRCUtil.indexOf(84, "")).toString());
                }
                //APDU执行器不可用
                cardBusiness.throwExceptionAndClose(
                        new StringBuilder(String.valueOf(traceId)).append(
                                CRCUtil.indexOf(238, "")).toString(),
                        ErrorMessage.local_business_apdu_handler_null, false);
            }
            if (apduHandler.isConnect()) {
                //日志
                if (logger != null) {
                    logger.error(logTag, new StringBuilder(
                            String.valueOf(traceId)).append(
                            BCCUtil.toString("", 240, 96)).toString());
                }
                //APDU执行器忙
                cardBusiness.throwExceptionAndClose(
                        new StringBuilder(String.valueOf(traceId)).append(
                                FM_Int.endsWith(208, "")).toString(),
                        ErrorMessage.local_business_apdu_handler_busying, false);

            } else {
                if (!apduHandler.connect()) {
                    //日志
                    if (logger != null) {
                        logger.error(logTag, new StringBuilder(
                                String.valueOf(traceId)).append(
                                FM_Int.endsWith(162, "")).toString());
                    }
                    //链接APDU执行器异常
                    cardBusiness.throwExceptionAndClose(
                            new StringBuilder(String.valueOf(traceId)).append(
                                    FM_CN.insert("", 292)).toString(),
                            ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }
            cardManager.setApduHandler(apduHandler);
            
            try {
                retVal = cardManager.queryBalance();
            } catch (BusinessException e) {
            	
                if (logger != null) {
                    logger.error(logTag, new StringBuilder(
                            String.valueOf(traceId)).append(
                            BCCUtil.toString("", 240, 75)).toString());
                }
                
                cardBusiness.throwExceptionAndClose(
                        new StringBuilder(String.valueOf(traceId)).append(
                                FM_Int.endsWith(112, "")).toString(),
                        ErrorMessage.local_message_apdu_execute_exception, true);
            }
            apduHandler.close();
        }
        return retVal;
    }
}
