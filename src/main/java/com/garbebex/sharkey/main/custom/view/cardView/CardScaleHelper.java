package com.garbebex.sharkey.main.custom.view.cardView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps track of which card of a horizontal card row is shown, from the row's scroll position,
 * and scrolls to a given card.
 */
public class CardScaleHelper {

    private RecyclerView recyclerView;
    private int currentItemPos;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
        int w = cardWidth();
        if (recyclerView != null && w > 0) {
            recyclerView.scrollTo(currentItemPos * w, 0);
        }
    }

    public int getCurrentItemPos() {
        int w = cardWidth();
        if (w > 0) {
            currentItemPos = Math.round(recyclerView.getScrollX() / (float) w);
        }
        return currentItemPos;
    }

    private int cardWidth() {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return 0;
        }
        View first = recyclerView.getChildAt(0);
        return first.getWidth();
    }
}
