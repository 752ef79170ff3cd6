package com.garbebex.sharkey.main.activity.recharge;

import android.app.Activity;
import android.os.Bundle;

/**
 * STAND-IN for the enterprise account pay channel, a billing service that is not rebuilt here. It
 * takes the order the caller passes (called, merId, channelId, cardNo, tranSeq, amount,
 * cardPhyType) and answers unpaid (RESULT_CANCELED), so the caller takes its not-paid path.
 */
public class BMACActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
