/*
 * Connects the vehicles search fragment's fields to its layout views, then releases them. Besides
 * the brand and model lists, labels, containers, progress bars and close icons, it also binds an
 * advanced filter list, that list's own progress bar and a more-filters text view. Each lookup
 * fails immediately when the view is missing or has another type. unbind clears all thirteen
 * fields once and throws on a repeat call.
 */
package com.daltelin.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class VehiclesSearchFragment_ViewBinding implements Unbinder {
  private VehiclesSearchFragment target;

  public VehiclesSearchFragment_ViewBinding(VehiclesSearchFragment target, View source) {
    this.target = target;

    // Ids such as listViewBrands, advancedFilterList and moreFilters differ from their field
    // names, so it is the id, not the field name, that has to match the layout.
    target.brandsRV = Utils.findRequiredViewAsType(source, R.id.listViewBrands, "field 'brandsRV'", RecyclerView.class);
    target.modelsRV = Utils.findRequiredViewAsType(source, R.id.listViewModels, "field 'modelsRV'", RecyclerView.class);
    target.selectedBrandTV = Utils.findRequiredViewAsType(source, R.id.textSelectedBrand, "field 'selectedBrandTV'", TextView.class);
    target.selectedModelTV = Utils.findRequiredViewAsType(source, R.id.textSelectedModel, "field 'selectedModelTV'", TextView.class);
    target.brandsProgressBar = Utils.findRequiredViewAsType(source, R.id.brands_progress, "field 'brandsProgressBar'", ProgressBar.class);
    target.modelsProgressBar = Utils.findRequiredViewAsType(source, R.id.models_progress, "field 'modelsProgressBar'", ProgressBar.class);
    target.progressBarAdvancedFilters = Utils.findRequiredViewAsType(source, R.id.progressBarAdvancedFilters, "field 'progressBarAdvancedFilters'", ProgressBar.class);
    target.advancedFilterRecycleView = Utils.findRequiredViewAsType(source, R.id.advancedFilterList, "field 'advancedFilterRecycleView'", RecyclerView.class);
    // moreFiltersButton is bound as a TextView, so the layout view must be a TextView or a
    // subclass of it.
    target.moreFiltersButton = Utils.findRequiredViewAsType(source, R.id.moreFilters, "field 'moreFiltersButton'", TextView.class);
    target.selectedBrandLL = Utils.findRequiredViewAsType(source, R.id.selectedBrandLL, "field 'selectedBrandLL'", LinearLayout.class);
    target.selectedModelLL = Utils.findRequiredViewAsType(source, R.id.selectedModelLL, "field 'selectedModelLL'", LinearLayout.class);
    target.closeModelIV = Utils.findRequiredViewAsType(source, R.id.closeModelIV, "field 'closeModelIV'", ImageView.class);
    target.closeBrandIV = Utils.findRequiredViewAsType(source, R.id.closeBrandIV, "field 'closeBrandIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local before clearing the member lets the fields below be nulled even
    // though this binding already counts as unbound.
    VehiclesSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandsRV = null;
    target.modelsRV = null;
    target.selectedBrandTV = null;
    target.selectedModelTV = null;
    target.brandsProgressBar = null;
    target.modelsProgressBar = null;
    target.progressBarAdvancedFilters = null;
    target.advancedFilterRecycleView = null;
    target.moreFiltersButton = null;
    target.selectedBrandLL = null;
    target.selectedModelLL = null;
    target.closeModelIV = null;
    target.closeBrandIV = null;
  }
}
