/*
 * Named group of TypeNameCount filters, read from and written to a parcel as the name followed by
 * the typed list. getFilters stamps each filter with the AttributeTypeEnum constant that matches
 * the group name.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltelin.enums.AttributeTypeEnum;

import java.util.List;

public class FilterType implements Parcelable {

    public static final Creator<FilterType> CREATOR = new Creator<FilterType>() {
        @Override
        public FilterType createFromParcel(Parcel in) {
            return new FilterType(in);
        }

        @Override
        public FilterType[] newArray(int size) {
            return new FilterType[size];
        }
    };
    /**
     * Must be the exact name of an AttributeTypeEnum constant, because valueOf throws
     * IllegalArgumentException for any other text.
     */
    String name;
    private List<TypeNameCount> filters;

    protected FilterType(Parcel in) {
        name = in.readString();
        filters = in.createTypedArrayList(TypeNameCount.CREATOR);
    }

    /**
     * Sets the enum again on each call and returns the stored list itself rather than a copy.
     */
    public List<TypeNameCount> getFilters() {

        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).setTypeEnum(AttributeTypeEnum.valueOf(name));
        }
        return filters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(filters);
    }
}
