/*
 * Stand-in for the SIMalliance Open Mobile API (not served by any registry): one BER-TLV entry,
 * its tag and value bytes.
 */
package org.simalliance.openmobileapi.internal;

public class TlvEntryWrapper {

    private final byte[] tag;
    private final byte[] value;

    public TlvEntryWrapper(byte[] tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getValue() {
        return value;
    }
}
