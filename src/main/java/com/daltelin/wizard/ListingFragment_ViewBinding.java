/*
 * Binds the listing fragment's view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor must run first and fills every field. unbind then
 * nulls the same fields and can succeed only once.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class ListingFragment_ViewBinding implements Unbinder {
  private ListingFragment target;

  public ListingFragment_ViewBinding(ListingFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view has the wrong type, and it uses the
    // quoted field name in that error message.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", LinearLayout.class);
    target.typeTV = Utils.findRequiredViewAsType(source, R.id.typeTV, "field 'typeTV'", TextView.class);
    target.listingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.listingsRecyclerView, "field 'listingsRecyclerView'", RecyclerView.class);
    // This field and typeOptionsLL use findRequiredView with no class argument, so they receive
    // plain View references with no cast.
    target.rowOptionsLL = Utils.findRequiredView(source, R.id.listingRowOptionsLL, "field 'rowOptionsLL'");
    target.editTV = Utils.findRequiredViewAsType(source, R.id.editTV, "field 'editTV'", TextView.class);
    target.shareTV = Utils.findRequiredViewAsType(source, R.id.shareTV, "field 'shareTV'", TextView.class);
    target.typeOptionsLL = Utils.findRequiredView(source, R.id.listingTypeOptionsLL, "field 'typeOptionsLL'");
    target.typesListLV = Utils.findRequiredViewAsType(source, R.id.typesListLV, "field 'typesListLV'", ListView.class);
    target.noContentText = Utils.findRequiredViewAsType(source, R.id.noContentText, "field 'noContentText'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CardView.class);
  }

  @Override
  public void unbind() {
    ListingFragment target = this.target;
    // The stored target doubles as a once-only flag: it is cleared before the fields, so a second
    // unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.content = null;
    target.noContent = null;
    target.typeTV = null;
    target.listingsRecyclerView = null;
    target.rowOptionsLL = null;
    target.editTV = null;
    target.shareTV = null;
    target.typeOptionsLL = null;
    target.typesListLV = null;
    target.noContentText = null;
    target.header = null;
  }
}
