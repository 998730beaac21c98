/*
 * Looks up the ten views of a LeadProspectsRecyclerViewAdapter card and stores them on its holder,
 * then nulls them all on unbind. Each lookup throws an exception naming the field if its view is
 * missing or has the wrong type, so the card layout must contain every id. unbind may run only
 * once; a second call throws IllegalStateException because target is already null.
 */
package com.daltelin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.R;

public class LeadProspectsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadProspectsRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public LeadProspectsRecyclerViewAdapter$ViewHolder_ViewBinding(
      LeadProspectsRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cardLL = Utils.findRequiredViewAsType(source, R.id.cardLL, "field 'cardLL'", LinearLayout.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'dateTV'", TextView.class);
    target.leadTypeTV = Utils.findRequiredViewAsType(source, R.id.leadTypeTV, "field 'leadTypeTV'", TextView.class);
    // The message icon and the vehicle photo are both Fresco drawee views.
    target.messageSDV = Utils.findRequiredViewAsType(source, R.id.messageSDV, "field 'messageSDV'", SimpleDraweeView.class);
    target.userTV = Utils.findRequiredViewAsType(source, R.id.userTV, "field 'userTV'", TextView.class);
    target.vehicleTV = Utils.findRequiredViewAsType(source, R.id.vehicleTV, "field 'vehicleTV'", TextView.class);
    target.photoSDW = Utils.findRequiredViewAsType(source, R.id.photoSDW, "field 'photoSDW'", SimpleDraweeView.class);
    target.contactLL = Utils.findRequiredViewAsType(source, R.id.contactLL, "field 'contactLL'", LinearLayout.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadProspectsRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind fail immediately.
    this.target = null;

    target.cardLL = null;
    target.dateTV = null;
    target.leadTypeTV = null;
    target.messageSDV = null;
    target.userTV = null;
    target.vehicleTV = null;
    target.photoSDW = null;
    target.contactLL = null;
    target.phoneTV = null;
    target.emailTV = null;
  }
}
