/*
 * Assigns and clears TutorialActivity's three view fields. The one-argument constructor searches
 * the activity's decor view, so setContentView must already have run, and each lookup throws if
 * its id is missing or the view has another class.
 */
package com.daltelin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
    this.target = target;

    target.messageTV = Utils.findRequiredViewAsType(source, R.id.messageTV, "field 'messageTV'", TextView.class);
    target.imageSDV = Utils.findRequiredViewAsType(source, R.id.imageSDV, "field 'imageSDV'", SimpleDraweeView.class);
    target.agreeLL = Utils.findRequiredViewAsType(source, R.id.agreeLL, "field 'agreeLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // The target is nulled before the fields, so a second unbind sees null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTV = null;
    target.imageSDV = null;
    target.agreeLL = null;
  }
}
