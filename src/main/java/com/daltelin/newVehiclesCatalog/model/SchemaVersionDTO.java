/*
 * Groups a category name with its list of VersionAttributeDTO entries and parcels both. The list
 * is written with writeList and read back with readArrayList using VersionAttributeDTO's class
 * loader. Each element therefore goes through VersionAttributeDTO's own Parcelable code.
 */
package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SchemaVersionDTO implements Parcelable {

	private SchemaVersionDTO(Parcel in)
	{
		this.categoryName = in.readString();
		// The class loader lets the Parcel find VersionAttributeDTO.CREATOR when it rebuilds each
		// element.
		this.attributes = in.readArrayList(VersionAttributeDTO.class.getClassLoader());
	}

	private String categoryName;
	private List<VersionAttributeDTO> attributes = new ArrayList<VersionAttributeDTO>();

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<VersionAttributeDTO> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<VersionAttributeDTO> attributes) {
		this.attributes = attributes;
	}

	/**
	 * attributes starts as an empty list, so this returns 0 until attributes are added or the list
	 * is replaced.
	 */
	public int count()
	{
		return  this.attributes.size();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.categoryName);
		dest.writeList(this.attributes);
	}

	public static final Creator<SchemaVersionDTO> CREATOR = new Parcelable.Creator<SchemaVersionDTO>() {
		@Override
		public SchemaVersionDTO createFromParcel(Parcel source) {
			return new SchemaVersionDTO(source);
		}

		@Override
		public SchemaVersionDTO[] newArray(int size) {
			return new SchemaVersionDTO[size];
		}
	};
}
