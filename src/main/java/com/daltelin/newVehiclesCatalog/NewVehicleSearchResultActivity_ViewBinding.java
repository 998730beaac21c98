/*
 * Assigns the activity's three view fields from views looked up by id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root, so the layout must already be set; unbind works once per binding.
 */
package com.daltelin.newVehiclesCatalog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class NewVehicleSearchResultActivity_ViewBinding implements Unbinder {
  private NewVehicleSearchResultActivity target;

  public NewVehicleSearchResultActivity_ViewBinding(NewVehicleSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewVehicleSearchResultActivity_ViewBinding(NewVehicleSearchResultActivity target,
      View source) {
    this.target = target;

    // The quoted field name labels the error raised when the id is missing or the view has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewVehicles, "field 'recyclerView'", RecyclerView.class);
    target.noResultsTV = Utils.findRequiredViewAsType(source, R.id.no_results_ll, "field 'noResultsTV'", TextView.class);
    target.optionsLL = Utils.findRequiredView(source, R.id.spinnerOptionsLL, "field 'optionsLL'");
  }

  @Override
  public void unbind() {
    NewVehicleSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any second unbind call throw the exception above.
    this.target = null;

    target.recyclerView = null;
    target.noResultsTV = null;
    target.optionsLL = null;
  }
}
