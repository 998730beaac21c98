/*
 * Holds one catalog entry (id, name, image references, featured flag, type, parent link and year)
 * and lets Android pass it between components through a Parcel. writeToParcel and the private
 * Parcel constructor carry only id, name, icon, logo, image and featured, in that order. The type,
 * catalogParent, catalogParentId and modelDetailYear fields therefore come back null after a round
 * trip. The public constructors build instances directly; the Parcel constructor is reached only
 * through CREATOR.
 */
package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltelin.newVehiclesCatalog.enums.CatalogTypeEnum;

public class CatalogDTO implements Parcelable {
	private Long id;
	private String name;
	private String icon;
	private String logo;
	private String image;
	private boolean featured;
	private CatalogTypeEnum type;
	private CatalogDTO catalogParent;
	private Long catalogParentId;
	private Integer modelDetailYear;

	public CatalogDTO() {

	}

	public CatalogDTO(Long id,
					  String name,
					  String icon,
					  String logo,
					  String image,
					  boolean featured,
					  CatalogTypeEnum type,
					  CatalogDTO catalogParent,
					  Long catalogParentId,
					  Integer modelDetailYear) {
		super();
		this.id = id;
		this.name = name;
		this.icon = icon;
		this.logo = logo;
		this.image = image;
		this.featured = featured;
		this.type = type;
		this.catalogParent = catalogParent;
		this.catalogParentId = catalogParentId;
		this.modelDetailYear = modelDetailYear;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public CatalogTypeEnum getType() {
		return type;
	}

	public void setType(CatalogTypeEnum type) {
		this.type = type;
	}

	public CatalogDTO getCatalogParent() {
		return catalogParent;
	}

	public void setCatalogParent(CatalogDTO catalogParent) {
		this.catalogParent = catalogParent;
	}

	public Long getCatalogParentId() {
		return catalogParentId;
	}

	public void setCatalogParentId(Long catalogParentId) {
		this.catalogParentId = catalogParentId;
	}

	public Integer getModelDetailYear() {
		return modelDetailYear;
	}

	public void setModelDetailYear(Integer modelDetailYear) {
		this.modelDetailYear = modelDetailYear;
	}

	@Override
	public int describeContents() {
		// None of the parceled fields is a file descriptor, so no special content flags are
		// reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // writeLong takes a primitive long, so the boxed id is unboxed here and must be non-null
	    // when the object is parceled.
	    dest.writeLong(this.id);
	    dest.writeString(this.name);
	    dest.writeString(this.icon);
	    dest.writeString(this.logo);
	    dest.writeString(this.image);
	    // The boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
	    // nonzero byte as true.
	    dest.writeByte((byte) (this.featured ? 1 : 0));
	}

	/**
	 * Android calls CREATOR to rebuild single CatalogDTO objects and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<CatalogDTO> CREATOR = new Parcelable.Creator<CatalogDTO>() {
	    @Override
		public CatalogDTO createFromParcel(Parcel source) {
	        return new CatalogDTO(source);
	    }

	    @Override
		public CatalogDTO[] newArray(int size) {
	        return new CatalogDTO[size];
	    }
	};

	/**
	 * Reads the values in exactly the order writeToParcel wrote them; changing one side without
	 * the other shifts every later value.
	 */
	private CatalogDTO(Parcel in) {
		this.id = in.readLong();
	    this.name = in.readString();
	    this.icon = in.readString();
	    this.logo = in.readString();
	    this.image = in.readString();
	    this.featured = in.readByte() != 0;
	}


}
