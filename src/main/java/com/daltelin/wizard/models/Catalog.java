/*
 * A named list of GenericObjectWithValue entries, filled by Gson from the "catalog_name" and
 * "values" keys or by the constructor, and parcelled as the name followed by the typed list.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Catalog implements Parcelable {
    @SerializedName("catalog_name")
    String name;
    @SerializedName("values")
    List<GenericObjectWithValue> attributes;

    public String getName(){
        return this.name;
    }

    public Catalog(String name, List<GenericObjectWithValue> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    /**
     * Inserts a placeholder with id -1 and empty text at index 0, shifting existing entries up by
     * one. attributes must be non-null, which the no-argument constructor does not ensure.
     */
    public void addEmptyRow(){
        this.attributes.add(0, new GenericObjectWithValue(-1L, ""));
    }

    /**
     * Empty so Gson can create the object and set the fields from JSON.
     */
    public Catalog() {

    }

    protected Catalog(Parcel in) {
        name = in.readString();
        attributes = in.createTypedArrayList(GenericObjectWithValue.CREATOR);
    }

    public List<GenericObjectWithValue> getAttributes() {
        return attributes;
    }

    /**
     * Inserts the given value at the start of the attributes
     * @param genericObjectWithValue
     */
    public void addElementToTheBeginningOfAttributes(GenericObjectWithValue genericObjectWithValue){
        // Same index-0 insert as addEmptyRow, but with an entry the caller supplies.
        this.attributes.add(0, genericObjectWithValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(attributes);
    }

    public static final Creator<Catalog> CREATOR = new Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel in) {
            return new Catalog(in);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };
}
