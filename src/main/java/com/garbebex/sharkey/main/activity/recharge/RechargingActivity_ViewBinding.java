/*
 * Fills RechargingActivity's annotated view fields from a root view and wires the back link's
 * click to target.back(). The one-argument constructor uses the activity window's decor view as
 * that root. unbind nulls every bound field and removes the listener, and calling it a second time
 * throws.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbebex.sharkeyII.R;

public class RechargingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RechargingActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View llRechargingBackView;

  @UiThread
  public RechargingActivity_ViewBinding(RechargingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargingActivity_ViewBinding(final RechargingActivity target, View source) {
    this.target = target;

    View view;
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvTransactionNumber = Utils.findRequiredViewAsType(source, R.id.tv_transaction_number, "field 'tvTransactionNumber'", TextView.class);
    target.tvRecgargeResult = Utils.findRequiredViewAsType(source, R.id.tv_recharge_result, "field 'tvRecgargeResult'", TextView.class);
    target.tvRechargeDesc = Utils.findRequiredViewAsType(source, R.id.tv_recharge_desc, "field 'tvRechargeDesc'", TextView.class);
    // findRequiredView throws if the id is absent. The message names both the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.ll_recharging_back, "field 'llRechargingBack' and method 'back'");
    target.llRechargingBack = Utils.castView(view, R.id.ll_recharging_back, "field 'llRechargingBack'", LinearLayout.class);
    llRechargingBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so back() is
    // not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.tvRefundDate = Utils.findRequiredViewAsType(source, R.id.tv_refund_date, "field 'tvRefundDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargingActivity target = this.target;
    // Clearing twice is treated as an error, not silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayTime = null;
    target.tvPayMoney = null;
    target.tvTransactionNumber = null;
    target.tvRecgargeResult = null;
    target.tvRechargeDesc = null;
    target.llRechargingBack = null;
    target.tvRefundDate = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // class.
    llRechargingBackView.setOnClickListener(null);
    llRechargingBackView = null;
  }
}
