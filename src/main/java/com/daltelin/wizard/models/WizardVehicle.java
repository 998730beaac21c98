/*
 * Holds the state of one vehicle being entered: chosen type, location, brand, mileage type, pay
 * plan, currency and subtype as nested Parcelable objects, plus year, mileage, price, payment
 * figures, photos, description, version and id. Setters change fields one at a time, and the
 * object can be passed between Android components as a Parcelable. writeToParcel and the parcel
 * constructor share one fixed field order. The id travels through writeValue, so a null id
 * survives the trip. getPhotos creates the photo list on first use.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WizardVehicle implements Parcelable {

    /**
     * Boxed, so it can be null after setId(null) or unparcelling; the no-argument constructor
     * starts it at 0.
     */
    private Long id;
    private VehicleType type;
    private GenericObjectModelWithName location;
    private GenericObjectModelWithName brand;
    private GenericObjectWithValue mileageType;
    private GenericObjectWithValue payPlan;
    private int year;
    private int mileage;
    private int price;
    private float partialPay;
    private float firstPay;
    private int numberOfPays;
    /**
     * Can be null internally, but getPhotos replaces null with a stored empty list.
     */
    private List<Photo> photos;
    private String description;
    private GenericObjectWithValue currency;
    private String version;
    private GenericObjectWithValue subtype;

    /**
     * Only id gets a value; every object field starts null and the numbers start at 0, so getters
     * other than getPhotos can return null.
     */
    public WizardVehicle() {
        this.id = 0L;
    }


    /**
     * This constructor does not call the no-argument one; id is read from the parcel and may be
     * null. The order matches writeToParcel: the seven Parcelable
     * fields first, then the numbers, the photos, the text and the id.
     */
    protected WizardVehicle(Parcel in) {
        // Each class loader lets the framework find that type's CREATOR; a selection written as
        // null comes back as null.
        type = in.readParcelable(VehicleType.class.getClassLoader());
        location = in.readParcelable(GenericObjectModelWithName.class.getClassLoader());
        brand = in.readParcelable(GenericObjectModelWithName.class.getClassLoader());
        mileageType = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
        payPlan = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
        currency = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
        subtype = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
        year = in.readInt();
        mileage = in.readInt();
        price = in.readInt();
        partialPay = in.readFloat();
        firstPay = in.readFloat();
        numberOfPays = in.readInt();
        // Yields null for a photo list written as null; getPhotos later turns that into an empty
        // list.
        photos = in.createTypedArrayList(Photo.CREATOR);
        description = in.readString();
        version = in.readString();
        // readValue returns the Long or null written by writeValue, hence the cast.
        id = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order of the parcel constructor field for field, or later fields are
        // read from the wrong bytes.
        dest.writeParcelable(type, flags);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(brand, flags);
        dest.writeParcelable(mileageType, flags);
        dest.writeParcelable(payPlan, flags);
        dest.writeParcelable(currency, flags);
        dest.writeParcelable(subtype, flags);
        dest.writeInt(year);
        dest.writeInt(mileage);
        dest.writeInt(price);
        dest.writeFloat(partialPay);
        dest.writeFloat(firstPay);
        dest.writeInt(numberOfPays);
        dest.writeTypedList(photos);
        dest.writeString(description);
        dest.writeString(version);
        // writeValue stores a type tag before the value, so null is recorded rather than unboxed.
        dest.writeValue(id);
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are reported.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a WizardVehicle; newArray only allocates.
     */
    public static final Creator<WizardVehicle> CREATOR = new Creator<WizardVehicle>() {
        @Override
        public WizardVehicle createFromParcel(Parcel in) {
            return new WizardVehicle(in);
        }

        @Override
        public WizardVehicle[] newArray(int size) {
            return new WizardVehicle[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public VehicleType getType() {
        return type;
    }

    public void setType(VehicleType type) {
        this.type = type;
    }

    public GenericObjectModelWithName getLocation() {
        return location;
    }

    public void setLocation(GenericObjectModelWithName location) {
        this.location = location;
    }

    public GenericObjectModelWithName getBrand() {
        return brand;
    }

    public void setBrand(GenericObjectModelWithName brand) {
        this.brand = brand;
    }

    public GenericObjectWithValue getMileageType() {
        return mileageType;
    }

    public void setMileageType(GenericObjectWithValue mileageType) {
        this.mileageType = mileageType;
    }

    public GenericObjectWithValue getPayPlan() {
        return payPlan;
    }

    public void setPayPlan(GenericObjectWithValue payPlan) {
        this.payPlan = payPlan;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public float getPartialPay() {
        return partialPay;
    }

    public void setPartialPay(float partialPay) {
        this.partialPay = partialPay;
    }

    public float getFirstPay() {
        return firstPay;
    }

    public void setFirstPay(float firstPay) {
        this.firstPay = firstPay;
    }

    public int getNumberOfPays() {
        return numberOfPays;
    }

    public void setNumberOfPays(int numberOfPays) {
        this.numberOfPays = numberOfPays;
    }

    public List<Photo> getPhotos() {
        // The new list is stored, so items a caller adds to the returned list are kept; this
        // getter does not return null.
        if (this.photos == null) {
            this.photos = new ArrayList<>();
        }
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GenericObjectWithValue getCurrency() {
        return currency;
    }

    public void setCurrency(GenericObjectWithValue currency) {
        this.currency = currency;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public GenericObjectWithValue getSubtype() {
        return subtype;
    }

    public void setSubtype(GenericObjectWithValue subtype) {
        this.subtype = subtype;
    }
}
