package com.garbebex.sharkey.event.device;

/** The band's state changed. */
public class DeviceStateEvent extends DeviceEvent {
}
