package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of a listing's summary: a label, an attribute type such as "MILEAGE" and its values as
 * display texts.
 */
public class VehicleAttribute implements Parcelable {

    private String label;
    private String type;
    private List<String> value;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public List<String> getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(type);
        dest.writeStringList(value);
    }

    protected VehicleAttribute(Parcel in) {
        label = in.readString();
        type = in.readString();
        value = in.createStringArrayList();
    }

    public static final Creator<VehicleAttribute> CREATOR = new Creator<VehicleAttribute>() {
        @Override
        public VehicleAttribute createFromParcel(Parcel in) {
            return new VehicleAttribute(in);
        }

        @Override
        public VehicleAttribute[] newArray(int size) {
            return new VehicleAttribute[size];
        }
    };
}
