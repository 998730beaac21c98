/*
 * Search response that holds the filter groups and the vehicle results, filled by Gson from
 * "filter_types" and "result_set". It is parcelled as two typed lists in that order. getFilterList
 * flattens the groups into a single list, and getVehicleList marks favorites before it returns the
 * results.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.app.PatioTuercaApp;

import java.util.ArrayList;
import java.util.List;

public class FilterData implements Parcelable {

    public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };
    @SerializedName("filter_types")
    private List<FilterType> filterTypes;
    @SerializedName("result_set")
    private List<Vehicle> vehicleList;

    public FilterData() {
        filterTypes = new ArrayList<>();
        vehicleList = new ArrayList<>();
    }

    /**
     * Reads the filter types first and then the vehicles, matching writeToParcel.
     */
    protected FilterData(Parcel in) {
        filterTypes = in.createTypedArrayList(FilterType.CREATOR);
        vehicleList = in.createTypedArrayList(Vehicle.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(filterTypes);
        dest.writeTypedList(vehicleList);
    }

    /**
     * Joins the groups in order, so groups with 3 and 2 filters give 5 entries; each getFilters
     * call also stamps the group's enum type on its filters.
     */
    public List<TypeNameCount> getFilterList() {
        List<TypeNameCount> typeNameCountList = new ArrayList<>();

        for (FilterType fil : filterTypes) {
            typeNameCountList.addAll(fil.getFilters());
        }
        return typeNameCountList;
    }

    /**
     * Sets the flag to true for matching ids and never clears it, so a vehicle flagged earlier
     * keeps its flag after leaving the favorites; the returned list holds the same objects,
     * changed in place.
     */
    public List<Vehicle> getVehicleList() {

        // Mark the vehicles that are in the favorites list
        for (Long vehicleId : PatioTuercaApp.getFavoriteIds()) {
            for (Vehicle intern_vehi : vehicleList) {
                if (intern_vehi.getId().equals(vehicleId))
                    intern_vehi.setIsFavorite(true);
            }
        }
        return vehicleList;
    }
}
