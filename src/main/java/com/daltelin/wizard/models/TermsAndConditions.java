/*
 * Wraps a single string of terms-and-conditions data so it can be passed through a Parcel, written
 * by writeToParcel and read back by the Parcel constructor.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TermsAndConditions implements Parcelable {

    private String data;

    /**
     * Restores data from the one string writeToParcel writes, so a null written string comes back
     * null.
     */
    protected TermsAndConditions(Parcel in) {
        data = in.readString();
    }

    public static final Creator<TermsAndConditions> CREATOR = new Creator<TermsAndConditions>() {
        @Override
        public TermsAndConditions createFromParcel(Parcel in) {
            return new TermsAndConditions(in);
        }

        @Override
        public TermsAndConditions[] newArray(int size) {
            return new TermsAndConditions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public TermsAndConditions(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    public String getData() {
        return data;
    }
}
