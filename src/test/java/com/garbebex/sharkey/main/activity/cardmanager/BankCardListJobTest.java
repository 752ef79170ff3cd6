/*
 * Adds two cards through BankCardScreens, then checks the list, a card's detail, moving the
 * default and removing a card, both on screen and in the local records that screens.card reads.
 * The steps depend on order: the first card must be the default before the second is added, and
 * the default moves to the second card before the first is removed.
 */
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
 * The bank card list, a card's detail, the default card and removal, on two cards added from the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardListJobTest {

    /**
     * Built once per test, so its constructor gives this test its own band serial and its own log
     * handler for SMS codes.
     */
    private final BankCardScreens screens = new BankCardScreens();

    @Test
    public void listDetailDefaultAndRemove() throws Exception {
        final String first = screens.addCard("6228480000005678", false);
        // Waits until the first card is marked default before adding the second, so the default
        // label asserted on the list has a card to belong to.
        BankCardScreens.waitFor(() -> "1".equals(screens.card(first).getDefCard()));
        final String second = screens.addCard("6217000000009012", false);

        ChooseCardActivity list = Robolectric.buildActivity(ChooseCardActivity.class).setup().get();
        // The list masks all but the last four digits: 6228480000005678 shows as ****5678.
        assertEquals("****5678", ((TextView) list.findViewById(R.id.tv_card_num_first)).getText().toString());
        assertEquals("****9012", ((TextView) list.findViewById(R.id.tv_card_num_second)).getText().toString());
        assertTrue(list.findViewById(R.id.card_choose_tv_default).isShown());
        // Tapping the second card's image starts CardDetailActivity with that card's mPanId as the
        // cardInfo extra; that same intent then builds the detail screen.
        list.findViewById(R.id.card_choose_iv_iamge_second).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(second, toDetail.getStringExtra("cardInfo"));

        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, toDetail).setup().get();
        // Unlike the list, the detail screen puts a space after the mask: **** 9012.
        assertEquals("**** 9012", ((TextView) detail.findViewById(R.id.card_detail_tv_cardnum)).getText().toString());
        assertTrue(detail.findViewById(R.id.card_detail_btn_set_default).isEnabled());
        detail.findViewById(R.id.card_detail_btn_set_default).performClick();
        // Setting the default is asynchronous, and the button turning disabled marks the end; only
        // then do the records show 1 for the second card and 0 for the first, one default per
        // band.
        BankCardScreens.waitFor(() -> !detail.findViewById(R.id.card_detail_btn_set_default).isEnabled());
        assertEquals("1", screens.card(second).getDefCard());
        assertEquals("0", screens.card(first).getDefCard());

        // A detail screen opens for any card given its mPanId as cardInfo, without going through
        // the list.
        Intent toFirst = new Intent().putExtra("cardInfo", first);
        CardDetailActivity firstDetail = Robolectric.buildActivity(CardDetailActivity.class, toFirst).setup().get();
        firstDetail.findViewById(R.id.card_detail_btn_remove_card).performClick();
        // Removal finishes the screen; once it does, only the first card's record is gone.
        BankCardScreens.waitFor(firstDetail::isFinishing);
        assertNull(screens.card(first));
        assertNotNull(screens.card(second));
    }
}
