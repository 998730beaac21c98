/*
 * Looks up the four views of UnpublishOptionsActivity by id, stores them in its fields, and sets
 * them back to null on unbind.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class UnpublishOptionsActivity_ViewBinding implements Unbinder {
  private UnpublishOptionsActivity target;

  public UnpublishOptionsActivity_ViewBinding(UnpublishOptionsActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole content view.
    this(target, target.getWindow().getDecorView());
  }

  public UnpublishOptionsActivity_ViewBinding(UnpublishOptionsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not the given type, naming the field in the
    // message.
    target.soldInTV = Utils.findRequiredViewAsType(source, R.id.soldInTV, "field 'soldInTV'", TextView.class);
    target.soldInRL = Utils.findRequiredViewAsType(source, R.id.soldInRL, "field 'soldInRL'", RelativeLayout.class);
    target.soldOutRL = Utils.findRequiredViewAsType(source, R.id.soldOutRL, "field 'soldOutRL'", RelativeLayout.class);
    target.regrettedRL = Utils.findRequiredViewAsType(source, R.id.regrettedRL, "field 'regrettedRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UnpublishOptionsActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soldInTV = null;
    target.soldInRL = null;
    target.soldOutRL = null;
    target.regrettedRL = null;
  }
}
