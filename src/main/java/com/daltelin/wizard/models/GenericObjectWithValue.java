/*
 * An id paired with a text value, the entry type held by the Attribute and Catalog lists, and
 * parcelled as the id followed by the value.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericObjectWithValue implements Parcelable {

    private Long id;
    private String value;

    public String getValue() {
        return value;
    }

    /**
     * If readLong throws, id falls back to 0 and the value is still read.
     */
    protected GenericObjectWithValue(Parcel in) {
        try {
            id = in.readLong();
        } catch (Exception e){
            id = 0L;
        }
        value = in.readString();
    }

    public static final Creator<GenericObjectWithValue> CREATOR = new Creator<GenericObjectWithValue>() {
        @Override
        public GenericObjectWithValue createFromParcel(Parcel in) {
            return new GenericObjectWithValue(in);
        }

        @Override
        public GenericObjectWithValue[] newArray(int size) {
            return new GenericObjectWithValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public GenericObjectWithValue(Long id, String value) {
        try {
            this.id = id;
        } catch (ClassCastException cce){
            this.id = 0L;
        }

        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeLong(id);
        } catch (Exception e){
            dest.writeLong(0);
        }
        dest.writeString(value);
    }
}
