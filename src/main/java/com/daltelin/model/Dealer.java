/*
 * Holds a dealer read by Gson from JSON, with its snake_case keys mapped by SerializedName, and
 * carries it between Android components as a Parcelable. writeToParcel and the parcel constructor
 * must keep the same field order, because the parcel stores no names; CREATOR rebuilds the object
 * from that stream. Only id, name and imageList can be set in code; the contact fields and
 * createdAt come only from JSON or from a parcel.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The dealer that publishes a listing, as sent under "dealer" in vehicle, favorite and detail
 * replies. The image list comes from the same "images" key the wizard's DealerHolder reads.
 */
public class Dealer implements Parcelable {

    /**
     * A Long, so an absent id stays null instead of becoming zero.
     */
    private Long id;

    private String name;

    @SerializedName("images")
    private List<String> imageList;

    private String email;

    @SerializedName("office_phone")
    private String officePhone;

    @SerializedName("cell_phone")
    private String cellPhone;

    /**
     * Parsed with the date format of the Gson instance doing the reading; the one in
     * VehicleService uses yyyy-MM-dd'T'HH:mm:ssZ.
     */
    @SerializedName("created_at")
    private Date createdAt;

    public Dealer() {
    }

    public Dealer(Long id, String name, List<String> imageList) {
        this.id = id;
        this.name = name;
        this.imageList = imageList;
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

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getEmail() {
        return email;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads in this same order. id and createdAt may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type, so a null id survives the round trip; readValue in the
        // parcel constructor reads that tag back.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeStringList(imageList);
        dest.writeString(email);
        dest.writeString(officePhone);
        dest.writeString(cellPhone);
        dest.writeSerializable(createdAt);
    }

    protected Dealer(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        // Returns null when a null list was written, and a new ArrayList otherwise.
        imageList = in.createStringArrayList();
        email = in.readString();
        officePhone = in.readString();
        cellPhone = in.readString();
        createdAt = (Date) in.readSerializable();
    }

    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };
}
