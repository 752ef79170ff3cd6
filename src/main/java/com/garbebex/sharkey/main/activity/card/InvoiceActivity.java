/*
 * Screen that only shows the invoice layout when created, adding no behaviour beyond BaseActivity.
 */
package com.garbebex.sharkey.main.activity.card;

import android.os.Bundle;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

public class InvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
    }
}
