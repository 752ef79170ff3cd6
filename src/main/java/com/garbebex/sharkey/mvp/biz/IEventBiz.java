/*
 * Events go through the Event type for storage and through EventBean for display, with
 * changeToBean and changeToEvent converting between them. Save, update and delete each also upload
 * the change. Both sort methods take and return ArrayList.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import java.util.ArrayList;
import java.util.List;

public interface IEventBiz {
    List<Event> getEventList();
    ArrayList<Event> sortEventListByDstart(ArrayList<Event> remindList);
    ArrayList<EventBean> sortEventBeanListByDstart(ArrayList<EventBean> remindList);
    void deleteEventAndUpload(Event event);
    Event changeEventTimeShow(Event remindInfo);
    Event getEventById(int remindId);
    void updateEventAndUpload(Event remindInfo);
    void saveEventAndUpload(Event remindInfo);
    /**
     * The boolean flag's meaning is fixed by the implementation.
     */
    EventBean changeToBean(Event entity,boolean flag);
    Event changeToEvent(EventBean bean);
    /**
     * The time is passed as a long.
     */
    boolean isSameTimeExist(long time);
}
