package com.daltelin.newVehiclesCatalog.model;

/**
 * A place the buyer of a new vehicle can pick: its code, sent with the lead, and its full name,
 * e.g. "Quito, Pichincha".
 */
public class LocationDTO {
	private String code;
	private String longName;

	public LocationDTO(String code, String longName) {
		this.code = code;
		this.longName = longName;
	}

	public String getCode() {
		return code;
	}

	public String getLongName() {
		return longName;
	}
}
