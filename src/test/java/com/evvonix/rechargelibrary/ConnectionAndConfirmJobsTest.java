/*
 * Drives the recharge library's connection and confirmation screens under Robolectric.
 * StandinServer answers the web calls, and bands from BandStandIn answer over Bluetooth.
 * connectTheWatch is the shared path and three tests start from it: it shows a recharge refused
 * before the app check, runs the check, then opens ConnectionActivity against a bound band until a
 * card number appears. The library keeps its state in static LNTReData fields, so each test sets
 * the fields it reads before it builds a screen. waitFor idles the main looper between polls, so
 * posted callbacks and handler messages get to run.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.evmelio.connectfactory.UartService;
import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.impl.AppRegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.BleFactory;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.impl.RegisterAppUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.garbebex.sharkey.ble.BandLinkTest;
import com.garbebex.sharkey.main.service.ExternalService;
import com.garbebex.sharkeylibrary.lnt.utils.KeyStoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.band.BandStandIn;
import standin.lntpay.LntPayStandIn;
import standin.server.LntHandlers;
import standin.server.MallHandlers;
import standin.server.StandinServer;

/**
 * Opening the connection to the card reader (the band) for a recharge, which needs the app check
 * first, and the confirmation screen that ends a recharge.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionAndConfirmJobsTest {

    /**
     * Default budget of 500 polls, each followed by a 10 ms sleep, so roughly five seconds before
     * the assertion fails.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(done, 500);
    }

    /**
     * Checks once before looping, so a condition that already holds costs no idle and no sleep;
     * with tries 3000 the wait grows to about thirty seconds.
     */
    static void waitFor(Callable<Boolean> done, int tries) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < tries && !ok; i++) {
            // Runs whatever the library posted to the main thread, such as handler messages and
            // bind callbacks, before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    /** The app check, then the recharge's connection to the bound watch, which reads its card. */
    static ConnectionActivity connectTheWatch() throws Exception {
        StandinServer.start();
        // A bare Activity stands in for the calling app; its package name and signature are what
        // the app check is computed from.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous callbacks write results that the enclosing method
        // reads afterwards.
        final String[] result = new String[1];
        RechargeCallbackInterface callback = new RechargeCallbackInterface() {
            public void onSuccess(String data) {
                result[0] = "ok " + data;
            }

            public void onFail(String reason) {
                result[0] = "fail " + reason;
            }
        };
        // Forces the not-yet-checked state, so the first recharge must be refused.
        LNTReData.app_register = false;
        RechargeUtil.recharge(host, RechargeUtil.WATCH, null, "13800000000", callback);
        // The refusal arrives before recharge returns, with no looper idle in between, so the
        // check happens without any network call.
        assertEquals("fail app未认证或认证失败", result[0]);

        String pn = host.getPackageName();
        String md5 = KeyStoreUtils.getMD5SingInfo(host);
        final boolean[] checked = new boolean[1];
        // Signs the package name and signing MD5 with LntHandlers.APP_KEY, the key StandinServer
        // checks the request against.
        RegisterAppUtil.registerApp(host, pn, md5, KeyStoreUtils.getSign(pn, md5, LntHandlers.APP_KEY),
                new AppRegisterCallbackInterface() {
                    public void onSuccess() {
                        checked[0] = true;
                    }

                    public void onFail(String errorMsg) {
                    }
                });
        waitFor(() -> checked[0]);

        // Same call as before, but after a successful check it starts ConnectionActivity instead
        // of failing.
        RechargeUtil.recharge(host, RechargeUtil.WATCH, null, "13800000000", callback);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ConnectionActivity.class.getName(), open.getComponent().getClassName());
        // The type passed to recharge is carried to the screen as the connection_type extra; 0 is
        // only the default when the extra is absent.
        assertEquals(RechargeUtil.WATCH, open.getIntExtra("connection_type", 0));
        // the bound watch (Watchwear W2C, with its Guangzhou card), reached through the app's own ExternalService
        BandLinkTest.startBands();
        // Binds the band with this MAC through the app's own BLE link, so the library below talks
        // to an already-paired band.
        BandLinkTest.bind(BandStandIn.band("C0:4B:13:00:00:04"));
        Intent bind = new Intent().putExtra("packageName", pn);
        // The library binds to ExternalService in the host's package; Robolectric hands back this
        // binder, built from a service created with the same packageName extra.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(pn, ExternalService.class.getName()),
                Robolectric.buildService(ExternalService.class, bind).create().get().onBind(bind));
        // Clears the business and the card id left from earlier runs, so the card-number wait
        // below can only pass on a fresh read.
        LNTReData.userid = "13800000000";
        LNTReData.business = null;
        LNTReData.wq_ljid = "";
        ConnectionActivity c = Robolectric.buildActivity(ConnectionActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final android.widget.TextView cardNo = c.findViewById(c.getResources().getIdentifier("lntsdk_card_id", "id", c.getPackageName()));
        // The label is three characters followed by ten word characters; it is polled with up to
        // 3000 tries because the card read goes over the band on another thread.
        waitFor(() -> cardNo.getText().toString().matches("卡号：\\w{10}"), 3000);
        return c;
    }

    @Test
    public void rechargeOpensTheWatchConnectionOnlyAfterTheAppCheck() throws Exception {
        // Every check below reads the screen as connectTheWatch left it, with the card number
        // already shown.
        ConnectionActivity c = connectTheWatch();
        android.widget.TextView title = c.findViewById(c.getResources().getIdentifier("lntsdk_connect_title", "id", c.getPackageName()));
        assertEquals("手表", title.getText().toString());
        android.widget.TextView device = c.findViewById(c.getResources().getIdentifier("lntsdk_card_mac", "id", c.getPackageName()));
        assertEquals("设备：Watchwear W2C", device.getText().toString());
        android.widget.TextView cardNo = c.findViewById(c.getResources().getIdentifier("lntsdk_card_id", "id", c.getPackageName()));
        // The shown number is wq_ljid without its first six characters: a 16-character wq_ljid
        // leaves the 10 characters the label shows after its 3-character prefix.
        assertEquals(LNTReData.wq_ljid.substring(6), cardNo.getText().toString().substring(3));
        // The secure element's log holds this command, so the card number came from the band and
        // not from a cache.
        assertTrue(BandStandIn.band("C0:4B:13:00:00:04").secureElement.log.contains("00A4000002DDF1"));
        // the watch's battery in the quarters the screen shows (the band tells 86 percent)
        assertEquals(4, com.garbebex.sharkey.business.Business.getElectricQuantity());
    }

    @Test
    public void aTLinkReaderThatDoesNotAnswerTheBatteryQueryGivesAFailedRead() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Binding UartService under the host's package resolves to this service's binder; no band
        // answers behind it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(host.getPackageName(), UartService.class.getName()),
                Robolectric.setupService(UartService.class).onBind(null));
        ConnectFactoryImpl reader = BleFactory.getConnectFactory(RechargeUtil.TLINK, host);
        // An empty address and null third argument; only the service binding matters for this
        // test.
        reader.connection(host, "", null); // binds the reader's service, which never answers
        shadowOf(Looper.getMainLooper()).idle();
        // With no battery answer, the reader reports -1.
        assertEquals(-1, reader.getElectricQuantity());
    }

    @Test
    public void aWatchRechargeMakesAnOrderThatStaysUnpaid() throws Exception {
        // Installed before the connection so that the pay request started later is answered by
        // LntPayStandIn.
        LntPayStandIn.install();
        ConnectionActivity c = connectTheWatch();
        // The recharge button starts RechargeActivity, which is built from the intent
        // ConnectionActivity recorded.
        c.findViewById(c.getResources().getIdentifier("lntsdk_btn_recharge", "id", c.getPackageName())).performClick();
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        r.findViewById(r.getResources().getIdentifier("lntsdk_btn_lnt_recharge", "id", r.getPackageName())).performClick();
        final ShadowActivity shadow = shadowOf(r);
        // The lambda's assignment pops one started activity per poll, so every earlier screen is
        // dropped until the one carrying LntPayStandIn.ACTION shows up.
        final ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // the pay request (the screens started before it are passed over)
        waitFor(() -> (pay[0] = shadow.getNextStartedActivityForResult()) != null
                && LntPayStandIn.ACTION.equals(pay[0].intent.getAction()), 3000);
        String order = pay[0].intent.getStringExtra("orderid");
        // The order StandinServer recorded for this id carries the amount 5000 in its third field.
        assertEquals("5000", MallHandlers.ORDERS.get(order)[2]);
        // Feeds back whatever result code LntPayStandIn.answer gives for this request, as if the
        // pay screen had returned it.
        shadow.receiveResult(pay[0].intent, LntPayStandIn.answer(pay[0].intent), null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000);
        android.widget.TextView text = ShadowDialog.getLatestDialog().findViewById(
                r.getResources().getIdentifier("lntsdk_connect_dialog_text", "id", r.getPackageName()));
        assertEquals("订单未支付", text.getText().toString());
        // The order's fourth field reads "01" after the pay result is handled.
        assertEquals("01", MallHandlers.ORDERS.get(order)[3]);
    }

    @Test
    public void anOrderLookupThatFindsNoneGivesTheWatchsCardChannelBack() throws Exception {
        ConnectionActivity c = connectTheWatch();
        // The add-recharge button starts RechargeActivity to look for an order this user has not
        // yet loaded.
        c.findViewById(c.getResources().getIdentifier("lntsdk_btn_add_recharge", "id", c.getPackageName())).performClick();
        RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        // With no order found the screen closes itself after a toast; 3000 tries cover the
        // lookup's round trip.
        waitFor(() -> r.isFinishing(), 3000);
        assertEquals("未查询到订单", ShadowToast.getTextOfLatestToast());
        // closed, so the app's own card screens can open it next
        assertFalse(BandStandIn.band("C0:4B:13:00:00:04").secureElement.channelOpen);
    }

    @Test
    public void aPaidOrderOnAChannelAboveLinkLoveCountsTowardsItsCard() throws Exception {
        StandinServer.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The library reads counts from this preference file, so it is set here because no screen
        // was built to set it; mode 0 is MODE_PRIVATE.
        LNTReData.mShared = app.getSharedPreferences("recharge_mac", 0);
        LNTReData.connect_type = RechargeUtil.JULINK;
        LNTReData.ble_ljid = "5100001234567890";
        // Seeds StandinServer's order table with order LNT0205 for user 13800000205 and amount
        // 5000, with a fourth field of "02".
        MallHandlers.ORDERS.put("LNT0205", new String[]{"13800000205", "1234567890", "5000", "02"});
        // Builds the query body the client posts: the platform, the user as JSON, and a JSON list
        // of order ids.
        LNTReData.post_input[0] = com.evvonix.rechargelibrary.util.LntCzPacketAnalyze.OrderInforQuery(
                new String[]{LNTReData.platform, "{\"userid\":\"13800000205\"}", "[\"LNT0205\"]"});
        final int[] what = new int[1];
        // post_connect reports only through Handler messages; the handler keeps the last what it
        // sees.
        new com.evvonix.rechargelibrary.http.LNTReHttpClient().post_connect(app, new android.os.Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message m) {
                what[0] = m.what;
            }
        }, "order_query");
        // 0 means no message yet, so any reported code ends the wait.
        waitFor(() -> what[0] != 0, 3000);
        assertEquals(5, what[0]);
        // The stored count is ble_ljid followed by "1", saved under a key built from "205".
        assertEquals("51000012345678901", LNTReData.mShared.getString("205_orderCount", null));
    }

    @Test
    public void confirmShowsTheOrderAndReportsSuccess() {
        final String[] result = new String[1];
        // ConfirmActivity reports through this static field, so it must be set before the screen
        // is built.
        ConnectionActivity.rechargeCallback = new RechargeCallbackInterface() {
            public void onSuccess(String data) {
                result[0] = data;
            }

            public void onFail(String reason) {
            }
        };
        LNTReData.createAutoLoadOrder_order = "LNT0001";
        LNTReData.connect_type = RechargeUtil.WATCH;
        LNTReData.wq_ljid = "5100001234567890";
        LNTReData.cz_cost = 5000;
        // Built with no intent: the screen takes its order, card and cost from the LNTReData
        // fields set just above.
        ConfirmActivity c = Robolectric.buildActivity(ConfirmActivity.class).setup().get();
        android.widget.TextView cost = c.findViewById(c.getResources().getIdentifier("lntsdk_cz_ok_cost", "id", c.getPackageName()));
        // The cost field must mention the amount set in cz_cost.
        assertTrue(cost.getText().toString().contains("50"));
        c.findViewById(c.getResources().getIdentifier("lntsdk_cz_ok_button", "id", c.getPackageName())).performClick();
        // The OK click calls onSuccess with "SUCCESS" straight away, before any looper idle, and
        // closes the screen.
        assertEquals("SUCCESS", result[0]);
        assertTrue(c.isFinishing());
    }
}
