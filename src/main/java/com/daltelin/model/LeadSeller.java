/*
 * Holds the seller side of a lead: an optional numeric id, name, phone, email, dealer logo and a
 * DEALER or PARTICULAR owner type. It is built through one constructor and passed between Android
 * components as a Parcelable. The constructor turns empty strings into null, but the setters do
 * not. The parcel form writes a presence byte before the id, then the four strings, then the owner
 * type as its constant name, and the parcel constructor reads them back in that order.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Representa el objeto de contacto de un propietario de un lead.
 */
public class LeadSeller implements Parcelable {

    @Expose
    private Long idPtx;
    @Expose
    private String name;
    @Expose
    private String phone;
    @Expose
    private String email;
    private String dealerLogo;
    @Expose
    private OwnerType ownerType;


    public enum OwnerType {
        DEALER,
        PARTICULAR
    }

    //<editor-fold desc="Constructor">
    public LeadSeller(Long idPtx, String name, String phone, String email, String dealerLogo, OwnerType ownerType) {
        this.idPtx = idPtx;
        this.name = (name == null || name.isEmpty()) ? null : name;
        this.phone = (phone == null || phone.isEmpty()) ? null : phone;
        this.email = (email == null || email.isEmpty()) ? null : email;
        // An empty or null logo ends up null, matching the other strings.
        this.dealerLogo = (dealerLogo == null || dealerLogo.isEmpty()) ? null : dealerLogo;
        this.ownerType = ownerType;
    }
    //</editor-fold>

    //<editor-fold desc="Parcelable">
    protected LeadSeller(Parcel in) {
        // A 0 byte means a null id with no long after it; any other byte is followed by the id, as
        // writeToParcel writes them.
        if (in.readByte() == 0) {
            idPtx = null;
        } else {
            idPtx = in.readLong();
        }
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        dealerLogo = in.readString();
        // valueOf turns the stored name back into the constant, so "DEALER" becomes
        // OwnerType.DEALER. The constant names must match on both sides of the parcel.
        ownerType = LeadSeller.OwnerType.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 alone for a null id, or 1 followed by the long, so a null id is never unboxed.
        if (idPtx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(idPtx);
        }
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(dealerLogo);
        // Writes the constant name, so ownerType must be set before parceling; the parcel
        // constructor maps the name back with valueOf.
        dest.writeString(ownerType.name());
    }

    public static final Parcelable.Creator<LeadSeller> CREATOR = new Parcelable.Creator<LeadSeller>() {

        @Override
        public LeadSeller createFromParcel(Parcel in) {
            return new LeadSeller(in);
        }

        @Override
        public LeadSeller[] newArray(int size) {
            return new LeadSeller[size];
        }
    };
    //</editor-fold>

    //<editor-fold desc="toString">
    @Override
    public String toString() {
        return "LeadSeller{" +
                "idPtx=" + idPtx +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", dealerLogo='" + dealerLogo + '\'' +
                ", ownerType=" + ownerType +
                '}';
    }
    //</editor-fold>

    //<editor-fold desc="Getters & Setters">
    public Long getIdPtx() {
        return idPtx;
    }

    public void setIdPtx(Long idPtx) {
        this.idPtx = idPtx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDealerLogo() {
        return dealerLogo;
    }

    public void setDealerLogo(String dealerLogo) {
        this.dealerLogo = dealerLogo;
    }

    public OwnerType getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(OwnerType ownerType) {
        this.ownerType = ownerType;
    }
    //</editor-fold>

    @Override
    public int describeContents() {
        return 0;
    }
}
