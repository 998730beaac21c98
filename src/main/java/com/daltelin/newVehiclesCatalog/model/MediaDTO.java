/*
 * Carries four string fields describing one media item and makes them parcelable, so Android can
 * pass the item between components. writeToParcel and the private Parcel constructor handle the
 * same four strings in the same order, and CREATOR connects them.
 */
package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaDTO implements Parcelable {
	private String mediaType;
	private String tagType;
	private String url;
	private String treatedUrl;

	public MediaDTO()
	{

	}

	public String getMediaType() {
		return mediaType;
	}
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	public String getTagType() {
		return tagType;
	}
	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTreatedUrl() {
		return treatedUrl;
	}
	public void setTreatedUrl(String treatedUrl) {
		this.treatedUrl = treatedUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // writeString accepts null, so any of the four fields may be unset when the item is
	    // parceled.
	    dest.writeString(this.mediaType);
	    dest.writeString(this.tagType);
	    dest.writeString(this.url);
	    dest.writeString(this.treatedUrl);
	}

	public static final Parcelable.Creator<MediaDTO> CREATOR = new Parcelable.Creator<MediaDTO>() {
	    @Override
		public MediaDTO createFromParcel(Parcel source) {
	        return new MediaDTO(source);
	    }

	    @Override
		public MediaDTO[] newArray(int size) {
	        return new MediaDTO[size];
	    }
	};

	/**
	 * The read order must match writeToParcel exactly: mediaType, tagType, url, treatedUrl.
	 */
	private MediaDTO(Parcel in) {
		this.mediaType = in.readString();
		this.tagType = in.readString();
		this.url = in.readString();
		this.treatedUrl = in.readString();
	}



}
