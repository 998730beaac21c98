/*
 * Assigns LoginActivity's eight view fields from the views found by id under a root view, and
 * clears them all again on unbind. Binding comes first, and unbind may be called only once.
 */
package com.daltelin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error message.
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.contraseniaTIL = Utils.findRequiredViewAsType(source, R.id.contraseniaTIL, "field 'contraseniaTIL'", TextInputLayout.class);
    target.contraseniaET = Utils.findRequiredViewAsType(source, R.id.contraseniaET, "field 'contraseniaET'", EditText.class);
    target.btnIngresar = Utils.findRequiredViewAsType(source, R.id.btnIngresar, "field 'btnIngresar'", Button.class);
    target.recuperarPasswordTV = Utils.findRequiredViewAsType(source, R.id.recuperarPasswordTV, "field 'recuperarPasswordTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTIL = null;
    target.emailET = null;
    target.contraseniaTIL = null;
    target.contraseniaET = null;
    target.btnIngresar = null;
    target.recuperarPasswordTV = null;
    target.progressBar = null;
    target.scrollView = null;
  }
}
