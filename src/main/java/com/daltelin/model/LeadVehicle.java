/*
 * Holds a lead's vehicle, an optional numeric id plus brand, model, year and photo, for Gson and
 * for Android parcels. The constructor turns empty strings into null while the setters store
 * values as given. getVehicleInfo joins brand, model and year into one label. The parcel form
 * writes a presence byte before the id and then the four strings, which are read back in the same
 * order.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class LeadVehicle implements Parcelable {

    @Expose
    private Long idPtx;
    @Expose
    private String brand;
    @Expose
    private String model;
    @Expose
    private String year;
    @Expose
    private String vehiclePhoto;


    //<editor-fold desc="Constructor">
    public LeadVehicle(Long idPtx, String brand, String model, String year, String vehiclePhoto) {
        this.idPtx = idPtx;
        this.brand = (brand == null || brand.isEmpty()) ? null : brand;
        this.model = (model == null || model.isEmpty()) ? null : model;
        // Year is kept as text. An empty string becomes null, which getVehicleInfo then prints as
        // null.
        this.year = (year == null || year.isEmpty()) ? null : year;
        this.vehiclePhoto = (vehiclePhoto == null || vehiclePhoto.isEmpty()) ? null : vehiclePhoto;
    }
    //</editor-fold>

    //<editor-fold desc="Parcelable">
    protected LeadVehicle(Parcel in) {
        // A 0 byte means the id was null and nothing else was written for it; otherwise the next
        // long is the id.
        if (in.readByte() == 0) {
            idPtx = null;
        } else {
            idPtx = in.readLong();
        }
        brand = in.readString();
        model = in.readString();
        year = in.readString();
        vehiclePhoto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 alone for a null id, or 1 followed by the long, so a null id costs one byte and
        // never reaches writeLong, which takes a primitive.
        if (idPtx == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(idPtx);
        }
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(year);
        dest.writeString(vehiclePhoto);
    }

    public static final Parcelable.Creator<LeadVehicle> CREATOR = new Parcelable.Creator<LeadVehicle>() {

        @Override
        public LeadVehicle createFromParcel(Parcel in) {
            return new LeadVehicle(in);
        }

        @Override
        public LeadVehicle[] newArray(int size) {
            return new LeadVehicle[size];
        }
    };
    //</editor-fold>

    //<editor-fold desc="toString">
    @Override
    public String toString() {
        return "LeadVehicle{" +
                "idPtx=" + idPtx +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", year='" + year + '\'' +
                ", vehiclePhoto='" + vehiclePhoto + '\'' +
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVehiclePhoto() {
        return vehiclePhoto;
    }

    public void setVehiclePhoto(String vehiclePhoto) {
        this.vehiclePhoto = vehiclePhoto;
    }
   //</editor-fold>

    public String getVehicleInfo() {
        // Because the constructor turns empty parts into null, a vehicle built with brand B, model
        // M and year "" gives "B M - null"; with year 2015 it gives "B M - 2015".
        return brand + " " + model + " - " + year;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
