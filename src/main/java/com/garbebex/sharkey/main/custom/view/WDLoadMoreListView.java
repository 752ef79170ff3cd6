/*
 * A list view that asks a listener for more data when the user finishes an upward drag with the
 * last row fully visible. dispatchTouchEvent records the raw Y of each finger down and up,
 * onScroll records whether the items overflow the view, and the idle scroll state combines these
 * in canLoadMore. A load jumps to the last row and calls onLoad through setLoading(true). Further
 * loads stay blocked until the caller passes false to setLoading, which also clears the recorded
 * touch positions.
 */
package com.garbebex.sharkey.main.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 自定义ListView，支持滚动到底部自动触发加载数据。
 */
public class WDLoadMoreListView extends ListView {

    /**　加载监听器. */
    private OnloadListener onloadListener;

    /** 是否正在加载数据. */
    private boolean isLoading = false;

    /** 是否可以加载更多. */
    private boolean canLoadMore = true;

    /** 是否超出屏幕. */
    private boolean isOutofScreen = true;

    /** footerview. */
    private View mFooterView;

    /** 判定是否添加了footerView. */
    private boolean isAddFooterView = false;

    /** 触发加载的最小滑动距离. */
    private int mTouchSlop;

    /** 第一次触屏的y位置. */
    private float firstTouchY;

    /** 结束触屏的y位置. */
    private float lastTouchY;

    /**
     * 获取canLoadMore.
     *
     * @return canLoadMore
     */
    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * 设置canLoadMore.
     *
     * @param canLoadMore canLoadMore
     */
    public void setCanLoadMore(final boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 设置上拉加载监听器.
     *
     * @param onloadListener 上拉加载监听器
     */
    public void setOnloadListener(final OnloadListener onloadListener) {
        this.onloadListener = onloadListener;
    }

    /**
     * 构造方法.
     *
     * @param context 上下文
     */
    public WDLoadMoreListView(final Context context) {
        this(context, null);
    }

    /**
     * 构造方法.
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public WDLoadMoreListView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法.
     *
     * @param context  上下文
     * @param attrs    xml布局中的属性
     * @param defStyle 引用布局文件
     */
    public WDLoadMoreListView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // The touch slop is the minimum upward finger travel, in pixels, that isPullingUp accepts
        // as a pull.
        mTouchSlop =
                ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:// 当前处于停止滑动状态.
                        // 滚动到底部
                        if (canLoadMore()) {
                            loadData();
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 正在滚动
                        // The footer is added at most once, when a drag starts on a list whose
                        // items overflow the view and a footer has already been supplied.
                        if (!isAddFooterView && isOutofScreen && mFooterView != null) {
                            setFooterView(mFooterView);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                    final int visibleItemCount, final int totalItemCount) {
                // 总条数多于可见条数时才允许加载更多
                if (totalItemCount > visibleItemCount) {
                    // For example, 20 items with 8 visible sets this to true, while 5 items that
                    // are all visible set it to false, which blocks both loading and adding the
                    // footer.
                    isOutofScreen = true;
                } else {
                    isOutofScreen = false;
                }
            }
        });
    }

    /**
     * 加载数据.
     */
    private void loadData() {
        // Without a listener nothing happens, because setLoading(true) calls onLoad on it.
        if (onloadListener != null) {
            setLoading(true);
        }
    }

    /**
     * set is loading.
     *
     * @param isLoading is or not loading
     */
    public void setLoading(final boolean isLoading) {
        this.isLoading = isLoading;
        if (isLoading) {
            // Passing true requires both an adapter and a listener to be set, since both are used
            // directly here.
            int count = getAdapter().getCount();
            // 定位点
            setSelection(count - 1);
            onloadListener.onLoad();
        } else {
            // Resetting both positions to 0 makes isPullingUp false until the next gesture records
            // new values.
            firstTouchY = 0;
            lastTouchY = 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the recorded positions do not shift as the list content
                // scrolls.
                firstTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = ev.getRawY();
                break;
            default:
                break;
        }

        // Every event is still passed on, so recording positions never consumes a gesture.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否处于加载更多状态.
     *
     * @return 是否加载更多
     */
    private boolean canLoadMore() {
        // All five conditions must hold, so a load in progress blocks another until
        // setLoading(false) is called.
        return isBottom() && isPullingUp() && !isLoading && canLoadMore && isOutofScreen;
    }

    /**
     * 是否到达底部.
     *
     * @return 是否到达底部
     */
    private boolean isBottom() {
        // The last visible position must be the final adapter position and the last child's bottom
        // must lie within the view height. getCount() > 0 ensures there is a child to read.
        return getCount() > 0
                && getLastVisiblePosition() == getAdapter().getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
    }

    /**
     * 是否正在往上拉.
     *
     * @return 是否在拉动
     */
    public boolean isPullingUp() {
        // An upward drag ends at a smaller Y: for example, down at 900 and up at 850 with a slop
        // of 24 gives 50 >= 24, which is true.
        return firstTouchY - lastTouchY >= mTouchSlop;
    }

    /**
     * set footView.
     *
     * @param v footView
     */
    public void setFooterView(final View v) {
        // The footer is stored even when it is not added, so the touch-scroll branch can add it
        // later.
        mFooterView = v;
        if (isOutofScreen) {
            addFooterView(v);
            isAddFooterView = true;
        }
    }

    public interface OnloadListener {
        // 加载监听事件.
        void onLoad();
    }
}
