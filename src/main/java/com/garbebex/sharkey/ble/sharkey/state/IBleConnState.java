/*
 * Connection-state contract: handle acts on the communicator and device; tag returns the state's
 * name.
 */
package com.garbebex.sharkey.ble.sharkey.state;

import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;

public interface IBleConnState {

    void handle(SharkeyBLEComm sharkeyBLEComm, SharkeyDevice sharkeyDevice);

    String tag();
}
