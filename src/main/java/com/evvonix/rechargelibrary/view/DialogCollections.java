/*
 * Shows one dialog in one of four layouts: a progress bar, a single return button, a two-button
 * failure prompt, or a two-button prompt with a text field. Each show method toggles the
 * visibility of the sections before calling show. Views are found by resource name through
 * CPResourceUtil, so the inflated layout must contain every id named here. Each button closes the
 * dialog and reports to an optional DialogListener, and getInputMac reads the entered text.
 */
package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvonix.rechargelibrary.util.CPResourceUtil;

public class DialogCollections extends Dialog {
    private TextView dialog_title, dialog_text;
    private LinearLayout layout_progressBar, layout_btn, layout_return;
    private ProgressBar progressBar;
    private Button btn_negative, btn_positive, btn_return;
    private EditText input_mac;
    private DialogListener listener;

    public DialogCollections(Context context) {
        // The dialog style is resolved by name, and touches outside the dialog are set not to
        // close it.
        super(context, CPResourceUtil.getStyleId(context, "Lntsdk_CustomDialog"));
        super.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(CPResourceUtil.getLayoutId(context, "lntsdk_collections_dialog"), null);
        // Alpha 150 of 255 makes the root background partly transparent; the layout root must have
        // a background, because getBackground() returns null without one.
        layout.getBackground().setAlpha(150);
        btn_negative = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_negative"));
        btn_positive = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_positive"));
        btn_return = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_return"));
        dialog_title = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_title"));
        dialog_text = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_text"));
        progressBar = layout.findViewById(CPResourceUtil.getId(context, "progress"));
        layout_progressBar =layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_dialog_progress"));
        layout_btn = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_layout_btn"));
        layout_return = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_layout_return"));
        input_mac = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_connect_input_mac"));
        setListener();
        setContentView(layout);
    }

    /**
     * Each show method sets all four optional sections explicitly, since one instance can switch
     * between modes and keep the visibility an earlier call left behind.
     */
    public void showProgressBar(){
        layout_progressBar.setVisibility(View.VISIBLE);
        layout_btn.setVisibility(View.GONE);
        layout_return.setVisibility(View.GONE);
        input_mac.setVisibility(View.GONE);
        super.show();
    }

    /**
     * ProgressBar clamps the value to its own range, and the change is visible only while the
     * progress section is shown.
     */
    public void setprogressBar(int progress){
        progressBar.setProgress(progress);
    }

    public void showReturnDialog(){
        layout_return.setVisibility(View.VISIBLE);
        layout_progressBar.setVisibility(View.GONE);
        layout_btn.setVisibility(View.GONE);
        input_mac.setVisibility(View.GONE);
        super.show();
    }

    public void showRechargeFail(){
        layout_return.setVisibility(View.GONE);
        layout_progressBar.setVisibility(View.GONE);
        layout_btn.setVisibility(View.VISIBLE);
        input_mac.setVisibility(View.GONE);
        // Button labels are set per mode, so showInputMac and showRechargeFail each overwrite the
        // labels the other wrote.
        btn_negative.setText("订单补充");
        btn_positive.setText("客服投诉");
        super.show();
    }

    public void showInputMac(){
        layout_return.setVisibility(View.GONE);
        layout_progressBar.setVisibility(View.GONE);
        layout_btn.setVisibility(View.VISIBLE);
        input_mac.setVisibility(View.VISIBLE);
        btn_negative.setText("取消");
        btn_positive.setText("确定");
        super.show();
    }

    /**
     * Each handler dismisses first, only if the dialog is showing, and then notifies the listener,
     * so the listener runs after the dialog has closed; with no listener set, a click still closes
     * it.
     */
    private void setListener() {
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                }
                if(listener != null){
                    listener.negative();
                }
            }
        });
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                }
                if(listener != null){
                    listener.positive();
                }
            }
        });
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()) {
                    dismiss();
                }
                if(listener != null){
                    // The return button reports positive(), so a listener cannot tell it apart
                    // from the positive button.
                    listener.positive();
                }
            }
        });
    }

    public void setDialogText(String text){
        dialog_text.setText(text);
        // setDialogText centres the message horizontally and setDialogTextGravity left-aligns it;
        // whichever runs last decides the alignment.
        dialog_text.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setDialogTextGravity(String text){
        dialog_text.setText(text);
        dialog_text.setGravity(Gravity.LEFT);
    }

    public void setDialogTitle(String text){
        dialog_title.setText(text);
    }

    public void setDialogReturnBtn(String text){
        btn_return.setText(text);
    }

    public String getInputMac(){
        // Returns the entered text with surrounding whitespace trimmed, whether or not the input
        // field is currently visible.
        return this.input_mac.getText().toString().trim();
    }

    public void setDialogListener(DialogListener listener){
        this.listener = listener;
    }
}
