/*
 * Screen showing the payment list layout. Its back control closes the screen, and its query button
 * asks a PayListPresenter to query the pay list.
 */
package com.garbebex.sharkey.main.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garbebex.sharkey.main.activity.recharge.p.PayListPresenter;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayListActivity extends BaseActivity {

    private static final Logger LOGGER = LoggerFactory.getLogger(
            PayListActivity.class.getSimpleName());
    private PayListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paylist);
        // The presenter is created before the listeners are attached, so the query button always
        // has one to call. Each tap calls queryPayList again.
        presenter = new PayListPresenter();
        findViewById(R.id.ll_paylist_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayListActivity.this.finish();
            }
        });
        final Button btnQuery = findViewById(R.id.btn_query);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.queryPayList();
            }
        });
    }
}
