/*
 * Lists help entries for several devices. Each row opens WebViewShareActivity with the same title
 * text and its own help page address. The back row finishes the screen.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkeyII.R;

/**
 * @Description 使用说明
 */
public class UseInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        // Back row closes this screen and returns to the previous one.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each row id maps to one help page; all rows use the same title string.
        findViewById(R.id.rl_w1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWebView(getString(R.string.instruction_for_use), "http://help.vendor.example:18888/wd_w1help/");
            }
        });

        findViewById(R.id.rl_b1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWebView(getString(R.string.instruction_for_use), "http://help.vendor.example:18888/wd_b1help/");
            }
        });

        findViewById(R.id.rl_w2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWebView(getString(R.string.instruction_for_use), "http://help.vendor.example:18888/wd_w2help/");
            }
        });

        findViewById(R.id.rl_b3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWebView(getString(R.string.instruction_for_use), "http://help.vendor.example:18888/wd_b3help/");
            }
        });

        findViewById(R.id.rl_b4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWebView(getString(R.string.instruction_for_use), "http://help.vendor.example:18888/wd_b4help/");
            }
        });
    }

    /**
     * Passes the title and address under the extra keys titleName and jumpAddress. The receiving
     * screen must read these same keys. This screen stays on the stack, so back returns here.
     */
    private void jumpWebView(String title, String url) {
        Intent intent = new Intent(UseInstructionsActivity.this, WebViewShareActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("jumpAddress", url);
        startActivity(intent);
    }
}
