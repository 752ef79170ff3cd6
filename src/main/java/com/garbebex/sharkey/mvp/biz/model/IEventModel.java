/*
 * Declares a getter and setter for the last event's content and id, plus login.
 */
package com.garbebex.sharkey.mvp.biz.model;

public interface IEventModel {
    void login();
    String getLastEventContent();
    int getLastEventId();
    void setLastEventContent(String eventCotent);
    void setLastEventId(int eventId);
}
