package com.evvonix.rechargelibrary.adapter;

/**
 * A complaint chosen in the order list: card, amount (fen), order number, pay time and row.
 */
public interface ComplaintInterface {
    void onComplaint(String cardid, String amount, String order, String time, int position);
}
