/*
 * Connects the lead-prospects fragment's fields to the views of its layout, then releases them.
 * The constructor finds each view by id in the given root and casts it to the field's type. A
 * missing view or a view of another type makes the lookup fail at once. unbind must come after
 * construction and run only once, because it drops the target and throws on a second call.
 */
package com.daltelin.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class LeadProspectsFragment_ViewBinding implements Unbinder {
  private LeadProspectsFragment target;

  public LeadProspectsFragment_ViewBinding(LeadProspectsFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.emptyLL, "field 'emptyLL'", LinearLayout.class);
    target.emptyTitleTV = Utils.findRequiredViewAsType(source, R.id.emptyTitleTV, "field 'emptyTitleTV'", TextView.class);
    target.emptyDescriptionTV = Utils.findRequiredViewAsType(source, R.id.emptyDescriptionTV, "field 'emptyDescriptionTV'", TextView.class);
    target.listLL = Utils.findRequiredViewAsType(source, R.id.listLL, "field 'listLL'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.filterSpinner = Utils.findRequiredViewAsType(source, R.id.filterSpinner, "field 'filterSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    LeadProspectsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field keeps the fragment from holding views of a layout that has been
    // torn down.
    target.progressBar = null;
    target.emptyLL = null;
    target.emptyTitleTV = null;
    target.emptyDescriptionTV = null;
    target.listLL = null;
    target.recyclerView = null;
    target.filterSpinner = null;
  }
}
