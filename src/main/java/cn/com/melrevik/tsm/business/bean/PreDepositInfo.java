/*
 * Holds two ints about a pre-deposit, blance and total, each 0 until set; nothing here ties one to
 * the other.
 */
package cn.com.melrevik.tsm.business.bean;

public class PreDepositInfo {
    private int blance;

    public void setBlance(int blance) {
        this.blance = blance;
    }

    public int getBlance() {
        return blance;
    }

    private int total;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
