/*
 * Holds the full detail of one vehicle listing, including its description, images, filtered
 * attribute and summary lists, owner, dealer, plan and pricing, with Gson names mapping the JSON
 * keys, and carries it as a Parcelable. writeToParcel sends the fields in a fixed sequence that
 * the private constructor reads back in the same order. The nullable Long fields other than id
 * travel as 0, so they return as 0 rather than null. status is not parcelled, so a rebuilt copy
 * reports 0.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleDetail implements Parcelable {

    private Long id;

    private String description;

    private String negotiable;

    @SerializedName("filtered_attributes")
    private ArrayList<VehicleAttribute> vehicleAttributeList;

    @SerializedName("images")
    private ArrayList<String> imageList;

    @SerializedName("summary")
    private ArrayList<VehicleAttribute> vehicleSummaryList;

    private User user;
    private Dealer dealer;
    private int year;


    private int status;

    private String brand;
    private String plan;
    protected String quota;
    private String model;
    private String subtype;

    @SerializedName("currency_symbol")
    private String currencySymbol;

    private Long price;

    @SerializedName("negotiable_id")
    private Long negotiableId;

    @SerializedName("plan_selected_name")
    private String planSelectedName;

    @SerializedName("plan_selected_status")
    private String planSelectedStatus;

    @SerializedName("type_id")
    private Long typeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(String negotiable) {
        this.negotiable = negotiable;
    }

    public ArrayList<VehicleAttribute> getVehicleAttributeList() {
        return vehicleAttributeList;
    }

    public void setVehicleAttributeList(ArrayList<VehicleAttribute> vehicleAttributeList) {
        this.vehicleAttributeList = vehicleAttributeList;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public ArrayList<VehicleAttribute> getVehicleSummaryList() {
        return vehicleSummaryList;
    }

    public void setVehicleSummaryList(ArrayList<VehicleAttribute> vehicleSummaryList) {
        this.vehicleSummaryList = vehicleSummaryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes id, so an instance without an id cannot be parcelled.
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeString(negotiable);
        // writeList writes each element with a type tag, so the attribute lists are read back with
        // readArrayList and VehicleAttribute's class loader to resolve that type.
        dest.writeList(vehicleAttributeList);
        // The image URLs go as one Serializable ArrayList, which the reader casts back unchecked.
        dest.writeSerializable(imageList);
        dest.writeList(vehicleSummaryList);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(dealer, flags);
        dest.writeInt(year);
        // The plan values go out as plan, selected name, selected status, then quota, and the
        // reader follows the same order; since all four are strings, a swap on one side would
        // silently exchange values without failing.
        dest.writeString(plan);
        dest.writeString(planSelectedName);
        dest.writeString(planSelectedStatus);
        dest.writeString(quota);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(subtype);
        dest.writeString(currencySymbol);
        // Null ids and a null price are sent as 0 because writeLong takes a primitive; the reader
        // stores 0 in the boxed field, so getNegotiableId and getTypeId return 0 rather than null
        // after a round trip.
        dest.writeLong(negotiableId == null ? 0 : negotiableId);
        dest.writeLong(price == null ? 0 : price);
        dest.writeLong(typeId == null ? 0 : typeId);
    }

    private VehicleDetail(Parcel in){
        id = in.readLong();
        description = in.readString();
        negotiable = in.readString();
        vehicleAttributeList = in.readArrayList(VehicleAttribute.class.getClassLoader());
        // A null list written with writeSerializable reads back as null.
        imageList = (ArrayList<String>) in.readSerializable();
        vehicleSummaryList = in.readArrayList(VehicleAttribute.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        dealer = in.readParcelable(Dealer.class.getClassLoader());
        year = in.readInt();
        plan = in.readString();
        planSelectedName = in.readString();
        planSelectedStatus = in.readString();
        quota = in.readString();
        brand = in.readString();
        model = in.readString();
        subtype = in.readString();
        currencySymbol = in.readString();
        negotiableId = in.readLong();
        price = in.readLong();
        typeId = in.readLong();
    }

    public static final Creator<VehicleDetail> CREATOR
            = new Creator<VehicleDetail>() {
        public VehicleDetail createFromParcel(Parcel in) {
            return new VehicleDetail(in);
        }

        public VehicleDetail[] newArray(int size) {
            return new VehicleDetail[size];
        }
    };

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Widens the Long price to float and maps null to 0; a price of 15000 returns 15000.0.
     */
    public float getPrice() {
        return price == null ? 0 : price;
    }

    public Long getNegotiableId() {
        return negotiableId;
    }

    public String getQuota() {
        return quota;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getPlan() {
        return plan;
    }

    public String getPlanSelectedName() {
        return planSelectedName;
    }

    public Long getTypeId() {
        return typeId;
    }

    public String getPlanSelectedStatus() {
        return planSelectedStatus;
    }

    /**
     * Set only by Gson from a "status" key; the parcel does not carry it.
     */
    public int getStatus() {
        return status;
    }

}
