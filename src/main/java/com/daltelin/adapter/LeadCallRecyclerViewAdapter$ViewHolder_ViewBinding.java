/*
 * Connects a LeadCallRecyclerViewAdapter row holder to its phone text and its clickable layout,
 * and clears both again on unbind. The constructor throws if either view is missing from the row
 * layout or has the wrong type. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.daltelin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class LeadCallRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadCallRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public LeadCallRecyclerViewAdapter$ViewHolder_ViewBinding(
      LeadCallRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadCallRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail immediately.
    this.target = null;

    target.phone = null;
    target.parentLayout = null;
  }
}
