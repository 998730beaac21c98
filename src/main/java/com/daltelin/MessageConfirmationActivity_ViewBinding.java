/*
 * Binds MessageConfirmationActivity's contact row container and seller name view by id, failing at
 * bind time if either is missing or has another type. unbind nulls both once, and a second unbind
 * throws IllegalStateException.
 */
package com.daltelin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageConfirmationActivity_ViewBinding implements Unbinder {
  private MessageConfirmationActivity target;

  public MessageConfirmationActivity_ViewBinding(MessageConfirmationActivity target) {
    // Defaults the search root to the window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MessageConfirmationActivity_ViewBinding(MessageConfirmationActivity target, View source) {
    this.target = target;

    target.contactDataLL = Utils.findRequiredViewAsType(source, R.id.contactDataLL, "field 'contactDataLL'", LinearLayout.class);
    target.sellerNameTV = Utils.findRequiredViewAsType(source, R.id.sellerNameTV, "field 'sellerNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactDataLL = null;
    target.sellerNameTV = null;
  }
}
