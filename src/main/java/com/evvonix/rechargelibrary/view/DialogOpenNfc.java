/*
 * Builds a dialog from a named layout whose single button launches the system settings screen
 * through the given context. Touches outside do not close it, and the click handler does not
 * dismiss it, so it stays open behind the settings screen.
 */
package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evvonix.rechargelibrary.util.CPResourceUtil;

public class DialogOpenNfc extends Dialog {
    public DialogOpenNfc(final Context context) {
        super(context, CPResourceUtil.getStyleId(context, "Lntsdk_CustomDialog"));
        super.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(CPResourceUtil.getLayoutId(context, "lntsdk_dialog_opennfc"), null);
        layout.getBackground().setAlpha(150);
        Button button = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_btn_joinset"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SETTINGS opens the top-level settings screen rather than a specific
                // settings page.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        setContentView(layout);
    }

    public void dialogShow(){

    }
}
