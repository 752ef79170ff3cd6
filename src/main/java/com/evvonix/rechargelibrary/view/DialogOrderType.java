/*
 * Shows a list of order-type rows, reports the tapped row to an OrderTypeDialogListener and then
 * closes. dialogShow sets it up as a two-choice picker with the current choice highlighted.
 * dialogOrderTypeShow shows the watch row, relabels five texts and greys every icon. Views and
 * drawables are found by name through CPResourceUtil, which is why the constructor's context is
 * kept. The linklove row's visibility is set separately and carries through both show methods.
 */
package com.evvonix.rechargelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvonix.rechargelibrary.util.CPResourceUtil;

public class DialogOrderType extends Dialog {
    /**
     * Kept for the drawable lookups in the show methods, which run after construction.
     */
    private Context context;
    private TextView text_one, text_two, text_three, text_four, text_five, text_title;
    private ImageView img_recharge, img_pay, img_watch, img_oma, img_linklove;
    private LinearLayout layout_recharge_success, layout_pay_success, layout_watch, layout_watch_view,
            layout_oma, layout_linklove;
    private OrderTypeDialogListener listener;

    public DialogOrderType(Context context) {
        super(context, CPResourceUtil.getStyleId(context, "Lntsdk_CustomDialog"));
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(CPResourceUtil.getLayoutId(context, "lntsdk_complaint_order_type_pop"), null);
        layout_recharge_success = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_layout_recharge_success"));
        layout_pay_success = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_layout_pay_success"));
        layout_watch = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_watch_recharge"));
        layout_watch_view = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_layout_pay_success_watch"));
        img_recharge = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_img_recharge_success"));
        img_pay = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_img_pay_success"));
        img_watch = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_img_pay_success_watch"));
        text_one = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_text_one"));
        text_two = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_text_two"));
        text_three = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_text_three"));
        text_four = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_text_four"));
        text_five = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_text_five"));
        text_title = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_order_type_title"));
        layout_oma = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_layout_pay_success_oma"));
        img_oma = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_img_pay_success_oma"));
        layout_linklove = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_layout_pay_success_linklove"));
        img_linklove = layout.findViewById(CPResourceUtil.getId(context, "lntsdk_img_pay_success_linklove"));
        setListener();
        setContentView(layout);
    }

    /**
     * type is compared with equals, so it must not be null. "recharge" turns the recharge icon
     * blue and the pay icon grey, "pay" does the reverse, and any other value greys both so
     * nothing looks selected.
     */
    public void dialogShow(String type) {
        // The watch row is hidden here because dialogOrderTypeShow may have shown it on an earlier
        // call on the same instance.
        layout_watch.setVisibility(View.GONE);
        layout_oma.setVisibility(View.GONE);
        text_one.setText("充值成功");
        text_two.setText("支付成功");
        if (type.equals("recharge")) {
            img_recharge.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_blue"));
            img_pay.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        } else if (type.equals("pay")) {
            img_pay.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_blue"));
            img_recharge.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        } else {
            img_pay.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
            img_recharge.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        }
        show();
    }

    /**
     * Greys every icon so no row looks selected, shows the watch row and keeps the oma row hidden.
     */
    public void dialogOrderTypeShow() {
        layout_watch.setVisibility(View.VISIBLE);
        layout_oma.setVisibility(View.GONE);
        text_one.setText("NFC充值");
        text_two.setText("刷刷手环");
        text_three.setText("握奇手环");
        text_four.setText("内卡充值");
        text_five.setText("手环充值");
        img_recharge.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        img_pay.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        img_watch.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        img_oma.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        img_linklove.setBackgroundResource(CPResourceUtil.getDrawableId(context,"lntsdk_healthy_hui"));
        show();
    }

    /**
     * Each row calls the listener before dismissing, so the listener runs while the dialog is
     * still showing; with no listener set, a tap only dismisses.
     */
    private void setListener() {
        this.layout_recharge_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rechargeSuccess();
                }
                dismiss();
            }
        });
        this.layout_pay_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.orderPaySuccess();
                }
                dismiss();
            }
        });
        // Taps are taken on layout_watch_view, while the show methods toggle the visibility of
        // layout_watch.
        this.layout_watch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.watch();
                }
                dismiss();
            }
        });
        this.layout_oma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.oma();
                }
                dismiss();
            }
        });
        this.layout_linklove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.linkLove();
                }
                dismiss();
            }
        });
    }

    /**
     * Neither show method changes this row, so the value set here lasts across later shows until
     * it is set again.
     */
    public void setLinkLoveVisibility(boolean isVisibility) {
        if(isVisibility){
            this.layout_linklove.setVisibility(View.VISIBLE);
        }else{
            this.layout_linklove.setVisibility(View.GONE);
        }
    }

    public void setDialogTitle(String text) {
        text_title.setText(text);
    }

    /**
     * Replaces any earlier listener; passing null leaves the rows closing the dialog without
     * reporting anything.
     */
    public void setDialogListener(OrderTypeDialogListener listener) {
        this.listener = listener;
    }
}
