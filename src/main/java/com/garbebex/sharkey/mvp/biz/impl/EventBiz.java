/*
 * Business logic for reminder events. It reads the event list from EventDbImpl, sorts lists by
 * start time with the latest first, converts between the Event entity and the EventBean view
 * model, and moves a repeating event's start to its next display date. The save, update and delete
 * methods each post an EventDataEvent on the default EventBus after the database call so that a
 * subscriber can upload the change; if the call throws, nothing is posted. Reads print and swallow
 * errors and return null.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.db.impl.EventDbImpl;
import com.garbebex.sharkey.db.interf.IEventDb;
import com.garbebex.sharkey.eventbus.syncData.EventDataEvent;
import com.garbebex.sharkey.main.utils.EventUtils;
import com.garbebex.sharkey.mvp.biz.IEventBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;
import com.garbebex.sharkey.mvp.biz.model.impl.EventDeal;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventBiz implements IEventBiz {

    EventDeal eventDeal = new EventDeal();

    public EventBiz() {
    }

    @Override
    public List<Event> getEventList() {
        try {
            IEventDb dataBaseOperator = new EventDbImpl();
            List<Event> eventList = dataBaseOperator.findEventBydDeleteFlag();
            return eventList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ArrayList<Event> sortEventListByDstart(ArrayList<Event> remindList) {
        if (remindList == null || remindList.size() <= 0) {
            return remindList;
        }

        // Descending by start time. Example: starts 100, 300, 200 become 300, 200, 100; equal
        // starts keep their order because Collections.sort is stable.
        Collections.sort(remindList, new Comparator<Event>() {
            @Override
            public int compare(Event lhs, Event rhs) {
                if (lhs.getDstart() > rhs.getDstart()) {
                    return -1;
                } else if (lhs.getDstart() < rhs.getDstart()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return remindList;
    }

    @Override
    public ArrayList<EventBean> sortEventBeanListByDstart(ArrayList<EventBean> remindList) {
        if (remindList == null || remindList.size() <= 0) {
            return remindList;
        }

        Collections.sort(remindList, new Comparator<EventBean>() {
            @Override
            public int compare(EventBean lhs, EventBean rhs) {
                if (lhs.getDstart() > rhs.getDstart()) {
                    return -1;
                } else if (lhs.getDstart() < rhs.getDstart()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        return remindList;
    }

    @Override
    public void deleteEventAndUpload(Event event) {
        try {
            IEventDb dataBaseOperator = new EventDbImpl();
            String serverid = event.getServerIdText();
            if (serverid != null) {
                event.setSynstate(1);
                event.setDeleteflag(2);
                dataBaseOperator.updateEvent(event);
            } else {
                dataBaseOperator.deleteEvent(event);
            }
            //触发事件数据同步上传
            EventBus.getDefault().post(new EventDataEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Event changeEventTimeShow(Event remindInfo) {
        // The id is cut to int to serve as the repeat id passed to getDiffDays.
        int repeatId = (int) remindInfo.getId().longValue();
        int diffDays = EventUtils.getDiffDays(remindInfo.getDstart(), remindInfo.getRepeatition(), repeatId);
        System.out.println(remindInfo.getContent() + ",界面展示diffDays==" + diffDays);
        // -1 from getDiffDays leaves the start untouched.
        if (diffDays != -1) {
            // For a one-time event, -1000 is mapped to 0, which puts the display time on today.
            if (remindInfo.getRepeatition().equals("rule_only_once") && diffDays == -1000) {
                diffDays = 0;
            }
            // Keeps only the hour and minute of the original start. Example: a start at 08:30 with
            // diffDays 2 passes hour 8, minute 30 and a calendar at now plus two days to
            // getNewRemindersTime.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(remindInfo.getDstart());
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DATE, diffDays);
            long newStart = EventUtils.getNewRemindersTime(mHour, mMinute, c);

            remindInfo.setDstart(newStart);
        }

        return remindInfo;
    }

    @Override
    public Event getEventById(int remindId) {
        try {
            IEventDb dataBaseOperator = new EventDbImpl();
            Event remindinfo = dataBaseOperator.findEventById(remindId);

            return remindinfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void updateEventAndUpload(Event remindInfo) {
        IEventDb dataBaseOperator;
        try {
            dataBaseOperator = new EventDbImpl();
            dataBaseOperator.updateEvent(remindInfo);
            remindInfo.getId().longValue();
            //触发事件同步上传
            EventBus.getDefault().post(new EventDataEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveEventAndUpload(Event remindInfo) {
        IEventDb dataBaseOperator;
        try {
            dataBaseOperator = new EventDbImpl();
            dataBaseOperator.saveEvent(remindInfo);
            //触发事件同步上传
            EventBus.getDefault().post(new EventDataEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EventBean changeToBean(Event entity,boolean flag) {
        EventBean bean = new EventBean();
        bean.setFlag(flag);
        bean.setContent(entity.getContent());
        bean.setDeleteflag(entity.getDeleteflag());
        bean.setDstart(entity.getDstart());
        bean.setId(entity.getId());
        bean.setRemindstate(entity.getRemindstate());
        bean.setRepeatition(entity.getRepeatition());
        String serverId = entity.getServerIdText();
        // A null server id is skipped, so the bean keeps its own default rather than being set to
        // null.
        if (serverId != null) {
            bean.setServerIdText(serverId);
        }
        bean.setSynstate(entity.getSynstate());
        return bean;
    }

    @Override
    public Event changeToEvent(EventBean bean) {
        Event entity = new Event();
        entity.setContent(bean.getContent());
        entity.setDeleteflag(bean.getDeleteflag());
        entity.setDstart(bean.getDstart());
        entity.setId(bean.getId());
        entity.setRemindstate(bean.getRemindstate());
        entity.setRepeatition(bean.getRepeatition());
        entity.setServerIdText(bean.getServerIdText());
        entity.setSynstate(bean.getSynstate());
        return entity;
    }

    @Override
    public boolean isSameTimeExist(long time) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        int hour1 = c1.get(Calendar.HOUR_OF_DAY);
        int minute1 = c1.get(Calendar.MINUTE);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        IEventDb dataBaseOperator = new EventDbImpl();
        List<Event> eventList = dataBaseOperator.findEventBydDeleteFlag();
        if (eventList != null && eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++) {
                Event event = eventList.get(i);
                long subEventTime = event.getDstart();
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(subEventTime);

                int hour2 = c2.get(Calendar.HOUR_OF_DAY);
                int minute2 = c2.get(Calendar.MINUTE);
                int year2 = c2.get(Calendar.YEAR);
                int month2 = c2.get(Calendar.MONTH);
                int day2 = c2.get(Calendar.DAY_OF_MONTH);

                // All five fields must match; the same hour and minute on another day does not
                // count.
                if (hour1 == hour2 && minute1 == minute2
                        && year1 == year2 && month1 ==month2 && day1 == day2) {
                    return true;
                }
            }
        }

        return false;
    }

}
