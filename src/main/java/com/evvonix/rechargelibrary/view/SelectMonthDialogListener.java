package com.evvonix.rechargelibrary.view;

/**
 * Month picked in DialogSelectMonth (year and month as two-digit text).
 */
public interface SelectMonthDialogListener {
    void selectMonth(String year, String month);
}
