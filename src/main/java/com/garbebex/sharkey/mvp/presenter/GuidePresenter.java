/*
 * Shows the guide only once: initGuide goes straight to the account view when the biz reports the
 * guide finished. startBtnClick saves that flag before navigating, so later launches skip the
 * guide.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.IGuideBiz;
import com.garbebex.sharkey.mvp.view.IGuideView;

public class GuidePresenter extends AbsPresenter {

    private IGuideBiz guideBiz;
    private IGuideView guideView;

    public GuidePresenter(IGuideBiz guideBiz, IGuideView guideView) {
        this.guideBiz = guideBiz;
        this.guideView = guideView;
    }

    public void initGuide() {
        if (guideBiz.getFinisedGuide())
            guideView.toAccountView();
        else
            guideView.initGuideView();
    }

    public void startBtnClick() {
        guideBiz.saveFinisedGuide(true);
        guideView.toAccountView();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
