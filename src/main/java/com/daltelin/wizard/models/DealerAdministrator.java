/*
 * A dealer administrator record: profile fields, the dealers they manage, a creation date and a
 * session token, filled from JSON by Gson and passed through a Parcel. The Parcel constructor and
 * writeToParcel share one field order and store the date as epoch milliseconds. getDealerInSession
 * matches the dealer id kept in shared preferences against the dealers list to pick out one
 * dealer.
 */
package com.daltelin.wizard.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.util.Util;

import java.util.Date;
import java.util.List;

/**
 * Dealer administrator
 */
public class DealerAdministrator implements Parcelable {
    /**
     * The identifier of the dealer administrator
     */
    @SerializedName("user_id")
    private Long id;

    /**
     * The address of the dealer administrator
     */
    private String address;

    /**
     * Dealer administrator's background image URL
     */
    @SerializedName("background_image")
    private String backgroundImage;

    /**
     * Dealer administrator's avatar image URL
     */
    @SerializedName("avatar_image")
    private String avatarImage;

    /**
     * Dealer administrator's name
     */
    private String name;

    /**
     * Email of the dealer administrator
     */
    private String email;

    /**
     * Phone of the dealer administrator
     */
    private String phone;

    /**
     * Dealers managed by this administrator
     */
    private List<Dealer> dealers;

    /**
     * Creation date
     */
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Session token
     */
    private String token;

    /**
     * A missing date is written as 0, so it reads back as the epoch instant, not as null.
     */
    protected DealerAdministrator(Parcel in) {
        id = in.readLong();
        address = in.readString();
        backgroundImage = in.readString();
        avatarImage = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        // Each element is read with Dealer.CREATOR, so it follows Dealer's own field order.
        dealers = in.createTypedArrayList(Dealer.CREATOR);
        createdAt = new Date(in.readLong());
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(address);
        dest.writeString(backgroundImage);
        dest.writeString(avatarImage);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeTypedList(dealers);
        // A null date is written as 0 ms so the reader always finds a long in this slot.
        dest.writeLong(createdAt != null ? createdAt.getTime() : 0L);
        dest.writeString(token);
    }

    public Long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public List<Dealer> getDealers() {
        return dealers;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DealerAdministrator> CREATOR = new Creator<DealerAdministrator>() {
        @Override
        public DealerAdministrator createFromParcel(Parcel in) {
            return new DealerAdministrator(in);
        }

        @Override
        public DealerAdministrator[] newArray(int size) {
            return new DealerAdministrator[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field in declaration order; dealers appear through the list's own toString.
        return "DealerAdministrator{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", avatarImage='" + avatarImage + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", dealers=" + dealers +
                ", createdAt=" + createdAt +
                ", token='" + token + '\'' +
                '}';
    }

    public void setDealers(List<Dealer> dealers) {
        this.dealers = dealers;
    }

    /**
     * Returns the first dealer whose id equals the stored "loggedDealerId", or null when none
     * match. Long.equals compares the boxed ids by value, not by reference. It requires dealers to
     * be non-null and the stored id to be non-null, because equals is called on it.
     */
    public Dealer getDealerInSession(Context context) {
        Long dealerId = Util.obtainLongFromSharedPreferences(context, "loggedDealerId");
        for (int i = 0; i < getDealers().size(); i++) {
            if (dealerId.equals(getDealers().get(i).getId()))
                return getDealers().get(i);
        }
        return null;
    }
}
