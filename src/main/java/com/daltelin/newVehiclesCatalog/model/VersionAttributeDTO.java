/*
 * Holds one attribute name and a map from keys to lists of strings. It renders the map as text in
 * two ways and parcels the whole object. writeToParcel writes the name, then the entry count, then
 * each key followed by its list. The public Parcel constructor reads that same sequence back into
 * a new HashMap. HashMap has no fixed order, so both the parceled entry order and the
 * getListToString output follow the map's iteration order.
 */
package com.daltelin.newVehiclesCatalog.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionAttributeDTO implements Parcelable {
	private String attributeName;
	private Map<String, List<String>> versionValues = new HashMap<String, List<String>>();

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getListToString()
	{
		String result = "";
		// Each entry adds a space, the key, a space, the list's toString form and a comma, so key
		// A with [x, y] gives " A [x, y],".
		for (String key : versionValues.keySet()) {
			result += " " + key;

			result += " " + versionValues.get(key) + ",";
		}

		return result;
	}

	public String getValuesToString(String key)
	{
		// The key must be present: get returns null for a missing key, and the size call below
		// would then throw.
		List<String> strings = versionValues.get(key);

		String result = "";

		// Each value is followed by one space, so ["4", "5"] gives "4 5 " with a trailing space.
		for (int i = 0; i < strings.size(); i++) {
			result+=strings.get(i).toString()+" ";
		}
		return result;
	}

	public Map<String, List<String>> getVersionValues() {
		return versionValues;
	}

	public void setVersionValues(Map<String, List<String>> versionValues) {
		this.versionValues = versionValues;
	}

	/**
	 * CREATOR calls this constructor, and it must read values in the same order that writeToParcel
	 * writes them.
	 */
	public VersionAttributeDTO(Parcel in)
	{
		this.attributeName = in.readString();
		this.versionValues = new HashMap<String, List<String>>();

		// The count written before the entries tells the loop how many key/list pairs to read; a
		// count of zero leaves the map empty.
		int versionValuesCount = in.readInt();
		for (int i = 0; i < versionValuesCount; i++) {
			List<String> strings = new ArrayList<String>();
			String key = in.readString();
			// readStringList fills the list passed to it, so creating a fresh list for each entry
			// keeps each key's values separate.
			in.readStringList(strings);
			this.versionValues.put(key,strings);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.attributeName);
		dest.writeInt(this.versionValues.size());
		for (Map.Entry<String, List<String>> entry : this.versionValues.entrySet())
		{
			dest.writeString(entry.getKey());
			List<String> stringList = new ArrayList<String>();
			stringList.addAll(entry.getValue());
			dest.writeStringList(stringList);
		}

	}

	public static final Parcelable.Creator<VersionAttributeDTO> CREATOR = new Parcelable.Creator<VersionAttributeDTO>() {
		@Override
		public VersionAttributeDTO createFromParcel(Parcel source) {
			return new VersionAttributeDTO(source);
		}

		@Override
		public VersionAttributeDTO[] newArray(int size) {
			return new VersionAttributeDTO[size];
		}
	};
}
