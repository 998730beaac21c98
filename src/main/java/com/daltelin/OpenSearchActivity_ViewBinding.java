/*
 * Assigns OpenSearchActivity's six bound view fields from its layout by id, and sets them back to
 * null on unbind so the activity holds no views afterwards.
 */
package com.daltelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OpenSearchActivity_ViewBinding implements Unbinder {
  private OpenSearchActivity target;

  public OpenSearchActivity_ViewBinding(OpenSearchActivity target) {
    // Defaulting to the window's decor view means the lookup only works once the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public OpenSearchActivity_ViewBinding(OpenSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so layout mismatches surface as soon as the activity binds.
    target.suggestionRV = Utils.findRequiredViewAsType(source, R.id.suggestionRV, "field 'suggestionRV'", RecyclerView.class);
    target.messageLL = Utils.findRequiredViewAsType(source, R.id.messageLL, "field 'messageLL'", LinearLayout.class);
    target.iconIV = Utils.findRequiredViewAsType(source, R.id.iconIV, "field 'iconIV'", ImageView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.descriptionTV, "field 'descriptionTV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.toolbarCustom = Utils.findRequiredViewAsType(source, R.id.toolbarCustom, "field 'toolbarCustom'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OpenSearchActivity target = this.target;
    // Unbinding twice throws; target is cleared before the fields so the binding drops its
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionRV = null;
    target.messageLL = null;
    target.iconIV = null;
    target.descriptionTV = null;
    target.titleTV = null;
    target.toolbarCustom = null;
  }
}
