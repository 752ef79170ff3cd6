/*
 * Stand-in for the UnionPay TSM SDK (com.unionpay.tsmservice), which talks to a bank wallet
 * service on the phone that can't be had here. Only the members the app calls.
 */
package com.unionpay.tsmservice.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyActivityStyle implements Parcelable {

    public static final Creator<ApplyActivityStyle> CREATOR = new Creator<ApplyActivityStyle>() {
        @Override
        public ApplyActivityStyle createFromParcel(Parcel in) {
            return new ApplyActivityStyle();
        }

        @Override
        public ApplyActivityStyle[] newArray(int size) {
            return new ApplyActivityStyle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
