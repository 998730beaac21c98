/*
 * Assigns the activity's three view fields to views found by id under a source view, and clears
 * them again in unbind. The one-argument constructor searches the activity's whole window. Each
 * instance can be unbound once.
 */
package com.daltelin.newVehiclesCatalog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;
import com.daltelin.util.FontAwesomeTextView;

public class NewVehicleMessageConfirmationActivity_ViewBinding implements Unbinder {
  private NewVehicleMessageConfirmationActivity target;

  public NewVehicleMessageConfirmationActivity_ViewBinding(NewVehicleMessageConfirmationActivity target) {
    // The decor view is the window's root, so the search covers everything set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NewVehicleMessageConfirmationActivity_ViewBinding(NewVehicleMessageConfirmationActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type. The quoted field name
    // appears in that error.
    target.sellerNameTV = Utils.findRequiredViewAsType(source, R.id.sellerNameTV, "field 'sellerNameTV'", TextView.class);
    target.backBT = Utils.findRequiredViewAsType(source, R.id.backBT, "field 'backBT'", FontAwesomeTextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
  }

  @Override
  public void unbind() {
    NewVehicleMessageConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    target.sellerNameTV = null;
    target.backBT = null;
    target.titleTV = null;
  }
}
