package com.evvonix.connectfactorylibrary;

import android.content.Context;

/**
 * A card reader the recharge library talks to (the band, or a Bluetooth card reader): connect, power
 * the card on and off, and send it APDUs.
 */
public interface ConnectFactoryImpl {

    /** Connects to the reader at that address (empty: the nearest one) and reports to connectReturn. */
    void connection(Context context, String address, ConnectReturnImpl connectReturn);

    Object closeConnection();

    Object openCommunication();

    Object closeCommunication();

    Object ledShow();

    Object shake();

    Object powerOff();

    Object powerOn();

    int getElectricQuantity();

    Object getConnectState();

    /** Sends one APDU and returns the card's answer with its status word. */
    byte[] transmit(byte[] request);
}
