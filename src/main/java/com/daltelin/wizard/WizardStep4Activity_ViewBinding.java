/*
 * Binds the five view fields of WizardStep4Activity to views looked up by id and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails when an id is missing or has the wrong type, and the quoted field
 * name identifies which binding failed.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class WizardStep4Activity_ViewBinding implements Unbinder {
  private WizardStep4Activity target;

  public WizardStep4Activity_ViewBinding(WizardStep4Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WizardStep4Activity_ViewBinding(WizardStep4Activity target, View source) {
    this.target = target;

    target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.descriptionET, "field 'descriptionET'", EditText.class);
    target.snackbaCL = Utils.findRequiredViewAsType(source, R.id.snackbaCL, "field 'snackbaCL'", CoordinatorLayout.class);
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.loadingPB, "field 'loadingPB'", ProgressBar.class);
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.contentLL, "field 'contentLL'", ScrollView.class);
  }

  @Override
  public void unbind() {
    WizardStep4Activity target = this.target;
    // unbind can succeed only once: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPD = null;
    target.descriptionET = null;
    target.snackbaCL = null;
    target.loadingPB = null;
    target.contentLL = null;
  }
}
