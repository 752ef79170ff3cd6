package com.garbebex.sharkey.main.custom.view.deleteSlide;

/**
 * Told which event a slid-open row deletes.
 */
public interface SlideDeleteListener {
    void deleteEvent(int id);
}
