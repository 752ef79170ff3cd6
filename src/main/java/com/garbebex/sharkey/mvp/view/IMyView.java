/*
 * Contract for a profile tab: set the head picture from a path and toggle the card package entry.
 */
package com.garbebex.sharkey.mvp.view;

public interface IMyView {
    void setHeadPic(String path);
    void setMyCardPackageVisible(boolean isVisible);
}
