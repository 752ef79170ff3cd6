/*
 * Horizontal pager: a horizontal LinearLayoutManager lays out items, while this class's own touch
 * handling keeps the current index, measures each item at full width and, on release, snaps to a
 * neighbour or back. Each layout and each snap calls scrollTo with currentItem times the width and
 * rescales children through the optional transformer. Listeners hear a touch's start, drag
 * fraction and end, and the current item after each snap or scrollToPosition.
 */
package com.garbebex.sharkey.main.custom.view.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;

/**
 * Horizontal pager over a RecyclerView adapter: each item takes the whole width, one item is
 * current, a swipe moves to the next or previous one and snaps there.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface CurrentItemChangeListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition);
    }

    /**
     * Adapter position of the current item; both the scroll offset and the transformer's offsets
     * derive from it.
     */
    private int currentItem = 0;
    private long transitionMillis = 150;
    private boolean scrollEnabled = true;
    private ScaleTransformer transformer;
    private CurrentItemChangeListener currentItemChangeListener;
    private ScrollStateChangeListener scrollStateChangeListener;
    private float downX;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    public void setCurrentItemChangeListener(CurrentItemChangeListener<?> listener) {
        currentItemChangeListener = listener;
    }

    public void setScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item current and, once the items are laid out again (after the calling code has
     * run, as the list rebuilds them), tells the listener, as a snap does.
     */
    public void scrollToPosition(final int position) {
        // Out of range, or with no adapter, the call is ignored and nothing is reported.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        // Set at once, so getCurrentItem already returns the new index while showing it waits for
        // the post.
        currentItem = position;
        post(new Runnable() {
            @Override
            public void run() {
                showCurrent(position);
            }
        });
    }

    /**
     * The listener fields are raw types, so passing the holder is an unchecked call.
     */
    @SuppressWarnings("unchecked")
    private void showCurrent(int position) {
        scrollTo(position * getWidth(), 0);
        applyTransform();
        if (currentItemChangeListener != null) {
            // findViewHolderForAdapterPosition gives null when that item has no attached view, so
            // the listener may receive null.
            currentItemChangeListener.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Each child is measured at exactly this view's width and at its own height rule. The
        // view's height is the tallest child, resolved against the height spec: AT_MOST 500 with a
        // 300 px child gives 300; with no children the wanted height is 0.
        int width = MeasureSpec.getSize(widthSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightSpec, 0, c.getLayoutParams().height));
            height = Math.max(height, c.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The current item is reapplied after every layout pass; item 2 in a 1080 px view gives an
        // offset of 2160.
        scrollTo(currentItem * getWidth(), 0);
        applyTransform();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the gesture unconsumed.
        if (!scrollEnabled || getAdapter() == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                if (scrollStateChangeListener != null) {
                    scrollStateChangeListener.onScrollStart(findViewHolderForAdapterPosition(currentItem), currentItem);
                }
                // Returning true on down is what keeps move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollStateChangeListener != null && getWidth() > 0) {
                    // Reports the drag as a fraction of the width, positive when the finger moves
                    // left: 270 px left in a 1080 px view reports 0.25.
                    scrollStateChangeListener.onScroll((downX - e.getX()) / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = e.getX() - downX;
                int target = currentItem;
                // A drag of more than a sixth of the width (180 px at 1080) moves one item: left
                // to the next, right to the previous. Cancel is treated like a lift at the last x.
                if (Math.abs(dx) > getWidth() / 6f) {
                    target = dx < 0 ? currentItem + 1 : currentItem - 1;
                }
                // Clamped to the adapter's range; with an empty adapter, count minus 1 is -1 and
                // the max turns it into 0.
                target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, target));
                currentItem = target;
                // Runs even when the item is unchanged, so the current-item listener hears every
                // release, before onScrollEnd.
                showCurrent(target);
                if (scrollStateChangeListener != null) {
                    scrollStateChangeListener.onScrollEnd(findViewHolderForAdapterPosition(currentItem), currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    private void applyTransform() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The offset passed is the child index minus currentItem: with currentItem 1, children
            // 0, 1 and 2 get -1, 0 and 1.
            transformer.transformItem(getChildAt(i), i - currentItem);
        }
    }
}
