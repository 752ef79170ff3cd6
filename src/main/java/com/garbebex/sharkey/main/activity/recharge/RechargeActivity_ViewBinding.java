/*
 * Connects RechargeActivity to its layout. The constructor looks up five views by id into the
 * activity's fields and attaches click listeners to six views, each forwarding to one handler
 * method on the activity; unbind reverses both. Lookups fail with an exception when a view is
 * missing or of the wrong type, so the layout must already be set.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbebex.sharkeyII.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View viewRechargeWechat;

  private View viewRechargePromoCode;

  private View viewRechargeAccount;

  private View viewPay;

  private View viewTopupBack;

  private View viewRechargeList;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    target.ivWechatPay = Utils.findRequiredViewAsType(source, R.id.iv_recharge_wechat, "field 'ivWechatPay'", ImageView.class);
    target.ivPromoCodePay = Utils.findRequiredViewAsType(source, R.id.iv_recharge_promoCode, "field 'ivPromoCodePay'", ImageView.class);
    target.ivAccountPay = Utils.findRequiredViewAsType(source, R.id.iv_recharge_account, "field 'ivAccountPay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_recharge_wechat, "method 'chooseWechatPayClick'");
    viewRechargeWechat = view;
    // The debouncing listener ignores a click that follows another one very closely, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseWechatPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge_promoCode, "method 'choosePromoCodePayClick'");
    viewRechargePromoCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePromoCodePayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge_account, "method 'chooseAccountPayClick'");
    viewRechargeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAccountPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPayClick'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topup_back, "method 'back'");
    viewTopupBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge_list, "method 'toRechargeList'");
    viewRechargeList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRechargeList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.tvCardNum = null;
    target.ivWechatPay = null;
    target.ivPromoCodePay = null;
    target.ivAccountPay = null;

    // Listeners are removed so these views no longer hold a reference to the activity.
    viewRechargeWechat.setOnClickListener(null);
    viewRechargeWechat = null;
    viewRechargePromoCode.setOnClickListener(null);
    viewRechargePromoCode = null;
    viewRechargeAccount.setOnClickListener(null);
    viewRechargeAccount = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewTopupBack.setOnClickListener(null);
    viewTopupBack = null;
    viewRechargeList.setOnClickListener(null);
    viewRechargeList = null;
  }
}
