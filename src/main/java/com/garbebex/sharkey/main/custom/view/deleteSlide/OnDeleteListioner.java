package com.garbebex.sharkey.main.custom.view.deleteSlide;

/**
 * Told which row's delete button was tapped.
 */
public interface OnDeleteListioner {
    void onDelete(int position);
}
