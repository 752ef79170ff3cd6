/*
 * Stand-in for the SIMalliance Open Mobile API (not served by any registry): the phone's own
 * secure elements. This machine has none, so the service connects at once and lists no reader.
 */
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Reader {

    private final String name;

    Reader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Session openSession() throws IOException {
        throw new IOException("secure element " + name + " not present");
    }
}
