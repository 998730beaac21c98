/*
 * Pairs a catalog entry and an optional model and year with a count. Year can be set only through
 * the constructor, because it has a getter and no setter.
 */
package com.daltelin.newVehiclesCatalog.model;

public class FilterDTO {
	public FilterDTO() {

	}

	public FilterDTO(int count,
					 CatalogDTO catalog,
					 CatalogDTO model,
					 Integer year) {
		super();
		this.count = count;
		this.catalog = catalog;
		this.model = model;
		this.year = year;
	}

	/**
	 * count is a primitive int, so a filter made with the empty constructor starts at 0, while
	 * catalog, model and year start null.
	 */
	private int count;
	private CatalogDTO catalog;
	private CatalogDTO model;
	private Integer year;

	public int getCount() {
		return count;
	}

	public CatalogDTO getCatalog() {
		return catalog;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Integer getYear() {
		return year;
	}

	public CatalogDTO getModel() {
		return model;
	}

	public void setCatalog(CatalogDTO catalog) {
		this.catalog = catalog;
	}

	public void setModel(CatalogDTO model) {
		this.model = model;
	}
}
