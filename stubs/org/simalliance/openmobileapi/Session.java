/*
 * Stand-in for the SIMalliance Open Mobile API (not served by any registry): the phone's own
 * secure elements. This machine has none, so the service connects at once and lists no reader.
 */
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Session {

    public Channel openBasicChannel(byte[] aid) throws IOException {
        throw new IOException("no secure element");
    }

    public void close() {
    }
}
