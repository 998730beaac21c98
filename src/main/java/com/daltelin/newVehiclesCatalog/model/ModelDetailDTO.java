package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A new-vehicle model of one year with its photos, its versions and the table of attributes per
 * version. The schema category "Precio" holds an attribute "Precio" whose values map each version
 * name to its price.
 */
public class ModelDetailDTO implements Parcelable {
	private static final String PRICE = "Precio";

	private Long id;
	private Long modelId;
	private CatalogDTO brand;
	private CatalogDTO model;
	private Integer year;
	private String summary;
	private Long minVersionPrice;
	private List<MediaDTO> medias;
	private List<SchemaVersionDTO> schemaVersions;
	private List<VersionDTO> versionRaws;

	public Long getId() {
		return id;
	}

	public Long getModelId() {
		return modelId;
	}

	public CatalogDTO getBrand() {
		return brand;
	}

	public CatalogDTO getModel() {
		return model;
	}

	public Integer getYear() {
		return year;
	}

	public String getSummary() {
		return summary;
	}

	public Long getMinVersionPrice() {
		return minVersionPrice;
	}

	public List<MediaDTO> getMedias() {
		return medias;
	}

	public List<SchemaVersionDTO> getSchemaVersions() {
		return schemaVersions;
	}

	public List<VersionDTO> getVersionRaws() {
		return versionRaws;
	}

	/**
	 * The version names in the order the server lists the versions. Empty when there are none.
	 */
	public List<String> versionList() {
		List<String> names = new ArrayList<String>();
		if (versionRaws != null) {
			for (VersionDTO version : versionRaws) {
				names.add(version.getName());
			}
		}
		return names;
	}

	/**
	 * The price of the named version, read from the "Precio" schema category, or null when it has
	 * none.
	 */
	public Long getVersionPrice(String versionName) {
		if (schemaVersions != null) {
			for (SchemaVersionDTO schema : schemaVersions) {
				if (PRICE.equals(schema.getCategoryName())) {
					for (VersionAttributeDTO attribute : schema.getAttributes()) {
						List<String> values = attribute.getVersionValues().get(versionName);
						if (PRICE.equals(attribute.getAttributeName()) && values != null && !values.isEmpty()) {
							return Long.valueOf(values.get(0));
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads the fields in this same order.
		dest.writeValue(this.id);
		dest.writeValue(this.modelId);
		dest.writeParcelable(this.brand, flags);
		dest.writeParcelable(this.model, flags);
		dest.writeValue(this.year);
		dest.writeString(this.summary);
		dest.writeValue(this.minVersionPrice);
		dest.writeTypedList(this.medias);
		dest.writeTypedList(this.schemaVersions);
		dest.writeTypedList(this.versionRaws);
	}

	public static final Parcelable.Creator<ModelDetailDTO> CREATOR = new Parcelable.Creator<ModelDetailDTO>() {
		@Override
		public ModelDetailDTO createFromParcel(Parcel source) {
			return new ModelDetailDTO(source);
		}

		@Override
		public ModelDetailDTO[] newArray(int size) {
			return new ModelDetailDTO[size];
		}
	};

	private ModelDetailDTO(Parcel in) {
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.modelId = (Long) in.readValue(Long.class.getClassLoader());
		this.brand = in.readParcelable(CatalogDTO.class.getClassLoader());
		this.model = in.readParcelable(CatalogDTO.class.getClassLoader());
		this.year = (Integer) in.readValue(Integer.class.getClassLoader());
		this.summary = in.readString();
		this.minVersionPrice = (Long) in.readValue(Long.class.getClassLoader());
		this.medias = in.createTypedArrayList(MediaDTO.CREATOR);
		this.schemaVersions = in.createTypedArrayList(SchemaVersionDTO.CREATOR);
		this.versionRaws = in.createTypedArrayList(VersionDTO.CREATOR);
	}
}
