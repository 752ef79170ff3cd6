/*
 * Base class for every connection state here: holds an init time and paired, Bluetooth-open and
 * OTA flags with plain accessors, and supplies overridable defaults; the handlers below read
 * pairing from SharkeyDevice, not from these flags.
 */
package com.garbebex.sharkey.ble.sharkey.state.impl;

import com.garbebex.sharkey.ble.sharkey.state.IBleConnState;

public abstract class AbsBleConnState implements IBleConnState {

    private long initTime;
    private boolean paired;
    private boolean bleOpen;
    private boolean otaRun;

    public long stateInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public boolean isBleOpen() {
        return bleOpen;
    }

    public void setBleOpen(boolean bleOpen) {
        this.bleOpen = bleOpen;
    }

    public boolean isOtaRun() {
        return otaRun;
    }

    public void setOtaRun(boolean otaRun) {
        this.otaRun = otaRun;
    }

    /**
     * False by default; among the states here, PairOkState and OtaOkState override it to true.
     */
    public boolean connSuccState(){
        return false;
    }

    /**
     * Both timing defaults return 40000, and no state here overrides them.
     */
    public long notPairDisConnTime(){
        return 40000L;
    }

    public long reConnTime(){
        return 40000L;
    }

}
