/*
 * Drives AddCardActivity and the BankCardScreens helper through adding a bank card. A card number
 * whose BIN the wallet does not support is refused with a toast; it starts no next screen and
 * stores no UpAppData for the device. A supported number then goes through the rest of the flow in
 * screens.addCard, which returns the card's mPanId. The test ends by waiting for that first card
 * to be marked as the default.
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
 * Add a bank card from its screen: a BIN the wallet refuses, then apply, download, SMS code, a wrong code and activation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardJobTest {

    /**
     * One helper instance per test, used to add the card and to look it up again by its mPanId.
     */
    private final BankCardScreens screens = new BankCardScreens();

    @Test
    public void addCardRefusesAnUnknownBinThenAppliesDownloadsAndActivates() throws Exception {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.card_add_et_card_num)).setText("6011000000001234");
        ((CheckBox) add.findViewById(R.id.card_add_cb_protocol)).performClick();
        add.findViewById(R.id.card_add_btn_next).performClick();
        // The refusal is detected by waiting for the toast's text.
        BankCardScreens.waitForToast(R.string.card_not_support_bank);
        // No next activity was started, so the flow stopped on this screen.
        assertNull(shadowOf(add).getNextStartedActivity());
        // No card rows exist for CardConstant.sn, so the refused number left nothing in the
        // database.
        assertTrue(new UpAppDbImpl().findAllByDevId(CardConstant.sn).isEmpty());

        // The returned mPanId is the key used below to read the card's default flag.
        String mPanId = screens.addCard("6222020000001234", true);
        // the first card becomes the default one at once
        BankCardScreens.waitFor(() -> "1".equals(screens.card(mPanId).getDefCard()));
    }
}
