/*
 * Holds one vehicle listing whose fields Gson can fill from JSON, and that Android can pass
 * between components as a Parcelable, with nested holders for the listing's user and dealer. Gson
 * matches JSON keys to field names, or to the @SerializedName values where given. The parcel
 * constructor and writeToParcel must handle the fields in one shared order, and that constructor
 * turns every null string it reads into an empty one. getBasicCopy builds a partial second
 * instance. equals compares a chosen subset of scalar fields plus the value ids of matching
 * attributes.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.model.VehicleAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * Field declaration order does not matter for parceling; only the order of calls in the parcel
 * constructor and writeToParcel does.
 */
public class VehicleDetail implements Parcelable {
    private Long id;
    private String description;
    private String negotiable;
    /**
     * equals matches these attributes by attribute type and compares their value ids in list
     * order.
     */
    private List<Attribute> attributes;
    private List<VehicleAttribute> summary;
    /**
     * Plain strings; getPhotosToRenderInGallery copies entry i into the name of photoObjects entry
     * i.
     */
    private List<String> images;
    private String plan;
    /**
     * equals compares quota and number_quota exactly but ignores advance.
     */
    private float quota;
    private float advance;
    private int number_quota;
    private int negotiable_id;
    private long currency_id;
    private long mileage_type_id;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean is_verified;
    private Long type_id;
    /**
     * Boxed, so Gson or setPrice can leave it null; writeToParcel unboxes it with writeLong.
     */
    private Long price;
    private int status;
    private String version;
    private String currency_symbol;
    private String brand;
    private String model;
    private String subtype;
    private Long city_id;
    private int year;
    /**
     * Package-private and filled by Gson from the JSON key image_objects, not from the field name.
     */
    @SerializedName(value = "image_objects") List<Photo> photoObjects;

    /**
     * Status code to indicate that the Vehicle has been published
     **/
    public static final int PUBLISHED = 1;

    /**
     * Status code to indicate that the Vehicle is unpublished
     **/
    public static final int UNPUBLISHED = 2;

    /**
     * Status code to indicate that the Vehicle is pending
     **/
    public static final int PENDING = 3;

    /**
     * JSON keys plan_selected_status and plan_selected_name; getPlanSelectedStatus gives "" for
     * null, getPlanSelectedName does not.
     */
    @SerializedName("plan_selected_status")private String planSelectedStatus;
    @SerializedName("plan_selected_name")private String planSelectedName;

    public static final String TOP = "TOP";
    public static final String GOLD = "GOLD";
    public static final String STANDARD = "STANDAR";

    public static final String PLAN_COMPLETE = "PROCESADO";
    public static final String PLAN_PAY = "PAGADO";

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if one order changes
     * without the other, every later field is read from the wrong bytes.
     */
    protected VehicleDetail(Parcel parcel) {
        id = parcel.readLong();
        description = parcel.readString();
        // readString yields null when null was written, so each string is replaced by "" here;
        // later getters and toString then see empty text rather than null.
        description = (description == null) ? "" : description;
        negotiable = parcel.readString();
        negotiable = negotiable == null ? "" : negotiable;
        // createTypedArrayList yields null for a list written as null, so attributes, summary and
        // photoObjects can still be null after unparcelling.
        attributes = parcel.createTypedArrayList(Attribute.CREATOR);
        summary = parcel.createTypedArrayList(VehicleAttribute.CREATOR);
        images = parcel.createStringArrayList();
        negotiable_id = parcel.readInt();
        currency_id = parcel.readLong();
        mileage_type_id = parcel.readLong();
        plan = parcel.readString();
        plan = plan == null ? "" : plan;
        quota = parcel.readFloat();
        advance = parcel.readFloat();
        number_quota = parcel.readInt();
        is_verified = parcel.readByte() != 0;
        // The nested class's loader lets the framework find its CREATOR; a dealer or user written
        // as null comes back as null.
        dealer = parcel.readParcelable(DealerHolder.class.getClassLoader());
        user = parcel.readParcelable(UserHolder.class.getClassLoader());
        // type_id, price and city_id are read as primitive longs and boxed, so after unparcelling
        // they are not null.
        type_id = parcel.readLong();
        price = parcel.readLong();
        price = price == null ? 0 : price;
        status = parcel.readInt();
        photoObjects = parcel.createTypedArrayList(Photo.CREATOR);
        version = parcel.readString();
        version = version == null ? "" : version;
        city_id = parcel.readLong();
        planSelectedStatus = parcel.readString();
        planSelectedStatus = planSelectedStatus == null ? "" : planSelectedStatus;
        planSelectedName = parcel.readString();
        planSelectedName = planSelectedName == null ? "" : planSelectedName;
        subtype = parcel.readString();
        subtype = subtype == null ? "" : subtype;
        currency_symbol = parcel.readString();
        currency_symbol = currency_symbol == null ? "" : currency_symbol;
        brand = parcel.readString();
        brand = brand == null ? "" : brand;
        model = parcel.readString();
        model = model == null ? "" : model;
        year = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the parcel constructor. writeLong unboxes id, type_id, price and
        // city_id, so those four must be non-null before parceling.
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeString(negotiable);
        dest.writeTypedList(attributes);
        dest.writeTypedList(summary);
        dest.writeStringList(images);
        dest.writeInt(negotiable_id);
        dest.writeLong(currency_id);
        dest.writeLong(mileage_type_id);
        dest.writeString(plan);
        dest.writeFloat(quota);
        dest.writeFloat(advance);
        dest.writeInt(number_quota);
        dest.writeByte((byte) (is_verified ? 1 : 0));
        // writeParcelable records the nested object's class and contents and accepts null.
        dest.writeParcelable(dealer, flags);
        dest.writeParcelable(user, flags);
        dest.writeLong(type_id);
        dest.writeLong(price);
        dest.writeInt(status);
        dest.writeTypedList(photoObjects);
        dest.writeString(version);
        dest.writeLong(city_id);
        dest.writeString(planSelectedStatus);
        dest.writeString(planSelectedName);
        dest.writeString(subtype);
        dest.writeString(currency_symbol);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeInt(year);
    }

