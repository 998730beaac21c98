/*
 * Binds MessageActivity's annotated view fields to their layout views and clears them again, in
 * the form ButterKnife's bind and Unbinder expect. The constructor assigns each field from the
 * root view. unbind detaches the activity and sets each of those fields back to null, and may be
 * called only once.
 */
package com.daltelin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // Without an explicit root, the window's decor view is searched, which holds the whole content
    // set by setContentView, so this must run after it.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, using the
    // quoted field name in the message. A layout change therefore fails at bind time instead of
    // leaving a null field.
    target.carDrawee = Utils.findRequiredViewAsType(source, R.id.carDrawee, "field 'carDrawee'", SimpleDraweeView.class);
    target.userDrawee = Utils.findRequiredViewAsType(source, R.id.userDrawee, "field 'userDrawee'", SimpleDraweeView.class);
    target.nombreTV = Utils.findRequiredViewAsType(source, R.id.nombreTV, "field 'nombreTV'", TextView.class);
    target.cityTV = Utils.findRequiredViewAsType(source, R.id.cityTV, "field 'cityTV'", TextView.class);
    target.createdAtTV = Utils.findRequiredViewAsType(source, R.id.createdAtTV, "field 'createdAtTV'", TextView.class);
    target.nombreTIL = Utils.findRequiredViewAsType(source, R.id.nombreTIL, "field 'nombreTIL'", TextInputLayout.class);
    target.nombreET = Utils.findRequiredViewAsType(source, R.id.nombreET, "field 'nombreET'", EditText.class);
    target.apellidoTIL = Utils.findRequiredViewAsType(source, R.id.apellidoTIL, "field 'apellidoTIL'", TextInputLayout.class);
    target.apellidoET = Utils.findRequiredViewAsType(source, R.id.apellidoET, "field 'apellidoET'", EditText.class);
    target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
    target.telefonoTIL = Utils.findRequiredViewAsType(source, R.id.telefonoTIL, "field 'telefonoTIL'", TextInputLayout.class);
    target.telefonoET = Utils.findRequiredViewAsType(source, R.id.telefonoET, "field 'telefonoET'", EditText.class);
    target.mensajeTIL = Utils.findRequiredViewAsType(source, R.id.mensajeTIL, "field 'mensajeTIL'", TextInputLayout.class);
    target.mensajeET = Utils.findRequiredViewAsType(source, R.id.mensajeET, "field 'mensajeET'", EditText.class);
    target.countCharsTV = Utils.findRequiredViewAsType(source, R.id.countCharsTV, "field 'countCharsTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.contentPanel = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'contentPanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so any later use of one fails with a
    // NullPointerException rather than touching a stale view.
    target.carDrawee = null;
    target.userDrawee = null;
    target.nombreTV = null;
    target.cityTV = null;
    target.createdAtTV = null;
    target.nombreTIL = null;
    target.nombreET = null;
    target.apellidoTIL = null;
    target.apellidoET = null;
    target.emailTIL = null;
    target.emailET = null;
    target.telefonoTIL = null;
    target.telefonoET = null;
    target.mensajeTIL = null;
    target.mensajeET = null;
    target.countCharsTV = null;
    target.progressBar = null;
    target.contentPanel = null;
  }
}
