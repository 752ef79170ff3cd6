/*
 * Contract for a bottom bar that shows a Status and can be made visible.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.main.custom.view.statusView.Status;

public interface IMainBottomView {
    void setStatus(Status status);
    void setStatusVisiable();
}
