package com.garbebex.sharkey.event.device;

/** The band's link (binding) changed. */
public class DeviceLinkEvent extends DeviceEvent {
}
