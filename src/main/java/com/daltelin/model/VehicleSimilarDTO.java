/*
 * Holds one similar-vehicle listing as Gson reads it from the JSON keys named in the annotations.
 * It also carries the listing between Android components as a Parcel and turns it into a Vehicle.
 * The Parcel constructor and writeToParcel must visit the fields in the same sequence, which
 * differs from declaration order. castToVehicle fills defaults for missing values, splits the
 * user's full name and attaches a Dealer only when a dealer id is present.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VehicleSimilarDTO implements Parcelable {


    @SerializedName("BrandValue")
    private String brandValue;
    @SerializedName("ModelValue")
    private String modelValue;
    @SerializedName("MileageTypeValue")
    private String mileageTypeValue;
    @SerializedName("tMileageValue")
    private Long tMileageValue;
    @SerializedName("Quota")
    private String quota;
    @SerializedName("YearValue")
    private Integer yearValue;
    @SerializedName("PriceValue")
    private Long priceValue;
    @SerializedName("NegotiableName")
    private String NegotiableName;
    @SerializedName("CityValue")
    private String cityValue;
    @SerializedName("MainImageUrlMobile")
    private String mainImageUrlMobile;
    @SerializedName("ImageArray")
    private List<String> imageArray;
    @SerializedName("PlanValue")
    private String planValue;
    @SerializedName("DealerId")
    private Long dealerId;
    @SerializedName("DealerName")
    private String dealerName;
    @SerializedName("UserId")
    private Long userId;
    @SerializedName("UserFullName")
    private String userFullName;
    @SerializedName("Id")
    private Long id;
    @SerializedName("DealerLogoListadoURL")
    private String dealerLogoListadoURL;
    @SerializedName("FormattedPriceBySite")
    private String formattedPriceBySite;
    @SerializedName("CurrencySymbolValue")
    private String currencySymbolValue;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving or adding one read
     * without the matching write shifts every later value into the wrong field.
     */
    protected VehicleSimilarDTO(Parcel in) {
        brandValue = in.readString();
        modelValue = in.readString();
        cityValue = in.readString();
        mileageTypeValue = in.readString();
        formattedPriceBySite = in.readString();
        NegotiableName = in.readString();
        mainImageUrlMobile = in.readString();
        dealerLogoListadoURL = in.readString();
        userFullName = in.readString();
        tMileageValue = in.readLong();
        yearValue = in.readInt();
        // dealerId and userId use readValue, which reads the type tag written by writeValue, so a
        // null written on the other side comes back as null.
        dealerId = (Long) in.readValue(Long.class.getClassLoader());
        userId = (Long) in.readValue(Long.class.getClassLoader());
        priceValue = in.readLong();
        id = in.readLong();
        dealerName = in.readString();
        planValue = in.readString();
        quota = in.readString();
        currencySymbolValue = in.readString();
        imageArray = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandValue);
        dest.writeString(modelValue);
        dest.writeString(cityValue);
        dest.writeString(mileageTypeValue);
        dest.writeString(formattedPriceBySite);
        dest.writeString(NegotiableName);
        dest.writeString(mainImageUrlMobile);
        dest.writeString(dealerLogoListadoURL);
        dest.writeString(userFullName);
        // writeLong and writeInt unbox these wrappers, so tMileageValue, yearValue, priceValue and
        // id need values before the object is parceled. Only dealerId and userId go through
        // writeValue, which also accepts null.
        dest.writeLong(tMileageValue);
        dest.writeInt(yearValue);
        dest.writeValue(dealerId);
        dest.writeValue(userId);
        dest.writeLong(priceValue);
        dest.writeLong(id);
        dest.writeString(dealerName);
        dest.writeString(planValue);
        dest.writeString(quota);
        dest.writeString(currencySymbolValue);
        dest.writeStringList(imageArray);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VehicleSimilarDTO> CREATOR = new Creator<VehicleSimilarDTO>() {
        @Override
        public VehicleSimilarDTO createFromParcel(Parcel in) {
            return new VehicleSimilarDTO(in);
        }

        @Override
        public VehicleSimilarDTO[] newArray(int size) {
            return new VehicleSimilarDTO[size];
        }
    };

    public String getBrandValue() {
        return brandValue;
    }

    public String getModelValue() {
        return modelValue;
    }

    public Long gettMileageValue() {
        return tMileageValue;
    }

    public Integer getYearValue() {
        return yearValue;
    }

    public String getCityValue() {
        return cityValue;
    }

    public String getMileageTypeValue() {
        return mileageTypeValue;
    }

    public String getFormattedPriceBySite() {
        return formattedPriceBySite;
    }

    public String getNegotiableName() { return NegotiableName; }

    /**
     * Null is mapped to an empty string here, and the dealer logo getter below follows the same
     * rule.
     */
    public String getMainImageUrlMobile() {
        return mainImageUrlMobile == null ? "" : mainImageUrlMobile;
    }

    public String getDealerLogoListadoURL() {
        return dealerLogoListadoURL == null ? "" : dealerLogoListadoURL;
    }

    public Long getDealerId() {
        return dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public Vehicle castToVehicle() {
        Vehicle vehicle = new Vehicle(id);

        vehicle.setBrand(this.brandValue);
        vehicle.setModel(this.modelValue);
        vehicle.setCity(this.cityValue);
        vehicle.setMileage(this.tMileageValue);
        vehicle.setYear(this.yearValue);
        vehicle.setPrice(this.priceValue);
        vehicle.setPlan(this.planValue);
        // Photo count is the size of the image list, or 0 when the JSON had no ImageArray.
        vehicle.setCountPhotos(this.imageArray != null ? this.imageArray.size() : 0);
        vehicle.setDealerId(this.dealerId);
        vehicle.setMileageType(this.mileageTypeValue);
        vehicle.setCurrencySymbol(this.currencySymbolValue);
        vehicle.setImageUrl(
                mainImageUrlMobile != null ?
                        (this.mainImageUrlMobile.contains("http") ?
                                this.mainImageUrlMobile :
                                "http:".concat(this.mainImageUrlMobile)) :
                        ""
        );

        // The Dealer is built every time but attached only when dealerId is non-null; its image
        // list starts empty.
        Dealer dealer = new Dealer();
        dealer.setName(this.dealerName == null ? "" : this.dealerName);
        dealer.setImageList(new ArrayList<>());
        dealer.setId(this.dealerId);

        String agentFirstName = "";
        String agentLastName = "";

        if (this.userFullName != null) {
            // Splits on single spaces and keeps only the first two pieces: "Ana Maria Lopez" gives
            // first name "Ana" and last name "Maria", and a one-word name leaves the last name
            // empty.
            String names[] = this.userFullName.split(" ");

            if(names.length > 0) {
                agentFirstName = names[0];
            }

            if(names.length > 1) {
                agentLastName = names[1];
            }
        }

        SimpleUser user = new SimpleUser();

        // A missing user id becomes 0, so the user always gets an id.
        user.setId(this.userId != null ? this.userId : 0L);
        user.setFirstName(agentFirstName);
        user.setLastName(agentLastName);

        vehicle.setDealer((this.dealerId == null) ? null : dealer);
        vehicle.setUser(user);
        // A quota that is null or made only of spaces becomes "0". For "  " the replace leaves "",
        // which matches, while a value like " 12 " is kept with its spaces.
        vehicle.setQuota(
                this.quota != null && !this.quota.replace(" ", "").equals("") ?
                        this.quota :
                        "0");

        return vehicle;
    }
}
