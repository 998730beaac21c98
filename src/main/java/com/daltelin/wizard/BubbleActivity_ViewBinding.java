/*
 * Binds BubbleActivity's option layout and commit button from a root view. The single-argument
 * constructor uses the activity's decor view. unbind nulls both fields and refuses to run a second
 * time.
 */
package com.daltelin.wizard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.R;
import com.daltelin.util.FlowLayoutPT;

public class BubbleActivity_ViewBinding implements Unbinder {
  private BubbleActivity target;

  public BubbleActivity_ViewBinding(BubbleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BubbleActivity_ViewBinding(BubbleActivity target, View source) {
    this.target = target;

    target.optionsFL = Utils.findRequiredViewAsType(source, R.id.optionsFL, "field 'optionsFL'", FlowLayoutPT.class);
    target.commitFAB = Utils.findRequiredViewAsType(source, R.id.commitFAB, "field 'commitFAB'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    BubbleActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionsFL = null;
    target.commitFAB = null;
  }
}
