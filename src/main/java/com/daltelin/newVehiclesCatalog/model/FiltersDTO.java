/*
 * Groups four lists of FilterDTO (types, subtypes, brands and models) with a lowest and highest
 * price. All six values are fixed at construction, because the class has only getters.
 */
package com.daltelin.newVehiclesCatalog.model;

import java.util.List;

public class FiltersDTO {

	private List<FilterDTO> types;

	private List<FilterDTO> subTypes;

	private List<FilterDTO> brands;

	private List<FilterDTO> models;

	private long minPriceRange;

	private long maxPriceRange;

	public FiltersDTO(List<FilterDTO> types, List<FilterDTO> subTypes, List<FilterDTO> brands, List<FilterDTO> models,
					  Integer minPriceRange, Integer maxPriceRange) {
		super();
		this.types = types;
		this.subTypes = subTypes;
		this.brands = brands;
		this.models = models;
		// The Integer arguments are unboxed and widened to long, so passing null for either price
		// throws NullPointerException.
		this.minPriceRange = minPriceRange;
		this.maxPriceRange = maxPriceRange;
	}

	public List<FilterDTO> getTypes() {
		return types;
	}

	public List<FilterDTO> getSubTypes() {
		return subTypes;
	}

	public List<FilterDTO> getBrands() {
		return brands;
	}

	public List<FilterDTO> getModels() {
		return models;
	}

	public long getMinPriceRange() {
		return minPriceRange;
	}

	public long getMaxPriceRange() {
		return maxPriceRange;
	}
}
