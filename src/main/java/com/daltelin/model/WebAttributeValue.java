package com.daltelin.model;

import android.os.Parcel;

import com.daltelin.wizard.models.GenericObjectWithValue;

/**
 * One value of a WebAttribute: the same id and value pair the wizard's attributes hold.
 */
public class WebAttributeValue extends GenericObjectWithValue {

    protected WebAttributeValue(Parcel in) {
        super(in);
    }

    public static final Creator<WebAttributeValue> CREATOR = new Creator<WebAttributeValue>() {
        @Override
        public WebAttributeValue createFromParcel(Parcel in) {
            return new WebAttributeValue(in);
        }

        @Override
        public WebAttributeValue[] newArray(int size) {
            return new WebAttributeValue[size];
        }
    };
}
