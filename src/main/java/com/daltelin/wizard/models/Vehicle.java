/*
 * Describes one vehicle listing whose fields Gson fills from JSON, using the SerializedName keys
 * where the JSON name differs from the field name, and lets the listing pass between Android
 * components through a Parcel. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order and with the same types, because a Parcel is read by position and
 * one slip misreads every later field. The round trip changes some values: null numbers are
 * written as 0, most null strings come back as empty strings, and a zero negotiableId comes back
 * as 1.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Vehicle implements android.os.Parcelable {

    private Long id;
    private String brand;
    private String model;
    private String subtype;
    private String city;
    private Long price;
    private String negotiable;
    @SerializedName("negotiable_id")
    private Long negotiableId;
    private int year;
    private Long mileage;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    private String quota;

    @SerializedName("vehicle_link")
    private String vehicleLink;

    private String plan;

    private String color;
    private Integer highlighted;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("dealer_id")
    private Long dealerId;

    @SerializedName("published_at")
    private  Date publishedAt;

    @SerializedName("confirmed_at")
    private  Date confirmedAt;

    @SerializedName("confirmed_at_string")
    private  String confirmedAtString;

    @SerializedName("count_photos")
    private int countPhotos;

    @SerializedName("mileage_type")
    private String mileageType;

    private Dealer dealer;

    private String advance;

    private int numberQuota;

    @SerializedName("is_verified")
    private boolean isVerifiable;

    @SerializedName("plan_selected_name")
    private String planSelectedName;

    @SerializedName("plan_selected_status")
    private String planSelectedStatus;

    /**
     * Turns a null string read from the parcel into an empty string, so the restored text fields
     * can be used without null checks; for example, a null city written by writeToParcel comes
     * back as "".
     */
    private static String readStringOrEmpty(Parcel in) {
        String value = in.readString();
        return value == null ? "" : value;
    }

    private Vehicle(Parcel in) {
        id = in.readLong();
        brand = readStringOrEmpty(in);
        model = readStringOrEmpty(in);
        subtype = readStringOrEmpty(in);
        city = readStringOrEmpty(in);
        // highlighted sits between city and price in both methods; a null highlighted was written
        // as 0, so it returns as 0 rather than null.
        highlighted = in.readInt();
        price = in.readLong();
        negotiable = readStringOrEmpty(in);
        // A stored 0 is replaced by 1, so a null negotiableId (written as 0) and an explicit 0
        // both restore as 1; any other value, for example 3, passes through unchanged.
        long storedNegotiableId = in.readLong();
        negotiableId = storedNegotiableId == 0 ? 1 : storedNegotiableId;
        imageUrl = readStringOrEmpty(in);
        year = in.readInt();
        mileage = in.readLong();

        // dealerId and mileage were written as 0 when null, so after restoring, 0 can mean either
        // an absent value or a real zero.
        dealerId = in.readLong();
        // A null date was written as 0 milliseconds, so it restores as a Date at the epoch rather
        // than as null.
        try { publishedAt = new Date(in.readLong()); } catch (Exception e) { publishedAt = new Date(0); }
        try { confirmedAt = new Date(in.readLong()); } catch (Exception e) { confirmedAt = new Date(0); }
        confirmedAtString = readStringOrEmpty(in);
        countPhotos = in.readInt();
        currencySymbol = readStringOrEmpty(in);
        mileageType = readStringOrEmpty(in);
        // An exception while reading the nested Dealer is printed and leaves dealer null, and
        // reading then carries on with plan.
        try { dealer = in.readParcelable(Dealer.class.getClassLoader()); } catch (Exception e) { e.printStackTrace(); }
        plan = readStringOrEmpty(in);
        quota = readStringOrEmpty(in);
        numberQuota = in.readInt();
        advance = readStringOrEmpty(in);
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isVerifiable = in.readByte() != 0;
        // These two strings are read without readStringOrEmpty, so a null written for them stays
        // null.
        planSelectedName = in.readString();
        planSelectedStatus = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild a Vehicle, or an array of them, from
     * a parcel.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The brand, model and subtype getters return "" instead of null, while city and the other
     * string getters return the raw field.
     */
    public String getBrand() {
        return this.brand == null ? "" : brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSubtype() {
        return subtype == null ? "" : subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(String negotiable) {
        this.negotiable = negotiable;
    }

    public Long getNegotiableId() {
        return this.negotiableId;
    }

    public void setNegotiableId(Long negotiableId) {
        this.negotiableId = negotiableId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Long getMileage() {
        return mileage;
    }

    public void setMileage(Long mileage) {
        this.mileage = mileage;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Unlike the other getters, this one writes to the field: a null quota is replaced by "0" and
     * stays "0" afterwards, including in toString and writeToParcel.
     */
    public String getQuota() {
        if(quota==null) quota = "0";
        return this.quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getVehicleLink() {
        return vehicleLink;
    }

    public void setVehicleLink(String vehicleLink) {
        this.vehicleLink = vehicleLink;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * highlighted is an Integer, so this can return null for an object Gson built without that
     * key, but an object restored from a parcel always has a number.
     */
    public Integer getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Integer highlighted) {
        this.highlighted = highlighted;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public void setDealerId(Long dealerId) {
        this.dealerId = dealerId;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Date getConfirmedAt() {
        return confirmedAt;
    }

    public void setConfirmedAt(Date confirmedAt) {
        this.confirmedAt = confirmedAt;
    }

    public String getConfirmedAtString() {
        return confirmedAtString;
    }

    public void setConfirmedAtString(String confirmedAtString) {
        this.confirmedAtString = confirmedAtString;
    }

    public int getCountPhotos() {
        return countPhotos;
    }

    public void setCountPhotos(int countPhotos) {
        this.countPhotos = countPhotos;
    }

    public String getMileageType() {
        return mileageType;
    }

    public void setMileageType(String mileageType) {
        this.mileageType = mileageType;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public int getNumberQuota() {
        return numberQuota;
    }

    public void setNumberQuota(int number_quota) {
        this.numberQuota = number_quota;
    }

    public boolean isVerifiable() {
        return isVerifiable;
    }

    public void setVerifiable(boolean verifiable) {
        isVerifiable = verifiable;
    }

    public String getPlanSelectedName() {
        return this.planSelectedName;
    }

    /**
     * Builds a debug string from the raw fields rather than the empty-string getters, so a null
     * brand prints as null.
     */
    @Override
    public String toString() {
        return "Vehicle{" +
                "id=" + id +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", subtype='" + subtype + '\'' +
                ", city='" + city + '\'' +
                ", price=" + price +
                ", negotiable='" + negotiable + '\'' +
                ", negotiableId=" + negotiableId +
                ", year=" + year +
                ", mileage=" + mileage +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", quota='" + quota + '\'' +
                ", vehicleLink='" + vehicleLink + '\'' +
                ", plan='" + plan + '\'' +
                ", color='" + color + '\'' +
                ", highlighted=" + highlighted +
                ", imageUrl='" + imageUrl + '\'' +
                ", dealerId=" + dealerId +
                ", publishedAt=" + publishedAt +
                ", confirmedAt=" + confirmedAt +
                ", confirmedAtString='" + confirmedAtString + '\'' +
                ", countPhotos=" + countPhotos +
                ", mileageType='" + mileageType + '\'' +
                ", dealer=" + dealer +
                ", advance='" + advance + '\'' +
                ", numberQuota=" + numberQuota +
                ", isVerifiable=" + isVerifiable +
                '}';
    }

    /**
     * Joins the raw fields, not the getters: brand "Alpha", model "Beta" and year 1999 give "Alpha
     * Beta (1999)", and a null brand or model appears as the word null.
     */
    public String getVehicleTitle() {
        return brand + " " + model + " (" + year +  ")";
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them; boxed numbers and
     * dates are written as primitives, with null written as 0, because Parcel.writeLong and
     * writeInt take primitives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(subtype);
        dest.writeString(city);
        dest.writeInt(highlighted == null ? 0 : highlighted);
        dest.writeLong(price == null ? 0 : price);
        dest.writeString(negotiable);
        dest.writeLong(negotiableId == null ? 0 : negotiableId);
        dest.writeString(imageUrl);
        dest.writeInt(year);
        dest.writeLong(mileage == null ? 0 : mileage);

        dest.writeLong(dealerId == null ? 0 : dealerId);
        // Dates are written as epoch milliseconds from getTime, with null sent as 0.
        dest.writeLong(publishedAt != null ? publishedAt.getTime() : 0);
        dest.writeLong(confirmedAt != null ? confirmedAt.getTime() : 0);

        dest.writeString(confirmedAtString);
        dest.writeInt(countPhotos);
        dest.writeString(currencySymbol);
        dest.writeString(mileageType);
        // The nested Dealer is written with the same flags and read back using Dealer's class
        // loader.
        dest.writeParcelable(dealer, flags);
        dest.writeString(plan);
        dest.writeString(quota);
        dest.writeInt(numberQuota);
        dest.writeString(advance);
        dest.writeByte((byte) (isVerifiable ? 1 : 0));
        dest.writeString(planSelectedName);
        dest.writeString(planSelectedStatus);
    }
}
