/*
 * Holds a vehicle type's id, name and icon and carries it between Android components as a
 * Parcelable, which CREATOR rebuilds through the Parcel constructor.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle type a listing can be published under, e.g. id 1, name "Autos", icon "pt-auto".
 */
public class VehicleType implements Parcelable {

    private Long id;
    private String name;
    private String icon;

    public VehicleType(Long id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Reads id, name and icon, the same order writeToParcel uses.
     */
    protected VehicleType(Parcel in) {
        // readValue with this class loader gives back null when writeValue was given null, so an
        // absent id survives the round trip, which readLong could not express.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type before the long, unlike writeLong, so it must
        // stay paired with readValue in the constructor above.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
        @Override
        public VehicleType createFromParcel(Parcel in) {
            return new VehicleType(in);
        }

        @Override
        public VehicleType[] newArray(int size) {
            return new VehicleType[size];
        }
    };
}
