package com.garbebex.sharkey.event.device;

/** The band disconnected. */
public class DeviceDisconnectEvent extends DeviceEvent {
}
