/*
 * Looks up each view that CompleteVehicleActivity works with, by resource id, in a view tree and
 * stores it in the matching field of the activity. unbind later sets the same fields to null.
 * Construction and unbinding must happen in that order, and only once: the first unbind clears
 * target, so a second call throws instead of clearing the fields again. Each lookup has to succeed
 * for the constructor to finish, so the layout in use must contain every id listed here.
 */
package com.daltelin.wizard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.R;
import com.daltelin.util.FlowLayoutPT;
import com.daltelin.wizard.adapters.ContainerAutoCompleteTextView;

/**
 * Holds the one activity whose fields are filled, and clears them again on unbind.
 */
public class CompleteVehicleActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind uses it as the marker for whether
   * the bindings are still live.
   */
  private CompleteVehicleActivity target;

  /**
   * Uses the window's decor view as the search root. The activity's content must already be set,
   * otherwise none of the ids below can be found.
   */
  public CompleteVehicleActivity_ViewBinding(CompleteVehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call finds the id under source and checks it against the given
   * class. A missing id or a view of another type raises an exception whose message carries the
   * quoted field description, which names the field to fix. The exception stops the constructor at
   * that line, so fields assigned before it stay set and those after it stay unassigned.
   */
  public CompleteVehicleActivity_ViewBinding(CompleteVehicleActivity target, View source) {
    this.target = target;

    target.verifyCV = Utils.findRequiredViewAsType(source, R.id.verifyCV, "field 'verifyCV'", CardView.class);
    target.unpublishCV = Utils.findRequiredViewAsType(source, R.id.unpublishCV, "field 'unpublishCV'", CardView.class);
    target.placeACTV = Utils.findRequiredViewAsType(source, R.id.placeACTV, "field 'placeACTV'", ContainerAutoCompleteTextView.class);
    target.brandModelACTV = Utils.findRequiredViewAsType(source, R.id.brandModelACTV, "field 'brandModelACTV'", ContainerAutoCompleteTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.brandModelPB = Utils.findRequiredViewAsType(source, R.id.brandModelPB, "field 'brandModelPB'", ProgressBar.class);
    // The field name and the id differ here. The lookup goes only by R.id.loadingPB, so that id
    // must exist in the layout even though nothing is named contentPB there.
    target.contentPB = Utils.findRequiredViewAsType(source, R.id.loadingPB, "field 'contentPB'", ProgressBar.class);
    target.brandModelIconIV = Utils.findRequiredViewAsType(source, R.id.brandModelIconIV, "field 'brandModelIconIV'", ImageView.class);
    target.payPlanSP = Utils.findRequiredViewAsType(source, R.id.payPlanSP, "field 'payPlanSP'", Spinner.class);
    target.milleageTypeSP = Utils.findRequiredViewAsType(source, R.id.milleageTypeSP, "field 'milleageTypeSP'", Spinner.class);
    target.secondExtraRowPayTR = Utils.findRequiredViewAsType(source, R.id.secondExtraRowPayTR, "field 'secondExtraRowPayTR'", TableRow.class);
    target.yearET = Utils.findRequiredViewAsType(source, R.id.yearET, "field 'yearET'", EditText.class);
    target.mileageET = Utils.findRequiredViewAsType(source, R.id.mileageET, "field 'mileageET'", EditText.class);
    target.priceET = Utils.findRequiredViewAsType(source, R.id.priceET, "field 'priceET'", EditText.class);
    target.minFirstPayET = Utils.findRequiredViewAsType(source, R.id.minFirstPayET, "field 'minFirstPayET'", EditText.class);
    target.minPayET = Utils.findRequiredViewAsType(source, R.id.minPayET, "field 'minPayET'", EditText.class);
    target.payCounts = Utils.findRequiredViewAsType(source, R.id.payCounts, "field 'payCounts'", EditText.class);
    target.cylET = Utils.findRequiredViewAsType(source, R.id.cylET, "field 'cylET'", EditText.class);
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.descriptionET, "field 'descriptionET'", EditText.class);
    target.currencySP = Utils.findRequiredViewAsType(source, R.id.currencySP, "field 'currencySP'", Spinner.class);
    // The three FlowLayoutPT fields and their LinearLayout counterparts are looked up separately.
    // Each pair of fields depends on two distinct ids being present.
    target.equipmentFL = Utils.findRequiredViewAsType(source, R.id.equipmentFL, "field 'equipmentFL'", FlowLayoutPT.class);
    target.extrasFL = Utils.findRequiredViewAsType(source, R.id.extrasFL, "field 'extrasFL'", FlowLayoutPT.class);
    target.specialTypesFL = Utils.findRequiredViewAsType(source, R.id.specialTypesFL, "field 'specialTypesFL'", FlowLayoutPT.class);
    target.equipmentLL = Utils.findRequiredViewAsType(source, R.id.equipmentLL, "field 'equipmentLL'", LinearLayout.class);
    target.extrasLL = Utils.findRequiredViewAsType(source, R.id.extrasLL, "field 'extrasLL'", LinearLayout.class);
    target.specialTypesLL = Utils.findRequiredViewAsType(source, R.id.specialTypesLL, "field 'specialTypesLL'", LinearLayout.class);
    target.remenberCTV = Utils.findRequiredViewAsType(source, R.id.remenberCTV, "field 'remenberCTV'", AppCompatCheckedTextView.class);
    target.remenberBT = Utils.findRequiredViewAsType(source, R.id.remenberBT, "field 'remenberBT'", Button.class);
    target.remenberCL = Utils.findRequiredViewAsType(source, R.id.remenberCL, "field 'remenberCL'", LinearLayout.class);
    target.photoIV = Utils.findRequiredViewAsType(source, R.id.photoIV, "field 'photoIV'", SimpleDraweeView.class);
    // contentV and minFirstPayTIL use findRequiredView without a class. Only the id's presence is
    // checked, and no type is checked, so the field's declared type decides how the view is used.
    target.contentV = Utils.findRequiredView(source, R.id.content, "field 'contentV'");
    target.minFirstPayTIL = Utils.findRequiredView(source, R.id.minFirstPayTIL, "field 'minFirstPayTIL'");
    target.verifyTV = Utils.findRequiredViewAsType(source, R.id.verifyTV, "field 'verifyTV'", TextView.class);
    target.verifyIV = Utils.findRequiredViewAsType(source, R.id.verifyIV, "field 'verifyIV'", ImageView.class);
    target.unpublishIV = Utils.findRequiredViewAsType(source, R.id.unpublishIV, "field 'unpublishIV'", ImageView.class);
    target.unpublishTV = Utils.findRequiredViewAsType(source, R.id.unpublishTV, "field 'unpublishTV'", TextView.class);
    target.saveFAB = Utils.findRequiredViewAsType(source, R.id.saveFAB, "field 'saveFAB'", FloatingActionButton.class);
    target.mainCL = Utils.findRequiredViewAsType(source, R.id.mainCL, "field 'mainCL'", CoordinatorLayout.class);
    target.containerTL = Utils.findRequiredViewAsType(source, R.id.containerTL, "field 'containerTL'", TableLayout.class);
    target.ccTR = Utils.findRequiredViewAsType(source, R.id.ccTR, "field 'ccTR'", TableRow.class);
    target.versionET = Utils.findRequiredViewAsType(source, R.id.versionET, "field 'versionET'", EditText.class);
    target.equipmentTV = Utils.findRequiredViewAsType(source, R.id.equipmentTV, "field 'equipmentTV'", TextView.class);
    target.specialTypesTV = Utils.findRequiredViewAsType(source, R.id.specialTypesTV, "field 'specialTypesTV'", TextView.class);
    target.extrasTV = Utils.findRequiredViewAsType(source, R.id.extrasTV, "field 'extrasTV'", TextView.class);
    target.subtypePB = Utils.findRequiredViewAsType(source, R.id.subtypePB, "field 'subtypePB'", ProgressBar.class);
    target.placePB = Utils.findRequiredViewAsType(source, R.id.placePB, "field 'placePB'", ProgressBar.class);
    target.changePlanCV = Utils.findRequiredViewAsType(source, R.id.changePlanCV, "field 'changePlanCV'", CardView.class);
    // The lookup uses R.id.upgrateRL exactly as written, not an id spelled like the field, so a
    // layout that names this view differently fails here.
    target.upgradeRL = Utils.findRequiredViewAsType(source, R.id.upgrateRL, "field 'upgradeRL'", RelativeLayout.class);
    target.addPhotoRL = Utils.findRequiredViewAsType(source, R.id.addPhotoRL, "field 'addPhotoRL'", RelativeLayout.class);
    target.waitingRL = Utils.findRequiredViewAsType(source, R.id.waitingRL, "field 'waitingRL'", RelativeLayout.class);
    // The field appBarLayout is filled from R.id.app_bar, so that id string is what the layout
    // must provide.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.subtypeSP = Utils.findRequiredViewAsType(source, R.id.subtypeSP, "field 'subtypeSP'", Spinner.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the member, so the nulling below can still reach
    // the activity.
    CompleteVehicleActivity target = this.target;
    // Guards against a second unbind. After the first call target is null, so this throws rather
    // than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the member before touching the fields, so any later unbind hits the guard above even
    // if this one is cut short.
    this.target = null;

    // Every field assigned in the constructor is nulled here. This drops the activity's references
    // to the views, and any activity code that reads these fields afterwards gets null.
    target.verifyCV = null;
    target.unpublishCV = null;
    target.placeACTV = null;
    target.brandModelACTV = null;
    target.toolbar = null;
    target.brandModelPB = null;
    target.contentPB = null;
    target.brandModelIconIV = null;
    target.payPlanSP = null;
    target.milleageTypeSP = null;
    target.secondExtraRowPayTR = null;
    target.yearET = null;
    target.mileageET = null;
    target.priceET = null;
    target.minFirstPayET = null;
    target.minPayET = null;
    target.payCounts = null;
    target.cylET = null;
    target.descriptionET = null;
    target.currencySP = null;
    target.equipmentFL = null;
    target.extrasFL = null;
    target.specialTypesFL = null;
    target.equipmentLL = null;
    target.extrasLL = null;
    target.specialTypesLL = null;
    target.remenberCTV = null;
    target.remenberBT = null;
    target.remenberCL = null;
    target.photoIV = null;
    target.contentV = null;
    target.minFirstPayTIL = null;
    target.verifyTV = null;
    target.verifyIV = null;
    target.unpublishIV = null;
    target.unpublishTV = null;
    target.saveFAB = null;
    target.mainCL = null;
    target.containerTL = null;
    target.ccTR = null;
    target.versionET = null;
    target.equipmentTV = null;
    target.specialTypesTV = null;
    target.extrasTV = null;
    target.subtypePB = null;
    target.placePB = null;
    target.changePlanCV = null;
    target.upgradeRL = null;
    target.addPhotoRL = null;
    target.waitingRL = null;
    target.appBarLayout = null;
    target.subtypeSP = null;
  }
}
