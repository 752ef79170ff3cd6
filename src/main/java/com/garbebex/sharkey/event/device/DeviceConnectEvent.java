package com.garbebex.sharkey.event.device;

/** The band connected. */
public class DeviceConnectEvent extends DeviceEvent {
}
