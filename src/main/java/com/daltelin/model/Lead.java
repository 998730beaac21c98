/*
 * Holds one lead as a flat record of strings and flags: Gson fills it from JSON through the
 * exposed, renamed fields, and Android passes it between components as a Parcelable. Writing and
 * reading a parcel walk all nineteen fields in one fixed order, so the parcel constructor must
 * stay in step with writeToParcel. Most getters return fields as stored. The two phone getters
 * turn null into an empty string, and getVehicleInfo joins the three vehicle fields into one
 * label.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Lead implements android.os.Parcelable {
    public static final String TAG = "Lead";

    @Expose
    @SerializedName("idLead")
    private String idLead;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("contactName")
    private String contactName;

    @Expose
    @SerializedName("contactEmail")
    private String contactEmail;

    @Expose
    @SerializedName("contactPhone")
    private String contactPhone;

    @Expose
    @SerializedName("ownerName")
    private String ownerName;

    @Expose
    @SerializedName("ownerEmail")
    private String ownerEmail;

    @Expose
    @SerializedName("ownerPhone")
    private String ownerPhone;

    @Expose
    @SerializedName("vehicleBrand")
    private String vehicleBrand;

    @Expose
    @SerializedName("vehicleModel")
    private String vehicleModel;

    @Expose
    @SerializedName("vehicleYear")
    private String vehicleYear;

    @Expose
    @SerializedName("vehiclePhoto")
    private String vehiclePhoto;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Kept as a free string; nothing in this class checks it against GroupEnum.
     */
    @Expose
    @SerializedName("groupedType")
    private String groupedType;

    /**
     * The enum type is declared in LeadDealerConfig. Gson maps it by constant name unless that
     * enum says otherwise, and it crosses a parcel through writeValue.
     */
    @Expose
    @SerializedName("leadType")
    private LeadDealerConfig.LeadType leadType;

    @Expose
    @SerializedName("idVehicle")
    private String idVehicle;

    /**
     * The JSON key is "archive", not the field name. Renaming the field keeps the mapping, but
     * changing the annotation stops this flag from being read from JSON.
     */
    @Expose
    @SerializedName("archive")
    private boolean isArchived;

    @Expose
    @SerializedName("isAnonymousUser")
    private boolean isAnonymousUser;

    @Expose
    @SerializedName("isInterested")
    private boolean isInterested;


    /**
     * Two grouping labels. This class keeps its own grouping in the string field groupedType
     * rather than in this enum.
     */
    public enum GroupEnum {
        INTERESTED,
        CONTACTED
    }


    /**
     * Leaves every reference null and every flag false; Gson can use this no-argument constructor
     * when it builds leads from JSON.
     */
    public Lead() {
    }

    /**
     * Sets all nineteen fields as given, with no normalising. Unlike the LeadContact constructor,
     * empty strings stay empty rather than becoming null.
     */
    public Lead(String idLead, String date, String contactName, String contactEmail, String contactPhone, String ownerName, String ownerEmail, String ownerPhone, String vehicleBrand, String vehicleModel, String vehicleYear, String vehiclePhoto, String message, String groupedType, LeadDealerConfig.LeadType leadType, String idVehicle, boolean isArchived, boolean isAnonymousUser, boolean isInterested) {
        this.idLead = idLead;
        this.date = date;
        this.contactName = contactName;
        this.contactEmail = contactEmail;
        this.contactPhone = contactPhone;
        this.ownerName = ownerName;
        this.ownerEmail = ownerEmail;
        this.ownerPhone = ownerPhone;
        this.vehicleBrand = vehicleBrand;
        this.vehicleModel = vehicleModel;
        this.vehicleYear = vehicleYear;
        this.vehiclePhoto = vehiclePhoto;
        this.message = message;
        this.groupedType = groupedType;
        this.leadType = leadType;
        this.idVehicle = idVehicle;
        this.isArchived = isArchived;
        this.isAnonymousUser = isAnonymousUser;
        this.isInterested = isInterested;
    }

    /**
     * Rebuilds a lead by reading values in exactly the order writeToParcel wrote them. Each
     * readValue returns a value tagged with its type, which is then cast back. Adding, removing or
     * reordering a field on one side alone shifts every later read, so casts fail or fields get
     * mixed up.
     */
    protected Lead(Parcel in) {
        idLead = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
        contactName = (String) in.readValue(String.class.getClassLoader());
        contactEmail = (String) in.readValue(String.class.getClassLoader());
        contactPhone = (String) in.readValue(String.class.getClassLoader());
        ownerName = (String) in.readValue(String.class.getClassLoader());
        ownerEmail = (String) in.readValue(String.class.getClassLoader());
        ownerPhone = (String) in.readValue(String.class.getClassLoader());
        vehicleBrand = (String) in.readValue(String.class.getClassLoader());
        vehicleModel = (String) in.readValue(String.class.getClassLoader());
        vehicleYear = (String) in.readValue(String.class.getClassLoader());
        vehiclePhoto = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        groupedType = (String) in.readValue(String.class.getClassLoader());
        // Read with the enum class's loader so the value stored by writeValue can be restored as
        // LeadDealerConfig.LeadType.
        leadType = (LeadDealerConfig.LeadType) in.readValue(LeadDealerConfig.LeadType.class.getClassLoader());
        idVehicle = (String) in.readValue(String.class.getClassLoader());
        // The three flags were written as boxed Booleans by writeValue, so each read yields a
        // Boolean that is unboxed into the primitive field.
        isArchived = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAnonymousUser = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isInterested = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag before each value and so accepts null strings. The order here
     * is the contract the parcel constructor reads by.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idLead);
        dest.writeValue(date);
        dest.writeValue(contactName);
        dest.writeValue(contactEmail);
        dest.writeValue(contactPhone);
        dest.writeValue(ownerName);
        dest.writeValue(ownerEmail);
        dest.writeValue(ownerPhone);
        dest.writeValue(vehicleBrand);
        dest.writeValue(vehicleModel);
        dest.writeValue(vehicleYear);
        dest.writeValue(vehiclePhoto);
        dest.writeValue(message);
        dest.writeValue(groupedType);
        dest.writeValue(leadType);
        dest.writeValue(idVehicle);
        dest.writeValue(isArchived);
        dest.writeValue(isAnonymousUser);
        dest.writeValue(isInterested);
    }

    /**
     * Android's Parcelable mechanism calls this creator to rebuild leads and arrays of them; it
     * must be a public static field named CREATOR.
     */
    public static final Parcelable.Creator<Lead> CREATOR = new Parcelable.Creator<Lead>() {

        @Override
        public Lead createFromParcel(Parcel in) {
            return new Lead(in);
        }

        @Override
        public Lead[] newArray(int size) {
            return new Lead[size];
        }
    };


    /**
     * Lists every field for logging, and null fields print as the word null.
     */
    @Override
    public String toString() {
        return "Lead{" +
                "idLead='" + idLead + '\'' +
                ", date='" + date + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", ownerEmail='" + ownerEmail + '\'' +
                ", ownerPhone='" + ownerPhone + '\'' +
                ", vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", vehicleYear='" + vehicleYear + '\'' +
                ", vehiclePhoto='" + vehiclePhoto + '\'' +
                ", message='" + message + '\'' +
                ", groupedType='" + groupedType + '\'' +
                ", leadType=" + leadType +
                ", idVehicle='" + idVehicle + '\'' +
                ", isArchived=" + isArchived + '\'' +
                ", isAnonymousUser=" + isAnonymousUser + '\'' +
                ", isInterested=" + isInterested +
                '}';
    }

    public String getIdLead() {
        return idLead;
    }

    public void setIdLead(String idLead) {
        this.idLead = idLead;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * Returns an empty string for a missing phone so callers can use the result without a null
     * check; the name and email getters can still return null.
     */
    public String getContactPhone() {
        return contactPhone == null ? "" : contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    /**
     * Same null-to-empty rule as getContactPhone, applied to the owner's phone.
     */
    public String getOwnerPhone() {
        return ownerPhone == null ? "" : ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    public String getVehiclePhoto() {
        return vehiclePhoto;
    }

    public void setVehiclePhoto(String vehiclePhoto) {
        this.vehiclePhoto = vehiclePhoto;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGroupedType() {
        return groupedType;
    }

    public void setGroupedType(String groupedType) {
        this.groupedType = groupedType;
    }

    public LeadDealerConfig.LeadType getLeadType() {
        return leadType;
    }

    public void setLeadType(LeadDealerConfig.LeadType leadType) {
        this.leadType = leadType;
    }

    public String getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(String idVehicle) {
        this.idVehicle = idVehicle;
    }

    /**
     * Joins the parts as "brand model - year". For brand B, model M and year 2015 the result is "B
     * M - 2015". A null part appears as the text null, giving "B null - 2015" when the model is
     * missing.
     */
    public String getVehicleInfo() {
        return vehicleBrand + " " + vehicleModel + " - " + vehicleYear;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    public boolean isAnonymousUser() {
        return isAnonymousUser;
    }

    public void setAnonymousUser(boolean isAnonymousUser) {
        this.isAnonymousUser = isAnonymousUser;
    }

    public boolean isInterested() {
        return isInterested;
    }

    public void setInterested(boolean interested) {
        isInterested = interested;
    }

}
