/*
 * Parcelable holder of a version's id and name; ModelDetailDTO's Parcel constructor rebuilds its
 * list of versions through CREATOR.
 */
package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A version of a new-vehicle model: its id, used when asking for a quote, and its name.
 */
public class VersionDTO implements Parcelable {
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order the Parcel constructor reads them. writeValue keeps a
		// null id, and readValue at the other end returns it as null.
		dest.writeValue(this.id);
		dest.writeString(this.name);
	}

	public static final Parcelable.Creator<VersionDTO> CREATOR = new Parcelable.Creator<VersionDTO>() {
		@Override
		public VersionDTO createFromParcel(Parcel source) {
			return new VersionDTO(source);
		}

		@Override
		public VersionDTO[] newArray(int size) {
			return new VersionDTO[size];
		}
	};

	private VersionDTO(Parcel in) {
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.name = in.readString();
	}
}
