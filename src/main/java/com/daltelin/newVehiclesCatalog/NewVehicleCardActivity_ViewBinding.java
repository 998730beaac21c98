/*
 * Connects NewVehicleCardActivity's view fields to views in its layout with ButterKnife and later
 * releases them. The constructor looks up each id in the source view and assigns the result to the
 * matching activity field. unbind clears those same fields and may run only once per binding. The
 * layout must already be in place when binding runs, since every lookup is required and fails
 * otherwise.
 */
package com.daltelin.newVehiclesCatalog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.R;

public class NewVehicleCardActivity_ViewBinding implements Unbinder {
  private NewVehicleCardActivity target;

  /**
   * Searches the whole window through the decor view, so any view in the activity's window can be
   * found.
   */
  public NewVehicleCardActivity_ViewBinding(NewVehicleCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws IllegalStateException naming the field when the id is
   * absent, and the AsType variant also fails when the view is not of the given class.
   */
  public NewVehicleCardActivity_ViewBinding(NewVehicleCardActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.snackbarPosition, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.versions = Utils.findRequiredViewAsType(source, R.id.versions, "field 'versions'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);
    target.descripcionCard = Utils.findRequiredViewAsType(source, R.id.vdDescripcionCard, "field 'descripcionCard'", CardView.class);
    target.vdCardTitleTV = Utils.findRequiredViewAsType(source, R.id.vdCardTitleTV, "field 'vdCardTitleTV'", TextView.class);
    target.versionListLL = Utils.findRequiredViewAsType(source, R.id.versionListLL, "field 'versionListLL'", LinearLayout.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.descriptionTV, "field 'descriptionTV'", TextView.class);
    target.allDescriptionTV = Utils.findRequiredViewAsType(source, R.id.allDescriptionTV, "field 'allDescriptionTV'", TextView.class);
    target.pageNumberTV = Utils.findRequiredViewAsType(source, R.id.pageNumberTV, "field 'pageNumberTV'", TextView.class);
    target.infoNCV = Utils.findRequiredViewAsType(source, R.id.infoNCV, "field 'infoNCV'", NestedScrollView.class);
    // contentLL, progressBar and appBar are fetched without a type check, unlike the other fields.
    target.contentLL = Utils.findRequiredView(source, R.id.contentLL, "field 'contentLL'");
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.pagerContainerRL = Utils.findRequiredViewAsType(source, R.id.pagerContainerRL, "field 'pagerContainerRL'", RelativeLayout.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredView(source, R.id.mainappbar, "field 'appBar'");
    target.messageFAB = Utils.findRequiredViewAsType(source, R.id.message_FAB, "field 'messageFAB'", FloatingActionButton.class);
    // mFabExpandLayout is bound to the id container and must be a LinearLayout.
    target.mFabExpandLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFabExpandLayout'", LinearLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  /**
   * Nulls every field bound in the constructor, so the activity no longer references its views.
   */
  @Override
  public void unbind() {
    NewVehicleCardActivity target = this.target;
    // A second call finds target already null and throws, so each binding is unbound at most once;
    // the local copy keeps the activity reachable for the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.coordinatorLayout = null;
    target.versions = null;
    target.from = null;
    target.price = null;
    target.currency = null;
    target.descripcionCard = null;
    target.vdCardTitleTV = null;
    target.versionListLL = null;
    target.descriptionTV = null;
    target.allDescriptionTV = null;
    target.pageNumberTV = null;
    target.infoNCV = null;
    target.contentLL = null;
    target.progressBar = null;
    target.pagerContainerRL = null;
    target.mActionBarToolbar = null;
    target.appBar = null;
    target.messageFAB = null;
    target.mFabExpandLayout = null;
    target.collapsingToolbarLayout = null;
  }
}
