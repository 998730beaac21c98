/*
 * Connects the fields of the new-vehicles search fragment to the views of its layout, then
 * releases them. The constructor finds these views by id: the brand and model lists, their
 * selected-value labels and containers, two progress bars and two close icons. It fails if any is
 * absent or of another type. unbind nulls the same ten fields and throws if the bindings were
 * already cleared.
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

public class NewVehiclesSearchFragment_ViewBinding implements Unbinder {
  private NewVehiclesSearchFragment target;

  public NewVehiclesSearchFragment_ViewBinding(NewVehiclesSearchFragment target, View source) {
    this.target = target;

    // Several ids differ from the field names (listViewBrands feeds brandsRV, textSelectedBrand
    // feeds selectedBrandTV), so renaming a view in the layout means updating the id here, not the
    // field.
    target.brandsRV = Utils.findRequiredViewAsType(source, R.id.listViewBrands, "field 'brandsRV'", RecyclerView.class);
    target.modelsRV = Utils.findRequiredViewAsType(source, R.id.listViewModels, "field 'modelsRV'", RecyclerView.class);
    target.selectedBrandTV = Utils.findRequiredViewAsType(source, R.id.textSelectedBrand, "field 'selectedBrandTV'", TextView.class);
    target.selectedModelTV = Utils.findRequiredViewAsType(source, R.id.textSelectedModel, "field 'selectedModelTV'", TextView.class);
    target.selectedBrandLL = Utils.findRequiredViewAsType(source, R.id.selectedBrandLL, "field 'selectedBrandLL'", LinearLayout.class);
    target.selectedModelLL = Utils.findRequiredViewAsType(source, R.id.selectedModelLL, "field 'selectedModelLL'", LinearLayout.class);
    target.brandsProgressBar = Utils.findRequiredViewAsType(source, R.id.brands_progress, "field 'brandsProgressBar'", ProgressBar.class);
    target.modelsProgressBar = Utils.findRequiredViewAsType(source, R.id.models_progress, "field 'modelsProgressBar'", ProgressBar.class);
    target.closeModelIV = Utils.findRequiredViewAsType(source, R.id.closeModelIV, "field 'closeModelIV'", ImageView.class);
    target.closeBrandIV = Utils.findRequiredViewAsType(source, R.id.closeBrandIV, "field 'closeBrandIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewVehiclesSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the null check and throw.
    this.target = null;

    target.brandsRV = null;
    target.modelsRV = null;
    target.selectedBrandTV = null;
    target.selectedModelTV = null;
    target.selectedBrandLL = null;
    target.selectedModelLL = null;
    target.brandsProgressBar = null;
    target.modelsProgressBar = null;
    target.closeModelIV = null;
    target.closeBrandIV = null;
  }
}
