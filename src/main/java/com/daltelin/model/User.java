/*
 * Carries a seller's names, email, three phone numbers and creation date, read by Gson under
 * snake_case keys and passed between components as a Parcelable. It has no setters and declares
 * only the parcel constructor, so its fields are set by Gson reading a reply or by CREATOR reading
 * a parcel. writeToParcel and the parcel constructor walk the seven fields in one fixed order.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The private seller with contact data, as sent under "user" in the vehicle detail.
 */
public class User implements Parcelable {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String email;

    @SerializedName("cell_phone")
    private String cellPhone;

    @SerializedName("house_phone")
    private String housePhone;

    @SerializedName("office_phone")
    private String officePhone;

    /**
     * Parsed with the date format of the Gson instance doing the reading; it is written to the
     * parcel as a Serializable, which also carries null.
     */
    @SerializedName("created_at")
    private Date createdAt;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getHousePhone() {
        return housePhone;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads in this same order. createdAt may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike Dealer and SimpleUser, this class has no id, so the stream starts with firstName.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(cellPhone);
        dest.writeString(housePhone);
        dest.writeString(officePhone);
        dest.writeSerializable(createdAt);
    }

    protected User(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        cellPhone = in.readString();
        housePhone = in.readString();
        officePhone = in.readString();
        createdAt = (Date) in.readSerializable();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
