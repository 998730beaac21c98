/*
 * Wires the login screen's widgets into the activity's fields and later clears them. A constructor
 * looks up each required view by id under a source view, casts it to the field's type and stores
 * it in the target; unbind then nulls the same seven fields and drops the target reference, which
 * is the only state the two share.
 */
package com.daltelin;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class MenuLoginActivity_ViewBinding implements Unbinder {
  private MenuLoginActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this runs.
   */
  public MenuLoginActivity_ViewBinding(MenuLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenuLoginActivity_ViewBinding(MenuLoginActivity target, View source) {
    this.target = target;

    // The description string names the field, so a missing or wrongly typed view is reported
    // against it.
    target.emailSingIn = Utils.findRequiredViewAsType(source, R.id.emailSingInBT, "field 'emailSingIn'", Button.class);
    target.facebookSingInBT = Utils.findRequiredViewAsType(source, R.id.facebook_SignInBT, "field 'facebookSingInBT'", LoginButton.class);
    target.googleSignInBT = Utils.findRequiredViewAsType(source, R.id.google_signin_button, "field 'googleSignInBT'", Button.class);
    target.newAccountBT = Utils.findRequiredViewAsType(source, R.id.newAccountBT, "field 'newAccountBT'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MenuLoginActivity target = this.target;
    // A second call finds the target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailSingIn = null;
    target.facebookSingInBT = null;
    target.googleSignInBT = null;
    target.newAccountBT = null;
    target.progressBar = null;
    target.scrollView = null;
    target.toolbar = null;
  }
}
