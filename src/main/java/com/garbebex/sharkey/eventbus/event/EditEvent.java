/*
 * Immutable event carrying one int id, set once in the constructor and read through getId.
 */
package com.garbebex.sharkey.eventbus.event;

import com.garbebex.sharkey.eventbus.IAllEvent;

/**
 * 编辑事件
 */
public class EditEvent implements IEventRemindEvent, IAllEvent {
    private final int id;

    public EditEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
