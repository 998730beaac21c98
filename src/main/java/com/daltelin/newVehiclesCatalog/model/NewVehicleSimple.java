/*
 * Holds a summary of one vehicle model: brand, model name and id, price, photo, year, counts,
 * currency and subtype names. The class parcels this summary for Android. Gson fills subtypeList
 * from the JSON key subtypes. writeToParcel and the private constructor must handle the fields in
 * the same sequence. countMedia is not among the parceled fields, so it comes back 0 after a round
 * trip. The getter for currencyAbbreviation maps a null value to an empty string.
 */
package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewVehicleSimple implements Parcelable {
	private String brand;
	private String model;
	private Long modelId;
	private Long price;
	private String photo;
	private int year;
	private int countVersion;
	private int countMedia;
	private int currencyId;
	private String currencyAbbreviation;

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
	public Long getModelId() {
		return modelId;
	}
	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}
	public Long getPrice() {
		return price;
	}
	public void setPrice(Long price) {
		this.price = price;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getCountVersion() {
		return countVersion;
	}
	public void setCountVersion(int countVersion) {
		this.countVersion = countVersion;
	}
	/**
	 * Gson reads and writes this field under the JSON key subtypes, not under the field name.
	 */
	@SerializedName("subtypes")
	private ArrayList<String> subtypeList;

	public ArrayList<String> getSubtypeList() { return subtypeList; }

	public void setSubtypeList(ArrayList<String> subtypeList) {
		this.subtypeList = subtypeList;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public int getCountMedia() {
		return countMedia;
	}

	public void setCountMedia(int countMedia) {
		this.countMedia = countMedia;
	}

	public String getCurrencyAbbreviation() {
		// Because null becomes an empty string, string concatenation with this value never
		// produces the text null.
		return (currencyAbbreviation == null ? "": currencyAbbreviation);
	}

	public void setCurrencyAbbreviation(String currencyAbbreviation) {
		this.currencyAbbreviation = currencyAbbreviation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(this.brand);
	    dest.writeString(this.model);
	    // writeValue keeps modelId and price boxed, so a null value is written as null.
	    dest.writeValue(this.modelId);
	    dest.writeValue(this.price);
	    dest.writeString(this.photo);
		// currencyAbbreviation is written here, ahead of the ints, and the constructor reads it
		// back at the same position.
		dest.writeString(this.currencyAbbreviation);
	    dest.writeInt(this.year);
	    dest.writeInt(this.countVersion);
		// The ArrayList goes through Java serialization, so its elements must be serializable;
		// here they are Strings.
		dest.writeSerializable(this.subtypeList);
		dest.writeInt(this.currencyId);
	}

	public static final Parcelable.Creator<NewVehicleSimple> CREATOR = new Parcelable.Creator<NewVehicleSimple>() {
	    @Override
		public NewVehicleSimple createFromParcel(Parcel source) {
	        return new NewVehicleSimple(source);
	    }

	    @Override
		public NewVehicleSimple[] newArray(int size) {
	        return new NewVehicleSimple[size];
	    }
	};

	private NewVehicleSimple(Parcel in) {
	    this.brand = in.readString();
	    this.model = in.readString();
	    // readValue returns either the boxed Long or null, as writeValue stored it; the class
	    // loader resolves the stored type.
	    this.modelId = (Long) in.readValue(Long.class.getClassLoader());
	    this.price = (Long) in.readValue(Long.class.getClassLoader());
	    this.photo = in.readString();
		this.currencyAbbreviation = in.readString();
	    this.year = in.readInt();
	    this.countVersion = in.readInt();
		// This is an unchecked cast: it trusts that the stream holds the ArrayList of strings that
		// writeSerializable stored.
		this.subtypeList = (ArrayList<String>) in.readSerializable();
		// This last read matches the last write; countMedia is never read, so it stays 0 in the
		// rebuilt object.
		this.currencyId = in.readInt();
	}
}
