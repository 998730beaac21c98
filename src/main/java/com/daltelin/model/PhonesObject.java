/*
 * Pairs a list of phone numbers with a click listener, but only the list is written to and read
 * from a parcel. An instance rebuilt from a parcel therefore has a null listener.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.io.Serializable;
import java.util.List;

public class PhonesObject implements Parcelable, Serializable {
    private List<String> phones;
    /**
     * Lives in memory only; neither writeToParcel nor the parcel constructor touches it.
     */
    private View.OnClickListener listener;

    public PhonesObject(List<String> phones, View.OnClickListener listener) {
        this.phones = phones;
        this.listener = listener;
    }


    protected PhonesObject(Parcel in) {
        // createStringArrayList reads back the list that writeStringList stored, as a new
        // ArrayList of the same strings.
        phones = in.createStringArrayList();
    }

    public static final Creator<PhonesObject> CREATOR = new Creator<PhonesObject>() {
        @Override
        public PhonesObject createFromParcel(Parcel in) {
            return new PhonesObject(in);
        }

        @Override
        public PhonesObject[] newArray(int size) {
            return new PhonesObject[size];
        }
    };

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public List<String> getPhones() {
        return phones;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(phones);
    }
}
