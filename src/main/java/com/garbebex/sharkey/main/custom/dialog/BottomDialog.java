/*
 * Shows a DialogFragment pinned to the bottom of the screen at full width. Callers chain create
 * with the setters and end with show(), which adds the fragment through the FragmentManager given
 * to create under a fixed tag. The layout, dim amount and outside-cancel flag are written to the
 * saved state and read back in onCreate when the fragment is recreated; the FragmentManager and
 * view listener are plain fields outside that state.
 */
package com.garbebex.sharkey.main.custom.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garbebex.sharkeyII.R;

/**
 * 从底部弹出的对话框：内容布局由setLayoutRes给出，视图由ViewListener绑定
 */
public class BottomDialog extends DialogFragment {
    private static final String TAG = "bottom_dialog";
    private static final String KEY_LAYOUT_RES = "bottom_layout_res";
    private static final String KEY_DIM_AMOUNT = "bottom_dim_amount";
    private static final String KEY_CANCEL_OUTSIDE = "bottom_cancel_outside";

    private FragmentManager fragmentManager;
    private int layoutRes;
    /**
     * Defaults: 0.2 dim behind the dialog, and a tap outside cancels it.
     */
    private float dimAmount = 0.2f;
    private boolean cancelOutside = true;
    private ViewListener viewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.fragmentManager = manager;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        if (savedInstanceState != null) {
            // Each value falls back to the current field if its key is absent.
            layoutRes = savedInstanceState.getInt(KEY_LAYOUT_RES, layoutRes);
            dimAmount = savedInstanceState.getFloat(KEY_DIM_AMOUNT, dimAmount);
            cancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LAYOUT_RES, layoutRes);
        outState.putFloat(KEY_DIM_AMOUNT, dimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, cancelOutside);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        View v = inflater.inflate(layoutRes, container, false);
        // The listener binds views right after inflation, before the view is returned to the
        // fragment.
        if (viewListener != null) {
            viewListener.bindView(v);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog's window exists, so they
        // override the theme's size and position.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        this.viewListener = listener;
        return this;
    }

    /**
     * Uses the manager stored by create(), so the dialog must be made through create().
     */
    public BottomDialog show() {
        show(fragmentManager, TAG);
        return this;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
