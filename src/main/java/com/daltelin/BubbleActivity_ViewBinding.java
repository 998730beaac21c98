/*
 * Binds the views of a BubbleActivity layout to its fields and clears them again, following the
 * Butter Knife Unbinder contract. A constructor looks up each view by resource id under a root
 * view and assigns it to the matching field on the target. unbind() later sets those same fields
 * back to null. The target reference is kept only until unbind(), so the binding can be released
 * once.
 */
package com.daltelin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.util.FlowLayoutPT;

public class BubbleActivity_ViewBinding implements Unbinder {
  private BubbleActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  @UiThread
  public BubbleActivity_ViewBinding(BubbleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BubbleActivity_ViewBinding(BubbleActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when a required view is absent or
    // has a different type.
    target.suggestionFL = Utils.findRequiredViewAsType(source, R.id.suggestionFL, "field 'suggestionFL'", FlowLayoutPT.class);
    target.completeFAB = Utils.findRequiredViewAsType(source, R.id.completeFAB, "field 'completeFAB'", FloatingActionButton.class);
    target.filterET = Utils.findRequiredViewAsType(source, R.id.filterET, "field 'filterET'", EditText.class);
    target.selectedRV = Utils.findRequiredViewAsType(source, R.id.selectedRV, "field 'selectedRV'", RecyclerView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.titleLayoutTV = Utils.findRequiredViewAsType(source, R.id.titleLayoutTV, "field 'titleLayoutTV'", TextView.class);
    target.selectedFiltersRL = Utils.findRequiredViewAsType(source, R.id.selectedFiltersRL, "field 'selectedFiltersRL'", RelativeLayout.class);
  }

  /**
   * Drops the stored target before clearing the fields, so a second call finds null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    BubbleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionFL = null;
    target.completeFAB = null;
    target.filterET = null;
    target.selectedRV = null;
    target.contentLayout = null;
    target.titleLayoutTV = null;
    target.selectedFiltersRL = null;
  }
}
