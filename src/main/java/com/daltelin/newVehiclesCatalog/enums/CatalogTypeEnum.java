/*
 * Lists the five kinds of catalog entry that a CatalogDTO's type field can hold.
 */
package com.daltelin.newVehiclesCatalog.enums;

public enum CatalogTypeEnum {
	TYPE,
	SUBTYPE,
	BRAND,
	MODEL,
	TAG,
}
