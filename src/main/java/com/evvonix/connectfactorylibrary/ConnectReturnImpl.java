package com.evvonix.connectfactorylibrary;

/**
 * Result of ConnectFactoryImpl.connection: whether it connected, and the reader's address or the
 * reason.
 */
public interface ConnectReturnImpl {
    void connectResult(boolean connected, String message);
}
