/*
 * Queries a card's face ID through the NFC client SDK, with APDU traffic routed through the
 * handler given to the constructor.
 */
package com.garbebex.sharkey.mvp.biz.shanghai;

import cn.com.melrevik.nfcos.client.libs.watchdata.NfcosClientManager;
import cn.com.melrevik.nfcos.client.libs.watchdata.NfcosClientManagerFactory;
import cn.com.melrevik.nfcos.communication.external.ApduExternalHandler;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuDanService {
  private static final Logger LOGGER = LoggerFactory.getLogger(FuDanService.class.getSimpleName());
  private NfcosClientManager clientManager = null;

  public FuDanService(ApduExternalHandler apduExternalHandler) {
    clientManager = NfcosClientManagerFactory.getNfcosClientManager();
    // If the factory yields no manager, the handler is not attached and getFaceId later returns
    // null.
    if (null != clientManager) {
      clientManager.setApduExternalHandler(apduExternalHandler);
    }
  }

  /**
   * 获取卡号
   */
  public String getFaceId() {
    String faceId = null;
    LOGGER.debug("调用复旦微getAppNo接口查询上海卡片卡号");
    if (null != clientManager) {
      try {
        // Requests the face ID for the CARD_APP_TYPE_SH_TOUR card application.
        faceId = clientManager.getFaceID(EnumCardAppType.CARD_APP_TYPE_SH_TOUR);
      } catch (BusinessException e) {
        // A BusinessException is logged with its error id and description and reported to the
        // caller as null.
        LOGGER.error("查询卡号额异常:id={},desc={},", e.getErrorMsg().getId(), e.getErrorMsg().getDesc());
        return null;
      }
      LOGGER.debug("***** fudan appno hex value=  " + faceId);
    }
    return faceId;
  }
}
