/*
 * Finds the 31 views that WizardStep2Activity uses and assigns each one to the field of that
 * activity with the same name. The constructor with one argument searches from the window's decor
 * view. The constructor with two arguments searches from a given root view. Each lookup fails at
 * once when its id is missing or the view has a different type. unbind sets the same 31 fields
 * back to null and refuses a second call.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.R;
import com.daltelin.wizard.adapters.ContainerAutoCompleteTextView;

public class WizardStep2Activity_ViewBinding implements Unbinder {
  private WizardStep2Activity target;

  public WizardStep2Activity_ViewBinding(WizardStep2Activity target) {
    // Same as passing the decor view, so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  public WizardStep2Activity_ViewBinding(WizardStep2Activity target, View source) {
    // Kept only so unbind can find the activity and clear its fields.
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the class given, and the
    // message names the field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The brand and model field is checked against the custom ContainerAutoCompleteTextView type,
    // not a plain AutoCompleteTextView.
    target.brandModelACTV = Utils.findRequiredViewAsType(source, R.id.brandModelACTV, "field 'brandModelACTV'", ContainerAutoCompleteTextView.class);
    target.brandModelCV = Utils.findRequiredViewAsType(source, R.id.brandModelCV, "field 'brandModelCV'", CardView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field SpaceTopV is bound to a LinearLayout.
    target.SpaceTopV = Utils.findRequiredViewAsType(source, R.id.SpaceTopV, "field 'SpaceTopV'", LinearLayout.class);
    // Six separate progress bars are bound here, one for each of brand/model, subtype, pay plan,
    // place, mileage type and currency.
    target.brandModelPB = Utils.findRequiredViewAsType(source, R.id.brandModelPB, "field 'brandModelPB'", ProgressBar.class);
    target.subtypePB = Utils.findRequiredViewAsType(source, R.id.subtypePB, "field 'subtypePB'", ProgressBar.class);
    target.payPlanPB = Utils.findRequiredViewAsType(source, R.id.payPlanPB, "field 'payPlanPB'", ProgressBar.class);
    target.placePB = Utils.findRequiredViewAsType(source, R.id.placePB, "field 'placePB'", ProgressBar.class);
    target.milleageTypePB = Utils.findRequiredViewAsType(source, R.id.milleageTypePB, "field 'milleageTypePB'", ProgressBar.class);
    target.currencyPB = Utils.findRequiredViewAsType(source, R.id.currencyPB, "field 'currencyPB'", ProgressBar.class);
    target.brandModelIconIV = Utils.findRequiredViewAsType(source, R.id.brandModelIconIV, "field 'brandModelIconIV'", ImageView.class);
    target.backIconIV = Utils.findRequiredViewAsType(source, R.id.backIconIV, "field 'backIconIV'", ImageView.class);
    target.brandModelOptionRL = Utils.findRequiredViewAsType(source, R.id.brandModelOptionRL, "field 'brandModelOptionRL'", RelativeLayout.class);
    // The four spinners are pay plan, currency, mileage type and subtype, each matching one of the
    // progress bars above.
    target.payPlanSP = Utils.findRequiredViewAsType(source, R.id.payPlanSP, "field 'payPlanSP'", Spinner.class);
    target.currencySP = Utils.findRequiredViewAsType(source, R.id.currencySP, "field 'currencySP'", Spinner.class);
    target.milleageTypeSP = Utils.findRequiredViewAsType(source, R.id.milleageTypeSP, "field 'milleageTypeSP'", Spinner.class);
    target.subtypeSP = Utils.findRequiredViewAsType(source, R.id.subtypeSP, "field 'subtypeSP'", Spinner.class);
    // The two table rows for the extra payment fields are bound as TableRow.
    target.secondExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.secondExtraRowPayTR, "field 'secondExtraRowPayTR'", TableRow.class);
    target.firstExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.firstExtraRowPayTR, "field 'firstExtraRowPayTR'", TableRow.class);
    // Binds the ProgressDot footer. Binding only finds the view, so its dot container stays empty
    // until setProgress is called on it.
    target.progressPD = Utils.findRequiredViewAsType(source, R.id.progressPD, "field 'progressPD'", ProgressDot.class);
    target.yearET = Utils.findRequiredViewAsType(source, R.id.yearET, "field 'yearET'", EditText.class);
    target.mileageET = Utils.findRequiredViewAsType(source, R.id.mileageET, "field 'mileageET'", EditText.class);
    target.priceET = Utils.findRequiredViewAsType(source, R.id.priceET, "field 'priceET'", EditText.class);
    target.minFirstPayET = Utils.findRequiredViewAsType(source, R.id.minFirstPayET, "field 'minFirstPayET'", EditText.class);
    target.minPayET = Utils.findRequiredViewAsType(source, R.id.minPayET, "field 'minPayET'", EditText.class);
    // payCounts has no type suffix in its name but is still checked as an EditText.
    target.payCounts = Utils.findRequiredViewAsType(source, R.id.payCounts, "field 'payCounts'", EditText.class);
    target.versionET = Utils.findRequiredViewAsType(source, R.id.versionET, "field 'versionET'", EditText.class);
    target.minFirstPayTIL = Utils.findRequiredViewAsType(source, R.id.minFirstPayTIL, "field 'minFirstPayTIL'", TextInputLayout.class);
    // The id is snackbarPosition but the field is snackBarPosition, so the failure message names
    // the field, not the id.
    target.snackBarPosition = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'snackBarPosition'", CoordinatorLayout.class);
    // The place field uses the same custom autocomplete type as brand and model.
    target.placeACTV = Utils.findRequiredViewAsType(source, R.id.placeACTV, "field 'placeACTV'", ContainerAutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    WizardStep2Activity target = this.target;
    // Bindings can be cleared only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call is caught by the check above.
    this.target = null;

    // Every field bound in the constructor is set to null here, in the same order, so the activity
    // holds no view references after unbind.
    target.scrollView = null;
    target.brandModelACTV = null;
    target.brandModelCV = null;
    target.toolbar = null;
    target.SpaceTopV = null;
    target.brandModelPB = null;
    target.subtypePB = null;
    target.payPlanPB = null;
    target.placePB = null;
    target.milleageTypePB = null;
    target.currencyPB = null;
    target.brandModelIconIV = null;
    target.backIconIV = null;
    target.brandModelOptionRL = null;
    target.payPlanSP = null;
    target.currencySP = null;
    target.milleageTypeSP = null;
    target.subtypeSP = null;
    target.secondExtraRowPayTR = null;
    target.firstExtraRowPayTR = null;
    target.progressPD = null;
    target.yearET = null;
    target.mileageET = null;
    target.priceET = null;
    target.minFirstPayET = null;
    target.minPayET = null;
    target.payCounts = null;
    target.versionET = null;
    target.minFirstPayTIL = null;
    target.snackBarPosition = null;
    target.placeACTV = null;
  }
}
