/*
 * Fills FinalStepActivity's annotated view fields by id and clears them again on unbind. The
 * one-argument constructor uses the activity window's decor view as the search root. A missing
 * view or a wrong type fails at bind time, and the description string names the field.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class FinalStepActivity_ViewBinding implements Unbinder {
  private FinalStepActivity target;

  public FinalStepActivity_ViewBinding(FinalStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinalStepActivity_ViewBinding(FinalStepActivity target, View source) {
    this.target = target;

    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.acceptBtn, "field 'acceptBtn'", TextView.class);
    target.completePublicationBtn = Utils.findRequiredViewAsType(source, R.id.completePublicationBtn, "field 'completePublicationBtn'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FinalStepActivity target = this.target;
    // A second unbind throws because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptBtn = null;
    target.completePublicationBtn = null;
    target.toolbar = null;
  }
}
