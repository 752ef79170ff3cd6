package cn.symenia.quinticble;

/**
 * Receives every matching advertisement of a plain scan, and its end.
 */
public abstract class QuinticScanCallback {
    public void onScan(QuinticScanResult result) {
    }

    public void onStop() {
    }
}
