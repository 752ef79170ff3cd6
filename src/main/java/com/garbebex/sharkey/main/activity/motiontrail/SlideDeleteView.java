/*
 * Lays its children out in a row and hides the last one after inflation. A horizontal swipe of
 * more than 20 px from touch down to touch up shows it if the swipe goes left, or hides it if it
 * goes right. isShowDelete keeps the open flag, the last child's visibility and the listener calls
 * in step.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list row that slides left to show its delete button (its last child) and slides back to
 * hide it; the listener hears when it opens and closes.
 */
public class SlideDeleteView extends LinearLayout {

    public interface OnSlideDeleteViewListener {
        void onOpen(SlideDeleteView slideView);

        void onClose(SlideDeleteView slideView);
    }

    private OnSlideDeleteViewListener listener;
    /**
     * Mirrors whether the last child is visible. Repeated requests for the same state do nothing
     * and send no callback.
     */
    private boolean open;
    private float downX;

    public SlideDeleteView(Context context) {
        this(context, null);
    }

    public SlideDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSlideDeleteViewListener(OnSlideDeleteViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showDeleteButton(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Only a sideways move beyond 20 px takes the gesture from the children, so taps and short
        // moves still reach them.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is consumed so the row keeps receiving the gesture up to ACTION_UP. A dx
        // between -20 and 20 changes nothing.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (dx < -20) {
                    isShowDelete(true);
                } else if (dx > 20) {
                    isShowDelete(false);
                }
                return true;
            default:
                return true;
        }
    }

    /** Opens (true) or closes the row, telling the listener of a change. */
    public void isShowDelete(boolean show) {
        if (show == open) {
            return;
        }
        open = show;
        showDeleteButton(show);
        if (listener != null) {
            if (show) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    private void showDeleteButton(boolean show) {
        // With one child or none, there is no separate button to hide, so nothing changes.
        if (getChildCount() > 1) {
            getChildAt(getChildCount() - 1).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
