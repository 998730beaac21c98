/*
 * Describes one vehicle listing: it adds listing data such as id, photos, publish and confirm
 * dates, dealer, plan and owner to the fields it inherits from GeneralVehicle, with Gson names for
 * the JSON keys. writeToParcel flattens both its own and the inherited fields into one fixed
 * sequence, which the private constructor reads back in the same order; the dealer and user are
 * nested as their own Parcelables. Nullable numbers and dates are sent as 0, so after a round trip
 * they come back as 0 or as the epoch Date rather than null. isFavorite and favoriteCount are not
 * parcelled and reset to false and 0.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Vehicle extends GeneralVehicle implements Parcelable {

    private Long id;
    /**
     * May be null; the parcel sends null as 0, and the reader always restores an Integer.
     */
    private Integer highlighted;

    @SerializedName("image_url")
    private String imageUrl;

    private int year;

    @SerializedName("dealer_id")
    private Long dealerId;

    @SerializedName("published_at")
    private Date publishedAt;

    @SerializedName("confirmed_at")
    private Date confirmedAt;

    @SerializedName("count_photos")
    private int countPhotos;

    @SerializedName("mileage_type")
    private String mileageType;

    private Dealer dealer;

    private String plan;

    private int numberQuota;

    private String advance;

    private boolean isFavorite;

    private int favoriteCount;

    private SimpleUser user;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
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

    public int getCountPhotos() {
        return countPhotos;
    }

    public void setCountPhotos(int countPhotos) {
        this.countPhotos = countPhotos;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    /**
     * Joins the inherited brand and model with the year; brand "Ford", model "Focus" and year 2015
     * give "Ford Focus (2015)", and a null brand prints as "null".
     */
    public String getVehicleTitle(){
        return brand + " " + model + " (" + year +")";
    }

    public String getMileageType() {
        return mileageType;
    }

    public void setMileageType(String mileageType) {
        this.mileageType = mileageType;
    }

    public Date getConfirmedAt() {
        return confirmedAt;
    }

    public void setConfirmedAt(Date confirmedAt) {
        this.confirmedAt = confirmedAt;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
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

    public void setNumberQuota(int numberQuota) {
        this.numberQuota = numberQuota;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) { this.isFavorite = isFavorite;}

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public SimpleUser getUser() { return this.user;}

    public void setUser(SimpleUser user) {this.user = user;}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes id, so a Vehicle with a null id cannot be parcelled; every later write must stay
        // in step with the matching read in the private constructor.
        dest.writeLong(id);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(subtype);
        dest.writeString(city);
        // Null numbers go out as 0 because writeInt and writeLong take primitives; the reader
        // cannot tell 0 from null and restores 0.
        dest.writeInt(highlighted == null ? 0 : highlighted);
        dest.writeLong(price == null ? 0 : price);
        dest.writeString(negotiable);
        dest.writeLong(negotiableId == null ? 0 : negotiableId);
        dest.writeString(imageUrl);
        dest.writeInt(year);
        dest.writeLong(mileage == null ? 0 : mileage);
        dest.writeLong(dealerId == null ? 0 : dealerId);
        try {
            // A null date becomes 0, the epoch millisecond, and the catch also falls back to
            // writing 0.
            dest.writeLong(publishedAt == null ? 0 : publishedAt.getTime());
        } catch (Exception e) {
            dest.writeLong(0);
        }
        try {
            dest.writeLong(confirmedAt == null ? 0 : confirmedAt.getTime());
        } catch (Exception e) {
            dest.writeLong(0);
        }
        dest.writeInt(countPhotos);
        dest.writeString(currencySymbol);
        dest.writeString(mileageType);
        // writeParcelable records the nested object's class name so the reader can find its
        // creator; a null dealer or user is written as null and read back as null.
        dest.writeParcelable(dealer, flags);
        dest.writeString(plan);
        dest.writeString(quota);
        dest.writeInt(numberQuota);
        dest.writeString(advance);
        dest.writeParcelable(user, flags);
    }

    /**
     * Reads the values in writeToParcel's order; the superclass no-argument constructor runs
     * first, and then each inherited field is overwritten from the parcel.
     */
    private Vehicle(Parcel in) {
        id = in.readLong();
        brand = in.readString();
        model = in.readString();
        subtype = in.readString();
        city = in.readString();
        highlighted = in.readInt();
        price = in.readLong();
        negotiable = in.readString();
        negotiableId = in.readLong();
        imageUrl = in.readString();
        year = in.readInt();
        mileage = in.readLong();
        dealerId = in.readLong();
        try {
            // A 0 from the writer becomes new Date(0), so a missing publish date comes back as the
            // epoch rather than null.
            publishedAt = new Date(in.readLong());
        } catch (Exception e) {
            publishedAt = new Date(0);
        }
        try {
            confirmedAt = new Date(in.readLong());
        } catch (Exception e) {
            confirmedAt = new Date(0);
        }
        countPhotos = in.readInt();
        currencySymbol = in.readString();
        mileageType = in.readString();
        // A failure reading the dealer is only printed, leaving dealer null, and reading carries
        // on with plan.
        try {
            dealer = in.readParcelable(Dealer.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
        plan = in.readString();
        quota = in.readString();
        numberQuota = in.readInt();
        advance = in.readString();
        try {
            user = in.readParcelable(SimpleUser.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<Vehicle> CREATOR
            = new Parcelable.Creator<Vehicle>() {
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    /**
     * Sets only id; every other own field keeps its default, and inherited fields are whatever the
     * superclass constructor leaves.
     */
    public Vehicle(Long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Vehicle{" +
                "id=" + id +
                ", highlighted=" + highlighted +
                ", plan='" + plan + '\'' +
                ", year=" + year +
                ", imageUrl='" + imageUrl + '\'' +
                ", dealerId=" + dealerId +
                ", publishedAt=" + publishedAt +
                ", confirmedAt=" + confirmedAt +
                ", countPhotos=" + countPhotos +
                ", mileageType='" + mileageType + '\'' +
                ", dealer=" + dealer +
                ", advance='" + advance + '\'' +
                ", numberQuota=" + numberQuota +
                ", isFavorite=" + isFavorite +
                ", favoriteCount=" + favoriteCount +
                ", currencySymbol=" + currencySymbol +
                ", user=" + user +
                '}';
    }
}
