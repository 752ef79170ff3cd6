/*
 * Binds RechargeDetailActivity's view fields and two click handlers to views found under a root
 * view, and clears them again. The one-argument constructor uses the window's decor view as that
 * root. The two-argument constructor looks up each id under the root, fails if one is missing, and
 * assigns the result to a field on the target. The bottom button and the back row get debounced
 * listeners that call buttonClick and back. unbind is meant to run once after construction: it
 * nulls the fields and detaches both listeners.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbebex.sharkeyII.R;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private RechargeDetailActivity target;

  /**
   * Held only so unbind can remove the listeners, since the back row has no field on the target.
   */
  private View btnBottomView;
  private View backView;

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetailActivity_ViewBinding(final RechargeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_paytime, "field 'tvPayTime'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_paymoney, "field 'tvPayAmount'", TextView.class);
    target.tvTransactionNumber = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_transactionnumber, "field 'tvTransactionNumber'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_pay_status, "field 'tvPayStatus'", TextView.class);
    target.tvRechargeStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_rechargestatus, "field 'tvRechargeStatus'", TextView.class);
    target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_refund_status, "field 'tvRefundStatus'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
    target.llRefund = Utils.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.tvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tvRefundTime'", TextView.class);
    target.imvRechargedesc = Utils.findRequiredViewAsType(source, R.id.imv_recharge_desc, "field 'imvRechargedesc'", ImageView.class);
    // Looked up as a plain View first so one view serves as both the Button field and the click
    // source. The description string names both in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnRechargeBottom' and method 'buttonClick'");
    target.btnRechargeBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnRechargeBottom'", Button.class);
    btnBottomView = view;
    // The debouncing listener makes a rapid double tap reach buttonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonClick();
      }
    });
    // Only a listener is bound here; no target field holds this view.
    view = Utils.findRequiredView(source, R.id.ll_recharge_detail_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeDetailActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayTime = null;
    target.tvPayAmount = null;
    target.tvTransactionNumber = null;
    target.tvPayStatus = null;
    target.tvRechargeStatus = null;
    target.tvRefundStatus = null;
    target.tvPayType = null;
    target.llRecharge = null;
    target.llRefund = null;
    target.tvRefundTime = null;
    target.imvRechargedesc = null;
    target.btnRechargeBottom = null;

    // Removing the listeners drops the anonymous classes' references to the target activity.
    btnBottomView.setOnClickListener(null);
    btnBottomView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
