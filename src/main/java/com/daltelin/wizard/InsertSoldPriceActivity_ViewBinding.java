/*
 * Fills InsertSoldPriceActivity's two buttons and price field by id, failing at bind time if a
 * view is missing or has another type, and nulls them on unbind. The one-argument constructor
 * searches the window's decor view.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class InsertSoldPriceActivity_ViewBinding implements Unbinder {
  private InsertSoldPriceActivity target;

  public InsertSoldPriceActivity_ViewBinding(InsertSoldPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InsertSoldPriceActivity_ViewBinding(InsertSoldPriceActivity target, View source) {
    this.target = target;

    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", TextView.class);
    target.notNowButton = Utils.findRequiredViewAsType(source, R.id.notNowButton, "field 'notNowButton'", TextView.class);
    target.priceET = Utils.findRequiredViewAsType(source, R.id.priceET, "field 'priceET'", EditText.class);
  }

  @Override
  public void unbind() {
    InsertSoldPriceActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendButton = null;
    target.notNowButton = null;
    target.priceET = null;
  }
}
