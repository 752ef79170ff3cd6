/*
 * Holds a string key and value in public mutable fields, both null by default.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public final class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair() {
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
