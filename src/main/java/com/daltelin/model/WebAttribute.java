/*
 * Holds one attribute with a type, a label and a list of WebAttributeValue items, and passes it
 * between Android components as a Parcel; the values are parceled through their own CREATOR.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WebAttribute implements Parcelable {

    private String attribute_type;
    private String label;
    private List<WebAttributeValue> value;

    public String getAttribute_type() {
        return attribute_type;
    }

    public String getLabel() {
        return label;
    }

    public List<WebAttributeValue> getValue() {
        return value;
    }

    public void setAttribute_type(String attribute_type) {
        this.attribute_type = attribute_type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(List<WebAttributeValue> value) {
        this.value = value;
    }

    /**
     * Reads in the same order writeToParcel writes. The list is rebuilt element by element with
     * WebAttributeValue.CREATOR, so that class must read back exactly what it writes.
     */
    protected WebAttribute(Parcel in) {
        attribute_type = in.readString();
        label = in.readString();
        value = in.createTypedArrayList(WebAttributeValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attribute_type);
        dest.writeString(label);
        dest.writeTypedList(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparceling.
     */
    public static final Creator<WebAttribute> CREATOR = new Creator<WebAttribute>() {
        @Override
        public WebAttribute createFromParcel(Parcel in) {
            return new WebAttribute(in);
        }

        @Override
        public WebAttribute[] newArray(int size) {
            return new WebAttribute[size];
        }
    };

}
