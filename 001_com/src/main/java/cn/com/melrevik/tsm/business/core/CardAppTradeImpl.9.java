package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {

  /**
   * 日志输出模块
   */
  public FMLog logger = null;

  /**
   * 日志输出模块 - 类标签
   */
  private final String logTag = CardAppTradeImpl.class.getName();

  /**
   * 记录业务处理句柄
   */
  private CardBusinessBasic cardBusiness;
  
    @Override
    public CardAppInfo getCardAppInfo(int flag, EnumCardAppType appType)   throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, FM_Exception.substring(110, 50, ""));
        }
        CardAppInfo appInfo = new CardAppInfo();
        
        appInfo.setTitle(FM_Int.endsWith(162, ""));
        
        CardManager cardMgr = CardManagerFactory.instance().getCardManager(appType);
        if(cardMgr ==null){
        	/*无需抛出异常*/
        	if(logger != null) {
              logger.warn(logTag, FM_Exception.substring(336, 117, ""));
            }
            return appInfo;
        }
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.warn(logTag, FM_Exception.substring(176, 9, ""));
          }
          cardBusiness.throwExceptionAndClose(FM_Int.endsWith(346, ""),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
          if(logger != null) {
            logger.warn(logTag, CRCUtil.indexOf(228, ""));
          }
          cardBusiness.throwExceptionAndClose(FM_Int.endsWith(178, ""),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          apduHandler.connect();
        }
        // Set APDU handler
        cardMgr.setApduHandler(apduHandler);
        
        if((flag & 1) !=0) {
            String faceId = cardMgr.getFaceID();
            appInfo.setFaceId(faceId);
             //获取应用号
            appInfo.setCardAppNo(cardMgr.getAppNo());
        }
        
        if((flag & 2)!=0) {
            //余额
            appInfo.setBalance(cardMgr.queryBalance());
        }
          
        if((flag & 4)!=0) {
            //记录
            List<CardAppRecord> list = cardMgr.readAppRecords();
            for(CardAppRecord item : list){
                appInfo.addRecord(item);
            }
        }
          
        if((flag & 8)!=0) {
            // 获取是否锁定的信息
            boolean bLock = cardMgr.isLock4Consume();
            appInfo.setAppClose(bLock);
        }
        
        if((flag&0x10)!=0){
        	/*获取MOC*/
        	appInfo.setMoc(cardMgr.getMOC());
        }
        
        if((flag&0x20)!=0){
        	appInfo.setTime4Validity(cardMgr.getTime4Validity());
        }
        
        apduHandler.close();
        if(logger != null) {
          logger.info(logTag, FM_Exception.substring(214, 80, ""));
        }
        
        return appInfo;
    }

    @Override
    public List<CardAppRecord> getCardAppRecords(EnumCardAppType appType)  throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, FM_Int.endsWith(150, ""));
        }
        
        final String ERROR_HEAD = BCCUtil.toString("", 26, 79);
        
        CardManager cardMgr = CardManagerFactory.instance().getCardManager(appType);
        if(cardMgr ==null){
        	/*无需抛出异常*/
        	if(logger != null) {
              logger.warn(logTag, ERROR_HEAD + CRCUtil.indexOf(208, ""));
            }
            return null;
        }
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.error(logTag, ERROR_HEAD + FM_Exception.substring(24, 43, ""));
          }
          cardBusiness.throwExceptionAndClose(ERROR_HEAD + BCCUtil.toString("", 160, 69),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
              if(logger != null) {
                logger.error(logTag, ERROR_HEAD + FM_Long.subSequence("", 196));
              }
              cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Long.subSequence("", 132),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          boolean bConnectSucc = apduHandler.connect();
          if(!bConnectSucc) {
            if(logger != null) {
                logger.error(logTag, ERROR_HEAD + CRCUtil.indexOf(234, ""));
            }
            cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Exception.substring(100, 9, ""),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        cardMgr.setApduHandler(apduHandler);
        // 获取记录内容
        List<CardAppRecord> recordLst = null;
        try {
            recordLst = cardMgr.readAppRecords();
        } catch(BusinessException ex) {
              if(logger != null) {
                  logger.error(logTag, ERROR_HEAD + FM_Long.subSequence("", 136));
              }
              cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Exception.substring(254, 82, ""),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        
        // 断开设备连接
        apduHandler.close();
        return recordLst;
    }

    @Override
    public EnumCardAppType getCardAppType() throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, FM_Long.subSequence("", 126));
        }
        final String ERROR_HEAD = CRCUtil.indexOf(182, "");
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.error(logTag, ERROR_HEAD + CRCUtil.indexOf(270, ""));
          }
          cardBusiness.throwExceptionAndClose(ERROR_HEAD +FM_Long.subSequence("", 154),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
          if(logger != null) {
                logger.error(logTag, ERROR_HEAD + BCCUtil.toString("", 126, 104));
            }
            cardBusiness.throwExceptionAndClose(ERROR_HEAD + CRCUtil.indexOf(200, ""),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          boolean bConnectSucc = apduHandler.connect();
          if(!bConnectSucc) {
            if(logger != null) {
                logger.error(logTag, ERROR_HEAD + FM_Int.endsWith(158, ""));
            }
            cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Long.subSequence("", 276),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        CardManagerFactory.instance().setApduHandler(apduHandler);
        // 获取卡片类型
        EnumCardAppType appType = null;
        try {
          appType = CardManagerFactory.instance().getCardAppType();
        } catch(BusinessException ex) {
          if(logger != null) {
              logger.error(logTag, ERROR_HEAD + FM_Exception.substring(98, 116, ""));
          }
          cardBusiness.throwExceptionAndClose(ERROR_HEAD + FM_Long.subSequence("", 266),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        // 断开设备连接
        apduHandler.close();
        return appType;
    }

    @Override
    public String getFaceID(EnumCardAppType appType) throws BusinessException {
        if(logger == null) {
          logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
          logger.info(logTag, BCCUtil.toString("", 306, 2));
        }
        
        CardManager cardMgr = CardManagerFactory.instance().getCardManager(appType);
        if(cardMgr ==null){
        	/*无需抛出异常*/
        	if(logger != null) {
              logger.warn(logTag, FM_CN.insert("", 164));
            }
            return null;
        }
        
        // 获取apdu句柄
        ApduHandler apduHandler =  cardBusiness.getApduHandler();
        if(apduHandler == null) {
          if(logger != null) {
            logger.error(logTag, CRCUtil.indexOf(252, ""));
          }
          cardBusiness.throwExceptionAndClose(FM_CN.insert("", 178),BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }
        // 判断其是否已连接卡片
        if(apduHandler.isConnect()) {
              if(logger != null) {
                logger.error(logTag, FM_Exception.substring(84, 102, ""));
              }
              cardBusiness.throwExceptionAndClose(BCCUtil.toString("", 112, 94),BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
          // 连接设备
          boolean bConnectSucc = apduHandler.connect();
          if(!bConnectSucc) {
            if(logger != null) {
                logger.error(logTag, FM_Exception.substring(274, 125, ""));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.indexOf(270, ""),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
          }
        }
        // Set APDU handler
        cardMgr.setApduHandler(apduHandler);
        
        // 获取内容
        String faceID = null;
        try {
            faceID = cardMgr.getFaceID();
        } catch(BusinessException ex) {
          if(logger != null) {
              logger.error(logTag, BCCUtil.toString("", 194, 26));
          }
          cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 116),BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        }
        
        // 断开设备连接
        apduHandler.close();
        return faceID;
    }
  
}
