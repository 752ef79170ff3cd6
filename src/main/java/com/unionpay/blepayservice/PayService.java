/*
 * Bound service exposing IBLEService to clients. Its single LocalBinder creates one WdBleFunc and
 * a ChannelBinder around it, and gives that binder back to the WdBleFunc, so both objects refer to
 * each other. Most calls pass straight to WdBleFunc. getBTCInfo and getCPLCInfo first look in
 * SeInfoStore under the connected device's MAC. They query the device only on a cache miss and
 * store any non-blank answer for later calls.
 */
package com.unionpay.blepayservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayService extends Service {

    private static final String TAG = "PayService";

    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Built once with the service object, so every onBind returns this same binder and all clients
     * share one WdBleFunc.
     */
    private final IBinder mBinder = new LocalBinder();

    private WdBleFunc wdBleFunc;

    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.info(TAG + " - onBind, enter");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOGGER.info(TAG + " - onUnbind, enter");
        return super.onUnbind(intent);
    }

    /**
     * 内部Binder类
     */
    private class LocalBinder extends IBLEService.Stub {

        private LocalBinder() {
            // Assigns the outer service's field, which every LocalBinder method then checks.
            wdBleFunc = new WdBleFunc();
            ChannelBinder channelBinder = new ChannelBinder(wdBleFunc);
            // The ChannelBinder is handed back so WdBleFunc can reach it as its command transport.
            wdBleFunc.setCmdTrans(channelBinder);
        }

        @Override
        public String bleSEStatus() throws RemoteException {
            LOGGER.info(TAG + " - LocalBinder, bleSEStatus: enter");
            if (null != wdBleFunc) {
                return wdBleFunc.local_bleSEStatus();
            } else {
                LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
            }
            // "0000" is the status returned when no WdBleFunc exists.
            return "0000";
        }

        @Override
        public String getBTCInfo() throws RemoteException {
            // Returns "" when no device MAC is known, without asking the device. Returns a cached
            // non-blank value when there is one. Otherwise it queries the device. Returns null
            // only when wdBleFunc is null.
            LOGGER.info(TAG + " - LocalBinder, getBTCInfo: enter");
            if (null != wdBleFunc) {
                String macAddr = wdBleFunc.getDevMac();
                if (StringUtils.isNotBlank(macAddr)) {
                    String btc = SeInfoStore.getInstance().getBtcInfo(macAddr);
                    if (StringUtils.isNotBlank(btc)) {
                        LOGGER.debug("getBTCInfo from sp!");
                        return btc;
                    }
                } else {
                    LOGGER.warn("btcInfo not conn dev!");
                    return "";
                }

                // Reached only with a non-blank macAddr, because the blank case already returned.
                String btc = wdBleFunc.local_getBTCInfo();
                if (StringUtils.isBlank(btc)) {
                    btc = "";
                } else {
                    // A failed save is only logged; the fetched value is still returned and will
                    // be fetched again next time.
                    if (SeInfoStore.getInstance().saveBtcInfo(macAddr, btc)) {
                        LOGGER.debug("save btcInfo info succ!");
                    } else {
                        LOGGER.warn("save btcInfo info error!");
                    }
                }
                return btc;
            } else {
                LOGGER.warn(TAG + " - LocalBinder, Failed to get svr!");
            }
            return null;
        }

        @Override
        public String getCPLCInfo() throws RemoteException {
            LOGGER.info(TAG + " - LocalBinder, getCPLCInfo: enter");

            // Follows the same cache-then-device order as getBTCInfo: "" with no MAC, cached value
            // if present, otherwise a device query whose non-blank result is stored.
            if (null != wdBleFunc) {
                String macAddr = wdBleFunc.getDevMac();
                if (StringUtils.isNotBlank(macAddr)) {
                    String cplc = SeInfoStore.getInstance().getCplc(macAddr);
                    if (StringUtils.isNotBlank(cplc)) {
                        LOGGER.debug("get cplc info from sp!");
                        return cplc;
                    }
                } else {
                    LOGGER.warn("get cplc info not conn dev!");
                    return "";
                }

                String cplc = wdBleFunc.local_getCPLCInfo();
                if (StringUtils.isBlank(cplc)) {
                    cplc = "";
                } else {
                    if (StringUtils.isNotBlank(macAddr)) {
                        if (SeInfoStore.getInstance().saveCplc(macAddr, cplc)) {
                            LOGGER.debug("save cplc info succ!");
                        } else {
                            LOGGER.warn("save cplc info error!");
                        }
                    }
                }
                return cplc;
            } else {
                LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
            }
            return null;
        }

        @Override
        public int init() throws RemoteException {
            LOGGER.info(TAG + " - LocalBinder, init: enter");
            if (null != wdBleFunc) {
                // Returns local_init's result directly; -1 means there was no WdBleFunc.
                return wdBleFunc.local_init();
            } else {
                LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
            }
            return -1;
        }

        @Override
        public Channel openLogicChannel(byte[] AID) throws RemoteException {
            LOGGER.info(TAG + " - LocalBinder, openLogicalChannel: enter");
            if (null != wdBleFunc) {
                // The AID bytes are passed on unchanged; null is returned when there is no
                // WdBleFunc.
                return wdBleFunc.local_openLogicChannel(AID);
            } else {
                LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");

            }
            return null;
        }

        @Override
        public int closeLogicChannel(int channelNumber) throws RemoteException {
	        LOGGER.info(TAG + " - LocalBinder, closeLogicChannel: enter");
            if (null != wdBleFunc) {
                // The channel number is forwarded as given; -1 means there was no WdBleFunc.
                return wdBleFunc.local_closeLogicChannel(channelNumber);
            } else {
                LOGGER.warn(TAG + " - LocalBinder, failed to get svr!");
            }

            return -1;
        }
    }

}
