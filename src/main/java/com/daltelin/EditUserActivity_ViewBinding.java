/*
 * Binds the widgets of an EditUserActivity's layout to that activity's fields, and later releases
 * them. The constructor looks up each view by resource id under a root view, checks its type, and
 * assigns it to the matching field. unbind then nulls every one of those fields so the activity no
 * longer holds the views. The two calls must happen in that order, and unbind can run only once,
 * because the binding forgets its target after the first call.
 */
package com.daltelin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.wizard.adapters.ContainerAutoCompleteTextView;

/**
 * Implements ButterKnife's Unbinder so the owner can keep this object and call unbind when its
 * views are torn down.
 */
public class EditUserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it also serves as the "still bound" flag, because unbind
   * sets it to null.
   */
  private EditUserActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window; the content view must already be set or the lookups fail.
   */
  public EditUserActivity_ViewBinding(EditUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below throws if the id is absent under source or the view is not of the requested
   * class, and the description string names the field in that error, so the layout must contain
   * all of these views.
   */
  public EditUserActivity_ViewBinding(EditUserActivity target, View source) {
    this.target = target;

    target.editUserFAB = Utils.findRequiredViewAsType(source, R.id.editUserFAB, "field 'editUserFAB'", FloatingActionButton.class);
    target.loginTV = Utils.findRequiredViewAsType(source, R.id.loginTV, "field 'loginTV'", TextView.class);
    target.nombreTIL = Utils.findRequiredViewAsType(source, R.id.nombreTIL, "field 'nombreTIL'", TextInputLayout.class);
    target.nombreET = Utils.findRequiredViewAsType(source, R.id.nombreET, "field 'nombreET'", EditText.class);
    target.apellidoTIL = Utils.findRequiredViewAsType(source, R.id.apellidoTIL, "field 'apellidoTIL'", TextInputLayout.class);
    target.apellidoET = Utils.findRequiredViewAsType(source, R.id.apellidoET, "field 'apellidoET'", EditText.class);
    target.fechaNacimientoTIL = Utils.findRequiredViewAsType(source, R.id.fechaNacimientoTIL, "field 'fechaNacimientoTIL'", TextInputLayout.class);
    target.fechaNacimientoET = Utils.findRequiredViewAsType(source, R.id.fechaNacimientoET, "field 'fechaNacimientoET'", EditText.class);
    target.celularTIL = Utils.findRequiredViewAsType(source, R.id.celularTIL, "field 'celularTIL'", TextInputLayout.class);
    target.celularET = Utils.findRequiredViewAsType(source, R.id.celularET, "field 'celularET'", EditText.class);
    target.casaTIL = Utils.findRequiredViewAsType(source, R.id.casaTIL, "field 'casaTIL'", TextInputLayout.class);
    target.casaET = Utils.findRequiredViewAsType(source, R.id.casaET, "field 'casaET'", EditText.class);
    target.correoContactoTIL = Utils.findRequiredViewAsType(source, R.id.correoContactoTIL, "field 'correoContactoTIL'", TextInputLayout.class);
    target.correoContactoET = Utils.findRequiredViewAsType(source, R.id.correoContactoET, "field 'correoContactoET'", EditText.class);
    // Field names and ids need not match: the header icon view is stored as takePhotoButton, the
    // date selector layout as datePicker, and the progress_bar view as barraProgreso.
    target.takePhotoButton = Utils.findRequiredViewAsType(source, R.id.headerIconIV, "field 'takePhotoButton'", ImageView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.selectorFechaIV, "field 'datePicker'", RelativeLayout.class);
    target.suscripcionSwitch = Utils.findRequiredViewAsType(source, R.id.suscribirseBoletin, "field 'suscripcionSwitch'", SwitchCompat.class);
    target.barraProgreso = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'barraProgreso'", ProgressBar.class);
    target.contentPanel = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'contentPanel'", RelativeLayout.class);
    target.comboGenero = Utils.findRequiredViewAsType(source, R.id.generoSpinner, "field 'comboGenero'", Spinner.class);
    target.thumbnailPhoto = Utils.findRequiredViewAsType(source, R.id.fotoMiniatura, "field 'thumbnailPhoto'", SimpleDraweeView.class);
    target.placeACTV = Utils.findRequiredViewAsType(source, R.id.placeACTV, "field 'placeACTV'", ContainerAutoCompleteTextView.class);
    target.placePB = Utils.findRequiredViewAsType(source, R.id.placePB, "field 'placePB'", ProgressBar.class);
    target.mainBL = Utils.findRequiredViewAsType(source, R.id.mainappbar, "field 'mainBL'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.createdAtTV = Utils.findRequiredViewAsType(source, R.id.dateTV, "field 'createdAtTV'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the guard and the clearing work on one reference while the
    // field itself is nulled.
    EditUserActivity target = this.target;
    // A second unbind call lands here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views so they can be collected
    // once the window goes away.
    target.editUserFAB = null;
    target.loginTV = null;
    target.nombreTIL = null;
    target.nombreET = null;
    target.apellidoTIL = null;
    target.apellidoET = null;
    target.fechaNacimientoTIL = null;
    target.fechaNacimientoET = null;
    target.celularTIL = null;
    target.celularET = null;
    target.casaTIL = null;
    target.casaET = null;
    target.correoContactoTIL = null;
    target.correoContactoET = null;
    target.takePhotoButton = null;
    target.datePicker = null;
    target.suscripcionSwitch = null;
    target.barraProgreso = null;
    target.contentPanel = null;
    target.comboGenero = null;
    target.thumbnailPhoto = null;
    target.placeACTV = null;
    target.placePB = null;
    target.mainBL = null;
    target.collapsingToolbarLayout = null;
    target.createdAtTV = null;
  }
}
