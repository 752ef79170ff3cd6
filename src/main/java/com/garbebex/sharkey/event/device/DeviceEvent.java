package com.garbebex.sharkey.event.device;

/** A change of a band's link that the device screens refresh on. */
public class DeviceEvent {
}
