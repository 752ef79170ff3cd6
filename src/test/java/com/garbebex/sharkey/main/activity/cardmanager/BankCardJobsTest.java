package com.garbebex.sharkey.main.activity.cardmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkeyII.R;
import com.unionpay.blepayservice.IBLEService;
import com.unionpay.blepayservice.PayService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The bank card jobs through their screens and the wallet stand-in: add a card (a refused BIN,
 * apply, download, SMS code, a wrong code, activation), the card list, detail, default card and
 * removal.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardJobsTest {

    /** The SMS codes that the wallet stand-in writes to its log, where a user reads them. */
    private final List<String> smsLog = new ArrayList<>();

    @Before
    public void setUp() {
        CardConstant.sn = "SN-" + System.nanoTime();
        Logger.getLogger("UPTsmAddon").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                smsLog.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void waitForToast(final int msgId) throws Exception {
        final String text = org.robolectric.RuntimeEnvironment.getApplication().getString(msgId);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent waitForStart(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private UpAppData card(String mPanId) {
        return new UpAppDbImpl().find(CardConstant.sn, mPanId);
    }

    /** Adds and activates a card from the add-card screen; gives its mPanId. */
    private String addCard(String pan, boolean firstTryWrongCode) throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.card_add_et_card_num)).setText(pan);
        ((CheckBox) add.findViewById(R.id.card_add_cb_protocol)).performClick();
        assertTrue(add.findViewById(R.id.card_add_btn_next).isEnabled());
        add.findViewById(R.id.card_add_btn_next).performClick();
        Intent toActivate = waitForStart(add);
        assertEquals(ActivateCardActivity.class.getName(), toActivate.getComponent().getClassName());
        String mPanId = toActivate.getStringExtra("mPanId");
        assertEquals("02", card(mPanId).getStatus());
        assertEquals(pan.replace(" ", "").substring(pan.replace(" ", "").length() - 4), card(mPanId).getLastDigits());

        smsLog.clear();
        ActivateCardActivity activate = Robolectric.buildActivity(ActivateCardActivity.class, toActivate).setup().get();
        waitForToast(R.string.card_getverify_code_succ);
        String line = smsLog.get(smsLog.size() - 1);
        assertTrue(line.contains(mPanId));
        String code = line.substring(line.length() - 6);
        EditText codeView = (EditText) activate.findViewById(R.id.card_activate_et_msg_code);
        if (firstTryWrongCode) {
            codeView.setText(code.equals("111111") ? "222222" : "111111");
            activate.findViewById(R.id.card_activate_btn_activate_now).performClick();
            waitForToast(R.string.card_activate_fail);
            assertEquals("02", card(mPanId).getStatus());
        }
        codeView.setText(code);
        activate.findViewById(R.id.card_activate_btn_activate_now).performClick();
        waitFor(() -> "01".equals(card(mPanId).getStatus()));
        return mPanId;
    }

    @Test
    public void addCardRefusesAnUnknownBinThenAppliesDownloadsAndActivates() throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.card_add_et_card_num)).setText("6011000000001234");
        ((CheckBox) add.findViewById(R.id.card_add_cb_protocol)).performClick();
        add.findViewById(R.id.card_add_btn_next).performClick();
        waitForToast(R.string.card_not_support_bank);
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(new UpAppDbImpl().findAllByDevId(CardConstant.sn).isEmpty());

        String mPanId = addCard("6222020000001234", true);
        // the first card becomes the default one at once
        waitFor(() -> "1".equals(card(mPanId).getDefCard()));
    }

    @Test
    public void listDetailDefaultAndRemove() throws Exception {
        final String first = addCard("6228480000005678", false);
        waitFor(() -> "1".equals(card(first).getDefCard()));
        final String second = addCard("6217000000009012", false);

        ChooseCardActivity list = Robolectric.buildActivity(ChooseCardActivity.class).setup().get();
        assertEquals("****5678", ((TextView) list.findViewById(R.id.tv_card_num_first)).getText().toString());
        assertEquals("****9012", ((TextView) list.findViewById(R.id.tv_card_num_second)).getText().toString());
        assertTrue(list.findViewById(R.id.card_choose_tv_default).isShown());
        list.findViewById(R.id.card_choose_iv_iamge_second).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(second, toDetail.getStringExtra("cardInfo"));

        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, toDetail).setup().get();
        assertEquals("**** 9012", ((TextView) detail.findViewById(R.id.card_detail_tv_cardnum)).getText().toString());
        assertTrue(detail.findViewById(R.id.card_detail_btn_set_default).isEnabled());
        detail.findViewById(R.id.card_detail_btn_set_default).performClick();
        waitFor(() -> !detail.findViewById(R.id.card_detail_btn_set_default).isEnabled());
        assertEquals("1", card(second).getDefCard());
        assertEquals("0", card(first).getDefCard());

        Intent toFirst = new Intent().putExtra("cardInfo", first);
        CardDetailActivity firstDetail = Robolectric.buildActivity(CardDetailActivity.class, toFirst).setup().get();
        firstDetail.findViewById(R.id.card_detail_btn_remove_card).performClick();
        waitFor(firstDetail::isFinishing);
        assertNull(card(first));
        assertNotNull(card(second));
    }

    @Test
    public void payServiceBoundByTheWalletAnswersWithoutABandLink() throws Exception {
        IBLEService service = (IBLEService) Robolectric.setupService(PayService.class).onBind(new Intent());
        assertEquals("0000", service.bleSEStatus());
        assertEquals("", service.getBTCInfo());
        assertEquals("", service.getCPLCInfo());
        assertEquals(-1, service.init());
        assertNull(service.openLogicChannel(new byte[] {(byte) 0xA0, 0x00, 0x00, 0x03, 0x33}));
        assertEquals(-1, service.closeLogicChannel(0));
    }
}
