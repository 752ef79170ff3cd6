/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.request;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class RequestParams implements Parcelable {

    protected RequestParams() {
    }

    protected RequestParams(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
