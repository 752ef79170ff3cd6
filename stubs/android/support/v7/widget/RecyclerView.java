/* Stand-in for the support recyclerview-v7 library (not served): a list view that makes one view holder per
 * adapter item, binds it, and stacks the item views in a row or column as its LinearLayoutManager says,
 * scrolling along that axis. It keeps no pool of views: each change of the data rebuilds the items, as the
 * library does at its next layout: after the code that changed the data has run (a posted rebuild). */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached = this;
        }
        scheduleRebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Every in-range position has a holder here, even an item scrolled out of view, and old
     * holders are still returned while a rebuild is pending; the library searches only laid-out
     * children and gives null after a data change that has not been laid out yet.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    private boolean rebuildPending;
    private final Runnable rebuildTask = new Runnable() {
        @Override
        public void run() {
            rebuildPending = false;
            rebuild();
        }
    };

    void scheduleRebuild() {
        if (!rebuildPending) {
            rebuildPending = true;
            post(rebuildTask);
        }
    }

    /** Makes a holder for every item again and binds it. */
    void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder h = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            h.position = i;
            adapter.onBindViewHolder(h, i);
            holders.add(h);
            addView(h.itemView);
        }
    }

    /**
     * With no layout manager set, items still stack in a column here, whereas the library skips
     * layout entirely until a layout manager is set.
     */
    private boolean isVertical() {
        return !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private int contentLength() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            total += isVertical() ? c.getMeasuredHeight() : c.getMeasuredWidth();
        }
        return total;
    }

    private int clamp(int offset) {
        int max = contentLength() - (isVertical() ? getHeight() : getWidth());
        return Math.max(0, Math.min(offset, max));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            LayoutParams lp = c.getLayoutParams();
            int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            c.measure(vertical ? getChildMeasureSpec(widthSpec, 0, lp.width) : free,
                    vertical ? free : getChildMeasureSpec(heightSpec, 0, lp.height));
            w = vertical ? Math.max(w, c.getMeasuredWidth()) : w + c.getMeasuredWidth();
            h = vertical ? h + c.getMeasuredHeight() : Math.max(h, c.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int at = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (isVertical()) {
                c.layout(0, at, c.getMeasuredWidth(), at + c.getMeasuredHeight());
                at += c.getMeasuredHeight();
            } else {
                c.layout(at, 0, at + c.getMeasuredWidth(), c.getMeasuredHeight());
                at += c.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float at = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = at;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Any move counts as dragging here, with no touch slop, and release returns
                // straight to idle with no fling or settling state, unlike the library.
                setScrollState(SCROLL_STATE_DRAGGING);
                int by = Math.round(lastTouch - at);
                lastTouch = at;
                int after = clamp((isVertical() ? getScrollY() : getScrollX()) + by);
                if (isVertical()) {
                    scrollTo(0, after);
                } else {
                    scrollTo(after, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (attached != null) {
                attached.scheduleRebuild();
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