    @Override
    public int describeContents() {
        // No flags such as a file descriptor are reported for this object.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; newArray only allocates an array of
     * the given size.
     */
    public static final Creator<VehicleDetail> CREATOR = new Creator<VehicleDetail>() {
        @Override
        public VehicleDetail createFromParcel(Parcel in) {
            return new VehicleDetail(in);
        }

        @Override
        public VehicleDetail[] newArray(int size) {
            return new VehicleDetail[size];
        }
    };

    public void setId(Long id) {
        this.id = id;
    }

    public void setNegotiable(String negotiable) {
        this.negotiable = negotiable;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void setSummary(List<VehicleAttribute> summary) {
        this.summary = summary;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setNegotiable_id(int negotiable_id) {
        this.negotiable_id = negotiable_id;
    }

    public void setCurrency_id(long currency_id) {
        this.currency_id = currency_id;
    }

    public void setMileage_type_id(long mileage_type_id) {
        this.mileage_type_id = mileage_type_id;
    }

    public void setIs_verified(boolean is_verified) {
        this.is_verified = is_verified;
    }

    public void setDealer(DealerHolder dealer) {
        this.dealer = dealer;
    }

    public void setUser(UserHolder user) {
        this.user = user;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPhotoObjects(List<Photo> photoObjects) {
        this.photoObjects = photoObjects;
    }

    /**
     * Declared here but written to the parcel between is_verified and type_id.
     */
    private DealerHolder dealer;
    private UserHolder user;

    public Long getId() {
        return id;
    }

    /**
     * Leaves plan, images, photoObjects, version, dealer, user, type_id, price and city_id null;
     * only id, the two strings and the two lists get starting values.
     */
    public VehicleDetail() {
        id = 0L;
        description = "";
        negotiable = "";
        attributes = new ArrayList<>();
        summary = new ArrayList<>();
        negotiable_id = 0;
        currency_id = 0;
        mileage_type_id = 0;
    }

    /**
     * Sets only the listed fields; summary, images, price, city_id, dealer, user and the other
     * strings stay null, and attributes is stored as the caller's list.
     */
    public VehicleDetail(long id, String description, String negotiable, List<Attribute> attributes, int negotiable_id, long currency_id, long mileage_type_id, String plan, float quota, float advance, int number_quota, boolean is_verified, Long type_id) {
        this.id = id;
        this.description = description;
        this.negotiable = negotiable;
        this.attributes = attributes;
        this.negotiable_id = negotiable_id;
        this.currency_id = currency_id;
        this.mileage_type_id = mileage_type_id;
        this.plan = plan;
        this.quota = quota;
        this.advance = advance;
        this.number_quota = number_quota;
        this.is_verified = is_verified;
        this.type_id = type_id;
    }

    /**
     * Partial copy. summary, status, dealer, user, photoObjects, version and the selected-plan
     * fields are not carried over.
     */
    public VehicleDetail getBasicCopy() {
        // A new list means adding to or removing from the copy's attributes leaves this one's list
        // alone, though both lists hold the same Attribute objects.
        List<Attribute> attrs = new ArrayList<>();
        attrs.addAll(this.attributes);
        VehicleDetail copy = new VehicleDetail(this.id, this.description, this.negotiable, attrs, this.negotiable_id, this.currency_id, this.mileage_type_id, this.plan, this.quota, this.advance, this.number_quota, this.is_verified, this.type_id);
        copy.setPrice(this.price);
        copy.setCity_id(this.city_id);
        // images is handed over as the same list, so the copy and this instance share it.
        copy.setImages(this.images);
        copy.setBrand(this.brand);
        copy.setModel(this.model);
        copy.setYear(this.year);
        copy.setSubtype(this.subtype);
        copy.setCurrencySymbol(this.currency_symbol);
        return copy;
    }

    /**
     * The returned model Vehicle carries only this listing's id.
     */
    public com.daltelin.model.Vehicle getVehicle() {
        return new com.daltelin.model.Vehicle(this.id);
    }


    /**
     * getType and setType read and write the same type_id as getType_id.
     */
    public Long getType() {
        return this.type_id;
    }

    public void setType(Long type) {
        this.type_id = type;
    }

    public DealerHolder getDealer() {
        return dealer;
    }

    public UserHolder getUser() {
        return user;
    }

    public int getNegotiable_id() {
        return this.negotiable_id;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getDescription() {
        return (this.description == null) ? "" : this.description;
    }

    public List<String> getImageList() {
        return images;
    }


    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the primitive field boxed; equals compares it with != against the long field, which
     * unboxes it.
     */
    public Long getCurrency_id() {
        return currency_id;
    }

    /**
     * Overload of the long setter; the Long is unboxed into a primitive field, so it must not be
     * null.
     */
    public void setCurrency_id(Long currency_id) {
        this.currency_id = currency_id;
    }

    public long getMileage_type_id() {
        return mileage_type_id;
    }

    /**
     * Unboxes into the primitive field, so a null argument cannot be stored.
     */
    public void setMileage_type_id(Long mileage_type_id) {
        this.mileage_type_id = mileage_type_id;
    }

    public float getQuota() {
        return quota;
    }

    public float getAdvance() {
        return advance;
    }

    public int getNumber_quota() {
        return number_quota;
    }

    public boolean isVerified() {
        return is_verified;
    }

    public List<Photo> getPhotoObjects() {
        return photoObjects;
    }

    /**
     * Equal when id, description, negotiable_id, currency_id, mileage_type_id, quota, number_quota
     * and version all match and each attribute of o agrees with this one's attribute of the same
     * type. advance, price, plan, images, dealer, user and the remaining fields are not compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof VehicleDetail) {
            VehicleDetail detail = (VehicleDetail) o;
            // Uses Long.equals rather than ==, so large ids compare by value; two null ids count
            // as equal.
            result = detail.getId() == null ? this.id == null : detail.getId().equals(this.id);
            // The getter on o never returns null, and this side's getter gives "" for null too.
            if (!detail.getDescription().equals(getDescription())) {
                result = false;
            }
            if (detail.getNegotiable_id() != this.negotiable_id) {
                result = false;
            }
            if (detail.getCurrency_id() != this.currency_id) {
                result = false;
            }
            if (detail.getMileage_type_id() != this.mileage_type_id) {
                result = false;
            }
            if (detail.getQuota() != this.quota) {
                result = false;
            }
            if (detail.getNumber_quota() != this.number_quota) {
                result = false;
            }
            // getVersion maps null to "" on both sides, so a null version and "" version are
            // treated as equal.
            if (!detail.getVersion().equals(getVersion())) {
                result = false;
            }

            // Any scalar mismatch returns before the attribute walk starts.
            if (!result) {
                return false;
            } else {
                // Compare the value ids of every attribute against the attribute of the same type here
                for (int i = 0; i < detail.getAttributes().size(); i++) {
                    // Collects the value ids of o's attribute i in list order; each value is cast
                    // to GenericObjectWithValue, so every value must be one.
                    List<Long> frontattrIds = new ArrayList<>();
                    Attribute frontAttr = detail.getAttributes().get(i);
                    for (int j = 0; j < frontAttr.getValue().size(); j++) {
                        frontattrIds.add(((GenericObjectWithValue) frontAttr.getValue().get(j)).getId());
                    }

                    List<Long> backAttrIds = new ArrayList<>();
                    // Looks for the first attribute here whose type equals the one from o. If none
                    // matches, that attribute of o does not affect the result. Attributes that
                    // exist only here are not checked at all.
                    for (int k = 0; k < attributes.size(); k++) {
                        if (!attributes.get(k).getAttribute_type().equals(frontAttr.getAttribute_type())) {
                            continue;
                        }
                        Attribute backAttr = attributes.get(k);
                        for (int j = 0; j < backAttr.getValue().size(); j++) {
                            backAttrIds.add(((GenericObjectWithValue) backAttr.getValue().get(j)).getId());
                        }
                        // List equality is ordered and length-sensitive: ids [3, 5] against [5, 3]
                        // set result false, and so does [3] against [3, 5].
                        if (!(frontattrIds.equals(backAttrIds))) {
                            result = false;
                        }
                        // Stops at the first attribute of that type; later attributes here with
                        // the same type are not compared.
                        break;
                    }
                }
                return result;
            }

        }
        return result;
    }

    public void setNumber_quota(int number_quota) {
        this.number_quota = number_quota;
    }

    public void setAdvance(float advance) {
        this.advance = advance;
    }

    public void setQuota(float quota) {
        this.quota = quota;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Names and marks photo objects from the image list and returns the same photoObjects list,
     * changed in place. A null images list is replaced by a stored empty one, and in that case the
     * photos come back unchanged.
     */
    public List<Photo> getPhotosToRenderInGallery() {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        // photoObjects must be non-null and hold at least as many entries as images. For example,
        // two images and three photo objects rename and mark the first two photos and leave the
        // third untouched.
        for (int i = 0; i < images.size(); i++) {
            this.photoObjects.get(i).setName(images.get(i));
            this.photoObjects.get(i).setState(Photo.UPLOADED);
        }
        return photoObjects;
    }

    /**
     * Never returns null; equals relies on this when calling equals on the result.
     */
    public String getVersion() {
        return (version == null) ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getType_id() {
        return type_id;
    }

    public Long getCity_id() {
        return city_id;
    }

    public void setCity_id(Long city_id) {
        this.city_id = city_id;
    }

    /**
     * Returns "" for null, while getPlanSelectedName returns the field as stored, which is null
     * unless it was set or read from a parcel.
     */
    public String getPlanSelectedStatus() {
        return (planSelectedStatus == null) ? "" : planSelectedStatus;
    }

    public String getPlanSelectedName() {
        return planSelectedName;
    }

    public void setPlanSelectedName(String planSelectedName) {
        this.planSelectedName = planSelectedName;
    }

    public void setPlanSelectedStatus(String planSelectedStatus) {
        this.planSelectedStatus = planSelectedStatus;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getNegotiable() {
        return this.negotiable;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getCurrencySymbol() {
        return currency_symbol;
    }

    public void setCurrencySymbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public Long getPrice() {
        return price;
    }

    public List<VehicleAttribute> getSummary() {
        return summary;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so nulls print as "null" instead of the "" some getters return;
        // dealer and user print through their own toString.
        return "VehicleDetail{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", negotiable='" + negotiable + '\'' +
                ", attributes=" + attributes +
                ", summary=" + summary +
                ", images=" + images +
                ", negotiable_id=" + negotiable_id +
                ", currency_id=" + currency_id +
                ", mileage_type_id=" + mileage_type_id +
                ", plan='" + plan + '\'' +
                ", quota=" + quota +
                ", advance=" + advance +
                ", number_quota=" + number_quota +
                ", is_verified=" + is_verified +
                ", dealer=" + dealer +
                ", user=" + user +
                ", type_id=" + type_id +
                ", price=" + price +
                ", status=" + status +
                ", photoObjects=" + photoObjects +
                ", version='" + version + '\'' +
                ", city_id=" + city_id +
                ", planSelectedStatus='" + planSelectedStatus + '\'' +
                ", planSelectedName='" + planSelectedName + '\'' +
                ", subtype='" + subtype + '\'' +
                ", currency_symbol='" + currency_symbol + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", year=" + year +
                '}';
    }

    //Classes
    public static class UserHolder implements Parcelable {
        /**
         * Static nested class, so no instance needs an enclosing VehicleDetail. id is
         * not part of the parcel, so it is null after unparcelling.
         */
        private Long id;
        private String gender;
        private String first_name;
        private String last_name;
        private String email;
        /**
         * Gson fills these three from office_phone, house_phone and cell_phone; the other fields
         * use their own names as JSON keys.
         */
        @SerializedName("office_phone") private String officePhone;
        @SerializedName("house_phone") private String housePhone;
        @SerializedName("cell_phone") private String cellPhone;

        /**
         * Reads last_name before first_name to match writeToParcel. Unlike VehicleDetail's parcel
         * constructor, null strings stay null here.
         */
        protected UserHolder(Parcel parcel) {
            gender = parcel.readString();
            last_name = parcel.readString();
            first_name = parcel.readString();
            email = parcel.readString();
            officePhone = parcel.readString();
            housePhone = parcel.readString();
            cellPhone = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must keep the same order as the parcel constructor; id is not written.
            dest.writeString(gender);
            dest.writeString(last_name);
            dest.writeString(first_name);
            dest.writeString(email);
            dest.writeString(officePhone);
            dest.writeString(housePhone);
            dest.writeString(cellPhone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * VehicleDetail's parcel constructor reaches this CREATOR through readParcelable with
         * UserHolder's class loader.
         */
        public static final Creator<UserHolder> CREATOR = new Creator<UserHolder>() {
            @Override
            public UserHolder createFromParcel(Parcel in) {
                return new UserHolder(in);
            }

            @Override
            public UserHolder[] newArray(int size) {
                return new UserHolder[size];
            }
        };

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getLast_name() {
            return last_name;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        public void setOfficePhone(String officePhone) {
            this.officePhone = officePhone;
        }

        public String getHousePhone() {
            return housePhone;
        }

        public void setHousePhone(String housePhone) {
            this.housePhone = housePhone;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        /**
         * Returns the shared static CREATOR through an instance.
         */
        public Creator<UserHolder> getCREATOR() {
            return CREATOR;
        }

        @Override
        public String toString() {
            return "UserHolder{" +
                    "id=" + id +
                    ", gender='" + gender + '\'' +
                    ", first_name='" + first_name + '\'' +
                    ", last_name='" + last_name + '\'' +
                    ", email='" + email + '\'' +
                    ", officePhone='" + officePhone + '\'' +
                    ", housePhone='" + housePhone + '\'' +
                    ", cellPhone='" + cellPhone + '\'' +
                    ", CREATOR=" + CREATOR +
                    '}';
        }
    }

    public static class DealerHolder implements Parcelable {
        /**
         * Nested class for the dealer of a listing. id is a primitive, so it defaults to 0 rather
         * than null.
         */
        private long id;
        private String name;
        private List<String> images;
        /**
         * Filled by Gson from the JSON key call_tracking_phone.
         */
        @SerializedName("call_tracking_phone") private String callTrackingPhone;

        /**
         * Leaves callTrackingPhone null, whereas the parcel constructor turns a null into "".
         */
        public DealerHolder(long id, String name, List<String> images) {
            this.id = id;
            this.name = name;
            this.images = images;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, name, images and callTrackingPhone in the order the parcel constructor
            // reads them.
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeStringList(images);
            dest.writeString(callTrackingPhone);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected DealerHolder(Parcel in) {
            id = in.readLong();
            name = in.readString();
            images = in.createStringArrayList();
            callTrackingPhone = in.readString();
            // Replaced with "" so that callers reading an unparcelled dealer get empty text for a
            // missing number.
            callTrackingPhone = callTrackingPhone == null ? "" : callTrackingPhone;
        }

        public static final Creator<DealerHolder> CREATOR = new Creator<DealerHolder>() {
            @Override
            public DealerHolder createFromParcel(Parcel in) {
                return new DealerHolder(in);
            }

            @Override
            public DealerHolder[] newArray(int size) {
                return new DealerHolder[size];
            }
        };

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getImages() {
            return images;
        }

        public String getCallTrackingPhone() {
            return callTrackingPhone;
        }

        public void setCallTrackingPhone(String callTrackingPhone) {
            this.callTrackingPhone = callTrackingPhone;
        }

        /**
         * Passes id, name and this same images list to the model Dealer; callTrackingPhone is not
         * carried over.
         */
        public com.daltelin.model.Dealer castToDealer() {
            return new com.daltelin.model.Dealer(this.id, this.name, this.images);
        }
    }
}
