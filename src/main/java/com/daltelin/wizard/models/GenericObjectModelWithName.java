/*
 * A tree node with an id, a name and two child lists that Gson fills from the "models" and
 * "cities" keys. getChildList returns the first list when it has entries and otherwise the second,
 * so callers read whichever level the JSON supplied. Parcelling writes the name, the id and then
 * both lists, recursing into children through the same CREATOR.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GenericObjectModelWithName implements Parcelable {

    public final static long REQUEST_ID = -2L;
    public final static long FAIL_ID = -1L;

    private Long id;

    private String name;

    @SerializedName("models")
    List<GenericObjectModelWithName> primaryList;

    @SerializedName("cities")
    List<GenericObjectModelWithName> secondaryList;

    /**
     * Sets only primaryList; secondaryList stays null until Gson or the Parcel constructor fills
     * it.
     */
    public GenericObjectModelWithName(Long id, String name, List<GenericObjectModelWithName> childList) {
        this.id = id;
        this.name = name;
        this.primaryList = childList;
    }

    /**
     * Reads the name before the id, matching writeToParcel. Null lists become empty so later code
     * does not have to check them.
     */
    protected GenericObjectModelWithName(Parcel in) {
        name = in.readString();
        id = in.readLong();
        primaryList = in.createTypedArrayList(CREATOR);
        if(primaryList == null) {
            primaryList = new ArrayList<>();
        }
        secondaryList = in.createTypedArrayList(CREATOR);
        if(secondaryList == null){
            secondaryList = new ArrayList<>();
        }
    }

    public static final Creator<GenericObjectModelWithName> CREATOR = new Creator<GenericObjectModelWithName>() {
        @Override
        public GenericObjectModelWithName createFromParcel(Parcel in) {
            return new GenericObjectModelWithName(in);
        }

        @Override
        public GenericObjectModelWithName[] newArray(int size) {
            return new GenericObjectModelWithName[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeTypedList(primaryList);
        dest.writeTypedList(secondaryList);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For example, an empty primaryList and a secondaryList of two entries returns secondaryList.
     * When both are empty it also returns secondaryList, which can be null for a node built with
     * the public constructor.
     */
    public List<GenericObjectModelWithName> getChildList() {
        if(primaryList != null && primaryList.size() > 0)
            return primaryList;
        return secondaryList;
    }
}
