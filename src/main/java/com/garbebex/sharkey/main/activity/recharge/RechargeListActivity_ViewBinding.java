/*
 * Binds RechargeListActivity's tvDesc field and its back handler to views under a root, by default
 * the window's decor view, and undoes both in unbind. The back row gets a debounced listener.
 * unbind may run only once and throws on a second call.
 */
package com.garbebex.sharkey.main.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbebex.sharkeyII.R;

public class RechargeListActivity_ViewBinding implements Unbinder {
  private RechargeListActivity target;

  private View backView;

  @UiThread
  public RechargeListActivity_ViewBinding(RechargeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeListActivity_ViewBinding(final RechargeListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name if the id is missing or the view is not a TextView.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_list_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_orderlist_back, "method 'back'");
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
    RechargeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;

    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
