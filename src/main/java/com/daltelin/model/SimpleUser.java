/*
 * Holds a seller's id, names and photo, filled by Gson with first_name and last_name mapped by
 * SerializedName, and passed between components as a Parcelable. The four fields are written and
 * read back in one order: id, first name, last name, photo. A new field must go in at the same
 * place in both methods.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The private seller of a listing, as sent under "user" in vehicle and favorite replies.
 */
public class SimpleUser implements Parcelable {

    /**
     * Boxed so that a missing id stays null; writeValue keeps that null in the parcel.
     */
    private Long id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * Has no setter, so it is set only by Gson or by a parcel.
     */
    private String photo;

    /**
     * Gson uses this no-argument constructor, and every field starts out null.
     */
    public SimpleUser() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads in this same order. id may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(photo);
    }

    protected SimpleUser(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        photo = in.readString();
    }

    public static final Creator<SimpleUser> CREATOR = new Creator<SimpleUser>() {
        @Override
        public SimpleUser createFromParcel(Parcel in) {
            return new SimpleUser(in);
        }

        @Override
        public SimpleUser[] newArray(int size) {
            return new SimpleUser[size];
        }
    };
}
