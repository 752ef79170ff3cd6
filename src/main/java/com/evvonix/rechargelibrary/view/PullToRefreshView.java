/*
 * Inspects every touch before the children get it. A pull measured from press to release that is
 * longer than a quarter of the view's height starts one refresh. The refreshing flag then blocks
 * further refreshes until either Complete method clears it.
 */
package com.evvonix.rechargelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Layout around a list that asks for a refresh when pulled down at the top (header) or up at the
 * bottom (footer); the owner calls the matching ...Complete when it has loaded.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    /**
     * Set when a listener is called and cleared by either Complete method. While it is set,
     * releases are ignored, so a missed Complete call stops all later refreshes.
     */
    private boolean refreshing;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing) {
            // Positive dy is a downward pull. Example: a height of 800 gives a 200 px threshold.
            // Press at 100 and release at 350 gives dy 250, a header refresh. Press at 500 and
            // release at 250 gives dy -250, a footer refresh.
            float dy = event.getY() - downY;
            if (dy > getHeight() / 4f && headerListener != null) {
                refreshing = true;
                headerListener.onHeaderRefresh(this);
            } else if (-dy > getHeight() / 4f && footerListener != null) {
                refreshing = true;
                footerListener.onFooterRefresh(this);
            }
        }
        // The event is passed on in every case, so the list still scrolls during a pull.
        return super.dispatchTouchEvent(event);
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
    }
}
