/*
 * Binds the views of the ChangePasswordActivity layout to its fields and clears them again,
 * following the Butter Knife Unbinder contract. A constructor looks up the button, the three
 * TextInputLayout and EditText pairs and the progress bar by resource id, then assigns each one to
 * its field on the target. unbind() sets every one of those fields back to null. The target is
 * kept only until unbind(), so a second call throws.
 */
package com.daltelin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must already have run.
   */
  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is absent or the view has a
    // different type.
    target.btnUpdatePassword = Utils.findRequiredViewAsType(source, R.id.btnUpdatePassword, "field 'btnUpdatePassword'", Button.class);
    target.contraseniaAnteriorTIL = Utils.findRequiredViewAsType(source, R.id.contraseniaAnteriorTIL, "field 'contraseniaAnteriorTIL'", TextInputLayout.class);
    target.contraseniaAnteriorET = Utils.findRequiredViewAsType(source, R.id.contraseniaAnteriorET, "field 'contraseniaAnteriorET'", EditText.class);
    target.contraseniaNuevaTIL = Utils.findRequiredViewAsType(source, R.id.contraseniaNuevaTIL, "field 'contraseniaNuevaTIL'", TextInputLayout.class);
    target.contraseniaNuevaET = Utils.findRequiredViewAsType(source, R.id.contraseniaNuevaET, "field 'contraseniaNuevaET'", EditText.class);
    target.contraseniaConfirmarTIL = Utils.findRequiredViewAsType(source, R.id.contraseniaConfirmarTIL, "field 'contraseniaConfirmarTIL'", TextInputLayout.class);
    target.contraseniaConfirmarET = Utils.findRequiredViewAsType(source, R.id.contraseniaConfirmarET, "field 'contraseniaConfirmarET'", EditText.class);
    // The field name barraProgreso differs from its resource id progress_bar; the description
    // quotes the field name.
    target.barraProgreso = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'barraProgreso'", ProgressBar.class);
  }

  /**
   * Clears the target reference first, so any later call fails the null check with
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdatePassword = null;
    target.contraseniaAnteriorTIL = null;
    target.contraseniaAnteriorET = null;
    target.contraseniaNuevaTIL = null;
    target.contraseniaNuevaET = null;
    target.contraseniaConfirmarTIL = null;
    target.contraseniaConfirmarET = null;
    target.barraProgreso = null;
  }
}
