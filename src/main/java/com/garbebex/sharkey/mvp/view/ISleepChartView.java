/*
 * Contract for a sleep chart screen: report a boolean request result and toggle a loading dialog.
 */
package com.garbebex.sharkey.mvp.view;

public interface ISleepChartView {
    void reqSleepResult(boolean resContent);
   void showLoadingDialog();
   void dissmissLoddingDialog();
}
