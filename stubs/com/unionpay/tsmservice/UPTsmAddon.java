/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.unionpay.tsmservice.data.AppUniteApplyRecord;
import com.unionpay.tsmservice.data.CardTypeListItem;
import com.unionpay.tsmservice.data.CheckBinCodeInfo;
import com.unionpay.tsmservice.data.SmsAuthCode;
import com.unionpay.tsmservice.data.UniteAppDetail;
import com.unionpay.tsmservice.data.UpdateInfo;
import com.unionpay.tsmservice.request.CheckBinRequestParams;
import com.unionpay.tsmservice.request.GetActiveCodeRequestParams;
import com.unionpay.tsmservice.request.GetUniteAppListRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.OpenUniteCardApplyActivityWithRiskInfoRequestParams;
import com.unionpay.tsmservice.request.UniteAppDeleteRequestParams;
import com.unionpay.tsmservice.request.UniteAppDownloadRequestParams;
import com.unionpay.tsmservice.request.UniteCardActiveRequestParams;
import com.unionpay.tsmservice.result.CheckBinCodeResult;
import com.unionpay.tsmservice.result.GetActivityUniteApplyResult;
import com.unionpay.tsmservice.result.GetDefaultCardResult;
import com.unionpay.tsmservice.result.GetSMSAuthCodeResult;
import com.unionpay.tsmservice.result.GetSupportedCardTypeListResult;
import com.unionpay.tsmservice.result.GetUniteAppListResult;
import com.unionpay.tsmservice.result.InitResult;
import com.unionpay.tsmservice.result.UniteCardActiveResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

/**
 * The wallet service, kept in memory: the banks it serves by card BIN, the cards applied for
 * (mPanId, status "03" applied, "02" downloaded, "01" active), the default card, and the SMS
 * activation code it last issued for each card (written to its log, where a user reads it).
 * Each call answers through its callback at once and returns 0.
 */
public class UPTsmAddon {

    private static final Logger LOG = Logger.getLogger("UPTsmAddon");
    private static final String SUCC = "SUCC__SUCC";
    private static final String[][] BANKS = {
            {"622202", "ICBC", "01"}, {"622848", "ABC", "01"}, {"621700", "CCB", "01"}, {"625802", "CMB", "02"}};
    private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor();
    private static UPTsmAddon instance;

