/*
 * Pairs a filter value string with a UserFilterEnum constant so the pair can travel through a
 * Parcel. The value is written first as a string and the constant second as a Serializable, and
 * the Parcel constructor reads them back in that order.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltelin.wizard.adapters.enums.UserFilterEnum;

public class UserFilter implements Parcelable {

    private String value;
    private UserFilterEnum filterName;

    public UserFilter(String value, UserFilterEnum filterName){
        this.value = value;
        this.filterName = filterName;
    }

    protected UserFilter(Parcel in) {
        value = in.readString();
        // readSerializable returns Object, so this cast relies on writeToParcel having written a
        // UserFilterEnum at exactly this position.
        filterName = (UserFilterEnum) in.readSerializable();
    }

    public static final Creator<UserFilter> CREATOR = new Creator<UserFilter>() {
        @Override
        public UserFilter createFromParcel(Parcel in) {
            return new UserFilter(in);
        }

        @Override
        public UserFilter[] newArray(int size) {
            return new UserFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeSerializable(filterName);
    }

    public String getValue() {
        return value;
    }

    public UserFilterEnum getFilterName() {
        return filterName;
    }

}
