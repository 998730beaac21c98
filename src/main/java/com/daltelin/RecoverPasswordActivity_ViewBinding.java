/*
 * Assigns RecoverPasswordActivity's four view fields from views found by id under a root view, and
 * sets them back to null on unbind. Unbind may be called only once.
 */
package com.daltelin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class RecoverPasswordActivity_ViewBinding implements Unbinder {
  private RecoverPasswordActivity target;

  public RecoverPasswordActivity_ViewBinding(RecoverPasswordActivity target) {
    // The decor view is used, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecoverPasswordActivity_ViewBinding(RecoverPasswordActivity target, View source) {
    this.target = target;

    // The field name and the id differ: barraProgreso is bound to R.id.progress_bar.
    target.barraProgreso = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'barraProgreso'", ProgressBar.class);
    target.btnRecuperarPassword = Utils.findRequiredViewAsType(source, R.id.btnRecuperarPassword, "field 'btnRecuperarPassword'", Button.class);
    target.usuarioRecuperarTIL = Utils.findRequiredViewAsType(source, R.id.usuarioRecuperarTIL, "field 'usuarioRecuperarTIL'", TextInputLayout.class);
    target.usuarioRecuperarET = Utils.findRequiredViewAsType(source, R.id.usuarioRecuperarET, "field 'usuarioRecuperarET'", EditText.class);
  }

  @Override
  public void unbind() {
    RecoverPasswordActivity target = this.target;
    // The binding forgets its target before clearing the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barraProgreso = null;
    target.btnRecuperarPassword = null;
    target.usuarioRecuperarTIL = null;
    target.usuarioRecuperarET = null;
  }
}
