/*
 * Connects a LeadPhonesRecyclerViewAdapter row holder to its clickable layout and phone text, and
 * clears both again on unbind. The constructor throws if either view is missing from the row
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

public class LeadPhonesRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadPhonesRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public LeadPhonesRecyclerViewAdapter$ViewHolder_ViewBinding(
      LeadPhonesRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.phoneLL = Utils.findRequiredViewAsType(source, R.id.phoneLL, "field 'phoneLL'", LinearLayout.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeadPhonesRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail immediately.
    this.target = null;

    target.phoneLL = null;
    target.phoneTV = null;
  }
}
