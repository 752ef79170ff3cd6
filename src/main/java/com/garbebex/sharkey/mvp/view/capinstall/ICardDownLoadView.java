/*
 * Card download screen contract: progress values and text, card image by URL, title, tips, button,
 * shadow and back-button state, loading and message dialogs, toasts, a default-card dialog and
 * closing the screen.
 */
package com.garbebex.sharkey.mvp.view.capinstall;

/**
 * The card download screen as its presenter drives it.
 */
public interface ICardDownLoadView {
    /**
     * Sets the value and the total together; setProgressMax and setNowProgress below set them one
     * at a time.
     */
    void setProgress(int nowProgress,int totalProgress);

    /**
     * Text setters, dialogs and toasts come in pairs, one taking an int id and one a ready string.
     */
    void setProgressText(int resID);

    void setProgressText(String s);

    void setCardImageView(String url);

    void setTitle(String s);

    void setDownloadTipText(String s);

    void setProgressBarVisible(boolean aBoolean);

    void setBackEnable(boolean b);

    void setDownloadTipVisible(boolean b);

    void setBtnCompleteVisible(boolean aBoolean);

    void setBtnText(int rid);

    void setBtnText(String s);

    void setShadowVisible(boolean b);

    void setShadowBgVisible(boolean b);

    void showMsgDialog(int id);

    void showMsgDialog(String s);

    void dismisLoadingDialog();

    void showLoadingDialog(int StringId);

    void showLoadingDialog(String s);

    void setCardNumText(String s);

    void finishSelf();

    void setDownloadintTipVisible(boolean aBoolean);

    void setProgressMax(int i);

    void setNowProgress(int i);

    void showSerDefaultCardDialog();

    void showToast(String s);

    void showToast(int id);
}
