/*
 * Holds a lead's contact, an optional numeric id plus name, phone and email, for Gson and for
 * passing through an Android parcel. The full constructor turns empty strings into null, so an
 * absent value built that way is always null, while the setters store whatever they get. The
 * parcel form writes a presence byte before the id, then the three strings.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LeadContact implements Parcelable {

    @Expose
    private Long idPtx;
    @Expose
    private String name;
    @Expose
    private String phone;
    @Expose
    private String email;


    //<editor-fold desc="Constructor">
    public LeadContact() {
    }

    public LeadContact(Long idPtx, String name, String phone, String email) {
        this.idPtx = idPtx;
        // Null and empty input both end up as null here; the same rule applies to phone and email
        // on the next lines.
        this.name = (name == null || name.isEmpty()) ? null : name;
        this.phone = (phone == null || phone.isEmpty()) ? null : phone;
        this.email = (email == null || email.isEmpty()) ? null : email;
    }
    //</editor-fold>

    //<editor-fold desc="Parcelable">
    protected LeadContact(Parcel in) {
        // A 0 byte means the id was null and no long follows. Any other byte means a long follows.
        // This mirrors writeToParcel, which writes 0 alone for null, and 1 then the value
        // otherwise, such as 1 then 42 for id 42.
        if (in.readByte() == 0) {
            idPtx = null;
        } else {
            idPtx = in.readLong();
        }
        // readString returns the null that writeString stored, so absent strings survive the round
        // trip.
        name = in.readString();
        phone = in.readString();
        email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id never reaches writeLong, which takes a primitive and would need to unbox it.
        if (idPtx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(idPtx);
        }
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
    }

    public static final Parcelable.Creator<LeadContact> CREATOR = new Parcelable.Creator<LeadContact>() {

        @Override
        public LeadContact createFromParcel(Parcel in) {
            return new LeadContact(in);
        }

        @Override
        public LeadContact[] newArray(int size) {
            return new LeadContact[size];
        }
    };
    //</editor-fold>

    //<editor-fold desc="toString">
    @Override
    public String toString() {
        return "LeadContact{" +
                "idPtx=" + idPtx +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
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
    //</editor-fold>

    @Override
    public int describeContents() {
        return 0;
    }
}
