/*
 * Holds one parsed item, a two-character tag and its hex value string, filled by StlvUtils while
 * splitting an APDU string.
 */
package com.garbebex.sharkey.topupsdk.impl.beijing.stlv;

public final class StlvItem {
    private String tag;
    private String value;

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
