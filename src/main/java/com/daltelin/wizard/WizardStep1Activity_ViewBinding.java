/*
 * Looks up the progress bar and the RecyclerView of WizardStep1Activity by id and stores them in
 * its fields. unbind sets both back to null and throws if it is called a second time.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class WizardStep1Activity_ViewBinding implements Unbinder {
  private WizardStep1Activity target;

  public WizardStep1Activity_ViewBinding(WizardStep1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WizardStep1Activity_ViewBinding(WizardStep1Activity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type.
    target.progressPB = Utils.findRequiredViewAsType(source, R.id.progressPB, "field 'progressPB'", ProgressBar.class);
    target.typesRV = Utils.findRequiredViewAsType(source, R.id.typesRV, "field 'typesRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WizardStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressPB = null;
    target.typesRV = null;
  }
}
