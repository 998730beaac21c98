/*
 * Looks up the five settings rows by id under a root view and stores each, checked as a TextView,
 * in the matching SettingsActivity field. unbind clears the target reference first and then the
 * five fields, and a second call to unbind throws.
 */
package com.daltelin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.messageHistoryTV = Utils.findRequiredViewAsType(source, R.id.messageHistoryTV, "field 'messageHistoryTV'", TextView.class);
    target.aboutTV = Utils.findRequiredViewAsType(source, R.id.aboutTV, "field 'aboutTV'", TextView.class);
    target.privacyPolicyTV = Utils.findRequiredViewAsType(source, R.id.privacyPolicyTV, "field 'privacyPolicyTV'", TextView.class);
    target.termsTV = Utils.findRequiredViewAsType(source, R.id.termsTV, "field 'termsTV'", TextView.class);
    target.logOutTV = Utils.findRequiredViewAsType(source, R.id.logOutTV, "field 'logOutTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind call fail.
    this.target = null;

    target.messageHistoryTV = null;
    target.aboutTV = null;
    target.privacyPolicyTV = null;
    target.termsTV = null;
    target.logOutTV = null;
  }
}
