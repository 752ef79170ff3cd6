/*
 * Callback for a tap on a row's map icon; it receives the row position.
 */
package com.garbebex.sharkey.main.activity.motiontrail;

public interface ImageClickListener {
    public void clickOpenMap(int position);
}