    private final List<UPTsmConnectionListener> listeners = new ArrayList<>();
    private final Map<String, UniteAppDetail> cards = new LinkedHashMap<>();
    private final Map<String, String> activeCodes = new LinkedHashMap<>();
    private final Random random = new Random();
    private boolean connected;
    private String defaultCard;

    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }

    /**
     * This stub ignores the context; the real SDK's getInstance takes it because the add-on
     * reaches the wallet's remote service through Android service binding, which needs a Context.
     */
    public static synchronized UPTsmAddon getInstance(Context context) {
        if (instance == null) {
            instance = new UPTsmAddon();
        }
        return instance;
    }

    public void addConnectionListener(UPTsmConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Here binding succeeds at once and every listener's onTsmConnected runs on the calling thread
     * before bind returns; with a real Android bound service the connection arrives later through
     * the listener, so callers should wait for onTsmConnected before sending requests.
     */
    public boolean bind() {
        connected = true;
        for (UPTsmConnectionListener listener : listeners) {
            listener.onTsmConnected();
        }
        return true;
    }

    public void unbind() throws RemoteException {
        connected = false;
        for (UPTsmConnectionListener listener : listeners) {
            listener.onTsmDisconnected();
        }
    }

    public int init(InitRequestParams request, ITsmCallback callback) throws RemoteException {
        UpdateInfo info = new UpdateInfo();
        info.setType("0");
        InitResult result = new InitResult();
        result.setUpdateInfo(info);
        return answer(callback, result);
    }

    public int checkBinCode(CheckBinRequestParams request, ITsmCallback callback) throws RemoteException {
        String[] bank = bankOf(request.getSPan());
        if (bank == null) {
            return fail(callback, "CHECK_BIN_FAIL", "card not supported");
        }
        CheckBinCodeInfo info = new CheckBinCodeInfo();
        info.setBankName(bank[1]);
        info.setCardType(bank[2]);
        info.setTCUrl("about:blank");
        info.setIssuerUrl(bank[1]);
        CheckBinCodeResult result = new CheckBinCodeResult();
        result.setCheckBinCodeInfo(info);
        return answer(callback, result);
    }

    public int openUniteCardApplyActivity(OpenUniteCardApplyActivityWithRiskInfoRequestParams request, Context context,
                                          ITsmCallback callback) throws RemoteException {
        String pan = request.getSpan();
        String[] bank = bankOf(pan);
        if (bank == null) {
            return fail(callback, "APPLY_FAIL", "card not supported");
        }
        UniteAppDetail card = new UniteAppDetail();
        card.setMPanId(String.valueOf(100000 + cards.size() + random.nextInt(800000)));
        card.setAppID("A0000003330101" + String.format("%02d", cards.size() + 1));
        card.setAppName(bank[1] + " UnionPay");
        card.setAppProviderName(bank[1]);
        card.setCardType(bank[2]);
        card.setLastDigits(pan.substring(pan.length() - 4));
        card.setStatus("03");
        card.setMPan("6" + card.getMPanId());
        card.setSPan(card.getLastDigits());
        cards.put(card.getMPanId(), card);
        AppUniteApplyRecord record = new AppUniteApplyRecord();
        record.setMPanId(card.getMPanId());
        record.setAppId(card.getAppID());
        record.setMPan("6" + card.getMPanId());
        record.setSPan(card.getLastDigits());
        record.setResult("1");
        record.setIDVMethod("OTPSMS");
        GetActivityUniteApplyResult result = new GetActivityUniteApplyResult();
        result.setApplyResult(record);
        return answer(callback, result);
    }

    public int UniteAppDownload(UniteAppDownloadRequestParams request, ITsmCallback callback,
                                ITsmProgressCallback progress) throws RemoteException {
        UniteAppDetail card = cards.get(request.getMPanId());
        if (card == null) {
            return fail(callback, "NO_CARD", "no such card");
        }
        for (int p = 0; p <= 100; p += 50) {
            progress.onProgress(p);
        }
        card.setStatus("02");
        return answer(callback, null);
    }

    public int getUniteAppList(GetUniteAppListRequestParams request, ITsmCallback callback) throws RemoteException {
        GetUniteAppListResult result = new GetUniteAppListResult();
        result.setAppList(cards.values().toArray(new UniteAppDetail[0]));
        return answer(callback, result);
    }

    public int uniteAppDelete(UniteAppDeleteRequestParams request, ITsmCallback callback,
                              ITsmProgressCallback progress) throws RemoteException {
        UniteAppDetail card = cards.remove(request.getMPanId());
        if (card == null) {
            return fail(callback, "NO_CARD", "no such card");
        }
        progress.onProgress(100);
        if (card.getAppID().equals(defaultCard)) {
            defaultCard = null;
        }
        return answer(callback, null);
    }

    public int setDefaultCard(String appAid, ITsmCallback callback) throws RemoteException {
        for (UniteAppDetail card : cards.values()) {
            if (card.getAppID().equals(appAid)) {
                defaultCard = appAid;
                return answer(callback, null);
            }
        }
        return fail(callback, "NO_CARD", "no such card");
    }

    public int getDefaultCard(ITsmCallback callback) throws RemoteException {
        GetDefaultCardResult result = new GetDefaultCardResult();
        result.setDefaultCard(defaultCard);
        return answer(callback, result);
    }

    public int getActiveCode(GetActiveCodeRequestParams request, ITsmCallback callback) throws RemoteException {
        if (!cards.containsKey(request.getMPanId())) {
            return fail(callback, "NO_CARD", "no such card");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        activeCodes.put(request.getMPanId(), code);
        LOG.info("SMS activation code for card " + request.getMPanId() + ": " + code);
        SmsAuthCode sms = new SmsAuthCode();
        sms.setExpireNote("300");
        GetSMSAuthCodeResult result = new GetSMSAuthCodeResult();
        result.setSmsAuthCode(sms);
        return answer(callback, result);
    }

    public int uniteCardActive(UniteCardActiveRequestParams request, ITsmCallback callback) throws RemoteException {
        String code = activeCodes.get(request.getMPanId());
        if (code == null || !code.equals(request.getActiveCode())) {
            return fail(callback, "ACTIVE_CODE_ERROR", "wrong activation code");
        }
        activeCodes.remove(request.getMPanId());
        cards.get(request.getMPanId()).setStatus("01");
        UniteCardActiveResult result = new UniteCardActiveResult();
        result.setActiveResult("1");
        return answer(callback, result);
    }

    public int getSupportedCardTypeList(ITsmCallback callback) throws RemoteException {
        CardTypeListItem[] items = new CardTypeListItem[BANKS.length];
        for (int i = 0; i < BANKS.length; i++) {
            items[i] = new CardTypeListItem();
            items[i].setBankName(BANKS[i][1]);
            items[i].setCardType(BANKS[i][2]);
        }
        GetSupportedCardTypeListResult result = new GetSupportedCardTypeListResult();
        result.setAppList(items);
        return answer(callback, result);
    }

    private static String[] bankOf(String pan) {
        if (pan == null || pan.length() < 16) {
            return null;
        }
        for (String[] bank : BANKS) {
            if (pan.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }

    private static int answer(final ITsmCallback callback, final Serializable result) {
        later(new Call() {
            @Override
            public void run() throws RemoteException {
                Bundle bundle = new Bundle();
                bundle.putSerializable("result", result);
                callback.onResult(bundle);
            }
        });
        return 0;
    }

    private static int fail(final ITsmCallback callback, final String errorCode, final String errorDesc) {
        later(new Call() {
            @Override
            public void run() throws RemoteException {
                callback.onError(errorCode, errorDesc);
            }
        });
        return 0;
    }

    private interface Call {
        void run() throws RemoteException;
    }

    /**
     * Answers come a moment later on the service's own thread, as from the real service, after the
     * caller has begun to wait for them.
     */
    private static void later(final Call call) {
        SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    call.run();
                } catch (Exception e) {
                    LOG.warning("callback failed: " + e);
                }
            }
        });
    }
}
