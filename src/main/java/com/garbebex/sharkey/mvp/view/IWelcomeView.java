/*
 * Contract for the launch screen: start a service, then route to the guide, account or main view.
 */
package com.garbebex.sharkey.mvp.view;

public interface IWelcomeView {
    void startSharkeyService();
    void toGuideView();
    void toAccountView();
    void toMainView();
}
