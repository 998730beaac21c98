/*
 * Looks up, in a given root view, each view the detail activity marks with @BindView, stores it in
 * the matching field, and clears all of them on unbind. findRequiredViewAsType fails if an id is
 * absent or its view has a different type, and the quoted field name appears in that error. The
 * one-argument constructor uses the activity window's decor view as the root, so the content view
 * must already be set. unbind can run only once, because it nulls target first.
 */
package com.daltelin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadProspectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its value also marks whether the bindings are still
   * live.
   */
  private LeadProspectDetailActivity target;

  public LeadProspectDetailActivity_ViewBinding(LeadProspectDetailActivity target) {
    // The decor view covers the whole window, so every id in the inflated content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public LeadProspectDetailActivity_ViewBinding(LeadProspectDetailActivity target, View source) {
    this.target = target;

    // Each lookup is by resource id. The string only labels the field in the error raised when the
    // view is missing or has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userTV = Utils.findRequiredViewAsType(source, R.id.userTV, "field 'userTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    target.vehicleTV = Utils.findRequiredViewAsType(source, R.id.vehicleTV, "field 'vehicleTV'", TextView.class);
    target.leadTypeTV = Utils.findRequiredViewAsType(source, R.id.leadTypeTV, "field 'leadTypeTV'", TextView.class);
    target.messageLL = Utils.findRequiredViewAsType(source, R.id.messageLL, "field 'messageLL'", LinearLayout.class);
    target.messageToggleTV = Utils.findRequiredViewAsType(source, R.id.messageToggleTV, "field 'messageToggleTV'", TextView.class);
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.messageTV, "field 'messageTV'", TextView.class);
    target.detailsLL = Utils.findRequiredViewAsType(source, R.id.detailsLL, "field 'detailsLL'", LinearLayout.class);
    target.anonymousUserLL = Utils.findRequiredViewAsType(source, R.id.anonymousUserLL, "field 'anonymousUserLL'", RelativeLayout.class);
    target.phonesRecyclerView = Utils.findRequiredViewAsType(source, R.id.phonesRecyclerView, "field 'phonesRecyclerView'", RecyclerView.class);
    target.emailLL = Utils.findRequiredViewAsType(source, R.id.emailLL, "field 'emailLL'", LinearLayout.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
    target.saveContactLL = Utils.findRequiredViewAsType(source, R.id.saveContactLL, "field 'saveContactLL'", LinearLayout.class);
    target.saveContactTV = Utils.findRequiredViewAsType(source, R.id.saveContactTV, "field 'saveContactTV'", TextView.class);
    target.goToVehicleLL = Utils.findRequiredViewAsType(source, R.id.goToVehicleLL, "field 'goToVehicleLL'", LinearLayout.class);
    target.goToVehicleTV = Utils.findRequiredViewAsType(source, R.id.goToVehicleTV, "field 'goToVehicleTV'", TextView.class);
    target.archiveLL = Utils.findRequiredViewAsType(source, R.id.archiveLL, "field 'archiveLL'", LinearLayout.class);
    target.archiveTV = Utils.findRequiredViewAsType(source, R.id.archiveTV, "field 'archiveTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LeadProspectDetailActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolbar = null;
    target.userTV = null;
    target.dateTV = null;
    target.vehicleTV = null;
    target.leadTypeTV = null;
    target.messageLL = null;
    target.messageToggleTV = null;
    target.messageTV = null;
    target.detailsLL = null;
    target.anonymousUserLL = null;
    target.phonesRecyclerView = null;
    target.emailLL = null;
    target.emailTV = null;
    target.saveContactLL = null;
    target.saveContactTV = null;
    target.goToVehicleLL = null;
    target.goToVehicleTV = null;
    target.archiveLL = null;
    target.archiveTV = null;
    target.progressBar = null;
  }
}
