/*
 * Bridges the NFC client SDK's ApduExternalHandler to the Bluetooth APDU channel. handle sends
 * each command through ApduUtil.sendSingleApdu as a hex string and turns the hex reply back into
 * bytes. One instance is created lazily and shared through getInstance, and the connection
 * callbacks only log and return fixed values.
 */
package com.garbebex.sharkey.mvp.biz.shanghai;

import android.content.Context;

import cn.com.melrevik.nfcos.communication.external.ApduExternalHandler;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.utils.HexSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @see ApduExternalHandler
 */
public class BLEApduExternalHandlerImpl extends ApduExternalHandler {
  private static final Logger LOGGER = LoggerFactory.getLogger(BLEApduExternalHandlerImpl.class.getSimpleName());
  private static BLEApduExternalHandlerImpl bleApduExternalHandlerImpl = null;

  public static BLEApduExternalHandlerImpl getInstance(Context context) {
    // The instance is created on the first call; later calls return the same object.
    if (null == bleApduExternalHandlerImpl) {
      bleApduExternalHandlerImpl = new BLEApduExternalHandlerImpl();
    }

    return bleApduExternalHandlerImpl;
  }

  /**
   * Private, so instances come only from getInstance.
   */
  private BLEApduExternalHandlerImpl() {

  }

  @Override
  public void disConnect() {
    LOGGER.debug("复旦微SDK开始调用disConnect接口,关闭通道,do nothing");
  }

  @Override
  public boolean connect() {
    LOGGER.debug("复旦微SDK开始调用connect接口,打开通道,do nothing");
    return true;
  }

  @Override
  public boolean isConnect() {
    LOGGER.debug("复旦微sdk开始调用isConnect接口,do nothing");
    return false;
  }

  /**
   * send APDU command handle function here,and receive response byte array
   * synchronously
   * 
   * @param transData the apdu command transform to byte array
   * @return response byte array, return null if no response.
   */
  @Override
  public byte[] handle(byte[] transData) {
    LOGGER.info("复旦微sdk开始调用handle接口,发送apdu指令");
    String responseData = ApduUtil.sendSingleApdu(HexSupport.toHexFromBytes(transData));	 
    // Null or empty hex replies become null, which the contract above defines as no response.
    if (null != responseData && 0 != responseData.length()) {
      return HexSupport.toBytesFromHex(responseData);
    }
    return null;
  }
}
