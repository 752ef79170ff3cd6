/*
 * Mutable int box, starting at zero, that callers can share and update.
 */
package cn.symenia.quinticble;

final class IntHolder {
    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
