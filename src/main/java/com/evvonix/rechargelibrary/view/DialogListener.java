package com.evvonix.rechargelibrary.view;

/**
 * Buttons of the library's dialogs: the confirming one hands over what the dialog gathered.
 */
public interface DialogListener {
    void positive(Object... values);

    void negative();
}
