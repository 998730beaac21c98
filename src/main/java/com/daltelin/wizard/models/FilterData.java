/*
 * Wraps a vehicle result list read from the "result_set" JSON key, and parcels it as a single
 * typed list through Vehicle.CREATOR.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterData implements Parcelable {

    @SerializedName("result_set")
    private List<Vehicle> vehicleList;

    /**
     * Starts with an empty list, so getVehicleList is non-null for objects built in code.
     */
    public FilterData(){
        super();
        vehicleList = new ArrayList<>();
    }

    /**
     * If a null list was written, createTypedArrayList returns null here, unlike the empty list
     * that the no-argument constructor sets.
     */
    protected FilterData(Parcel in) {
        vehicleList = in.createTypedArrayList(Vehicle.CREATOR);
    }

    public static final Creator<FilterData> CREATOR = new Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(vehicleList);
    }


    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
