/*
 * Binds CompletePublicationActivity's toolbar and its two action buttons from a root view. The
 * single-argument constructor uses the activity's decor view. Each view is looked up as a required
 * view of the expected type. unbind clears all three fields and can run only once.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class CompletePublicationActivity_ViewBinding implements Unbinder {
  private CompletePublicationActivity target;

  public CompletePublicationActivity_ViewBinding(CompletePublicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompletePublicationActivity_ViewBinding(CompletePublicationActivity target, View source) {
    this.target = target;

    // The toolbar field is filled from the toolbar2 id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar'", Toolbar.class);
    target.editPublicationBtn = Utils.findRequiredViewAsType(source, R.id.editPublicationBtn, "field 'editPublicationBtn'", TextView.class);
    target.updatePlanBtn = Utils.findRequiredViewAsType(source, R.id.updatePlanBtn, "field 'updatePlanBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CompletePublicationActivity target = this.target;
    // A second unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editPublicationBtn = null;
    target.updatePlanBtn = null;
  }
}
