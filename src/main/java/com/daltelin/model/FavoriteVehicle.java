/*
 * Model of a favorite vehicle that adds id, year, photo, date, status, dealer and user to
 * GeneralVehicle's listing fields, along with two selection flags. Gson fills id, year, photo and
 * currency abbreviation from the snake_case names in SerializedName, and fills the other fields by
 * their own names. writeToParcel writes its fields, and the inherited ones, in a fixed order that
 * the private Parcel constructor reads back in the same order, so both must change together.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FavoriteVehicle extends GeneralVehicle implements Parcelable, Cloneable {
    public final static String PUBLISHED = "PUBLISHED";
    public static final Creator<FavoriteVehicle> CREATOR = new Creator<FavoriteVehicle>() {
        @Override
        public FavoriteVehicle createFromParcel(Parcel in) {
            return new FavoriteVehicle(in);
        }

        @Override
        public FavoriteVehicle[] newArray(int size) {
            return new FavoriteVehicle[size];
        }
    };

    /**
     * These two flags are not written to the parcel, so after a round trip both come back false.
     */
    private boolean isChecked, stateChanged;
    @SerializedName("currency_abbreviation")
    private String currencyAbreviation;
    @SerializedName("vehicle_id")
    private Long id;
    @SerializedName("vehicle_year")
    private int year;
    @SerializedName("vehicle_photo")
    private String photo;

    private Date date;
    private String status;

    private Dealer dealer;
    private SimpleUser user;

    public String getStatus() {
        return status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCurrencyAbreviation() {
        return currencyAbreviation;
    }

    public void setCurrencyAbreviation(String currencyAbreviation) {
        this.currencyAbreviation = currencyAbreviation;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    /**
     * There is only one photo field, so the count is 0 when it is null and 1 otherwise.
     */
    public int getCountPhotos() {
        return (this.photo == null) ? 0 : 1;
    }

    /**
     * For example, brand "Kia", model "Rio" and year 2015 give "Kia Rio (2015)", and a null brand
     * or model prints as "null".
     */
    public String getVehicleTitle() {
        return brand + " " + model + " (" + year + ")";
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public SimpleUser getUser() {
        return user;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // id, price, negotiableId and mileage are unboxed Long fields, so each must be non-null
        // when parceling.
        parcel.writeLong(this.id);
        parcel.writeInt(this.year);
        parcel.writeString(this.photo);
        parcel.writeString(this.brand);
        parcel.writeString(this.model);
        parcel.writeLong(this.price);
        parcel.writeLong(this.negotiableId);
        parcel.writeString(this.negotiable);
        // A null date is written as 0 because a long cannot hold null.
        parcel.writeLong((this.date == null) ? 0 : this.date.getTime());
        parcel.writeString(this.currencySymbol);
        parcel.writeString(this.currencyAbreviation);
        parcel.writeString(this.city);
        parcel.writeLong(this.mileage);
        parcel.writeString(this.subtype);
        parcel.writeString(this.quota);
        parcel.writeString(this.status);
        parcel.writeParcelable(this.dealer, flag);
        parcel.writeParcelable(this.user, flag);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them.
     */
    private FavoriteVehicle(Parcel in) {
        this.id = in.readLong();
        this.year = in.readInt();
        this.photo = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.price = in.readLong();
        this.negotiableId = in.readLong();
        this.negotiable = in.readString();
        // A stored 0 comes back as null.
        long dateMillis = in.readLong();
        this.date = (dateMillis == 0) ? null : new Date(dateMillis);
        this.currencySymbol = in.readString();
        this.currencyAbreviation = in.readString();
        this.city = in.readString();
        this.mileage = in.readLong();
        this.subtype = in.readString();
        this.quota = in.readString();
        this.status = in.readString();

        // If reading the dealer throws, the dealer stays null and reading goes on to the user,
        // which is handled the same way.
        try {
            this.dealer = in.readParcelable(Dealer.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.user = in.readParcelable(SimpleUser.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
