/*
 * Binds the activity's view fields to the views with matching ids in its layout, and nulls them
 * again on unbind. The constructor looks up each field as a required view of the given type, and
 * unbind clears all of them.
 */
package com.daltelin.newVehiclesCatalog;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;

import org.lucasr.twowayview.TwoWayView;

public class NewVehicleMessageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which marks the bindings as cleared.
   */
  private NewVehicleMessageActivity target;

  /**
   * Uses the window's decor view as the root in which to search for the views.
   */
  public NewVehicleMessageActivity_ViewBinding(NewVehicleMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception if the id is absent or the view has another type, so a
   * layout mismatch shows up when the binding is built.
   */
  public NewVehicleMessageActivity_ViewBinding(NewVehicleMessageActivity target, View source) {
    this.target = target;

    target.nombreTIL = Utils.findRequiredViewAsType(source, R.id.nombreTIL, "field 'nombreTIL'", TextInputLayout.class);
    target.nombreET = Utils.findRequiredViewAsType(source, R.id.nombreET, "field 'nombreET'", EditText.class);
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.ubicacionET = Utils.findRequiredViewAsType(source, R.id.ubicacionET, "field 'ubicacionET'", AutoCompleteTextView.class);
    target.telefonoTIL = Utils.findRequiredViewAsType(source, R.id.telefonoTIL, "field 'telefonoTIL'", TextInputLayout.class);
    target.telefonoET = Utils.findRequiredViewAsType(source, R.id.telefonoET, "field 'telefonoET'", EditText.class);
    target.mensajeTIL = Utils.findRequiredViewAsType(source, R.id.mensajeTIL, "field 'mensajeTIL'", TextInputLayout.class);
    target.mensajeET = Utils.findRequiredViewAsType(source, R.id.mensajeET, "field 'mensajeET'", EditText.class);
    target.selectVersionTV = Utils.findRequiredViewAsType(source, R.id.selectVersionTV, "field 'selectVersionTV'", TextView.class);
    target.countCharsTV = Utils.findRequiredViewAsType(source, R.id.countCharsTV, "field 'countCharsTV'", TextView.class);
    // The lvItems id is bound to the versionsTWV field.
    target.versionsTWV = Utils.findRequiredViewAsType(source, R.id.lvItems, "field 'versionsTWV'", TwoWayView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    NewVehicleMessageActivity target = this.target;
    // A second unbind call throws an exception instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.nombreTIL = null;
    target.nombreET = null;
    target.emailTIL = null;
    target.emailET = null;
    target.ubicacionET = null;
    target.telefonoTIL = null;
    target.telefonoET = null;
    target.mensajeTIL = null;
    target.mensajeET = null;
    target.selectVersionTV = null;
    target.countCharsTV = null;
    target.versionsTWV = null;
    target.progressBar = null;
    target.scrollView = null;
  }
}
