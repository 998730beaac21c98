/*
 * Connects VehicleDetailActivity's view fields to the views in its layout, and releases them
 * again. The constructor looks up each id under the given root and writes the result straight into
 * the activity's fields, so those fields cannot be private. A missing id, or a view of another
 * class, makes the lookup throw with the quoted field label in the message. unbind clears the same
 * fields and the stored target. A second call throws, so one binding object serves one bind and
 * unbind cycle.
 */
package com.daltelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class VehicleDetailActivity_ViewBinding implements Unbinder {
  private VehicleDetailActivity target;

  /**
   * This form binds an activity and uses the window's decor view as the root, so it must run after
   * setContentView, once the layout's views exist under that root.
   */
  public VehicleDetailActivity_ViewBinding(VehicleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleDetailActivity_ViewBinding(VehicleDetailActivity target, View source) {
    this.target = target;

    // Field names and layout ids often differ (pager, toolbar, collapsing). Each lookup goes by
    // the id, and the quoted text only labels the field in error messages.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mActionBarToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mActionBarToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.sumaryPanel = Utils.findRequiredViewAsType(source, R.id.sumaryPanel, "field 'sumaryPanel'", LinearLayout.class);
    target.technicalContainer = Utils.findRequiredViewAsType(source, R.id.technicalContainer, "field 'technicalContainer'", LinearLayout.class);
    // Panel views are found by ids ending in Panel but stored in fields ending in LL, while their
    // container views keep matching names for id and field.
    target.fichaTecnicaLL = Utils.findRequiredViewAsType(source, R.id.fichaTecnicaPanel, "field 'fichaTecnicaLL'", LinearLayout.class);
    target.extrasLL = Utils.findRequiredViewAsType(source, R.id.extrasPanel, "field 'extrasLL'", LinearLayout.class);
    target.extrasContainer = Utils.findRequiredViewAsType(source, R.id.extrasContainer, "field 'extrasContainer'", LinearLayout.class);
    target.especialLL = Utils.findRequiredViewAsType(source, R.id.specialPanel, "field 'especialLL'", LinearLayout.class);
    target.specialContainer = Utils.findRequiredViewAsType(source, R.id.specialContainer, "field 'specialContainer'", LinearLayout.class);
    target.recommendContainer = Utils.findRequiredViewAsType(source, R.id.recommendContainer, "field 'recommendContainer'", LinearLayout.class);
    target.equipmentLL = Utils.findRequiredViewAsType(source, R.id.equipmentPanel, "field 'equipmentLL'", LinearLayout.class);
    target.equipmentContainer = Utils.findRequiredViewAsType(source, R.id.equipmentContainer, "field 'equipmentContainer'", LinearLayout.class);
    target.allDescriptionTV = Utils.findRequiredViewAsType(source, R.id.allDescriptionTV, "field 'allDescriptionTV'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.publishedTV = Utils.findRequiredViewAsType(source, R.id.publishedTV, "field 'publishedTV'", TextView.class);
    target.negotiable = Utils.findRequiredViewAsType(source, R.id.negotiable, "field 'negotiable'", TextView.class);
    target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);
    target.pageNumberTV = Utils.findRequiredViewAsType(source, R.id.pageNumberTV, "field 'pageNumberTV'", TextView.class);
    target.infoNCV = Utils.findRequiredViewAsType(source, R.id.infoNCV, "field 'infoNCV'", NestedScrollView.class);
    target.messageFAB = Utils.findRequiredViewAsType(source, R.id.message_FAB, "field 'messageFAB'", FloatingActionButton.class);
    // The layout's view with id container is what mFabExpandLayout holds, so renaming that id in
    // the layout means changing this lookup too.
    target.mFabExpandLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFabExpandLayout'", LinearLayout.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    // The id is spelled upgrateRL while the field is upgradeRL; the lookup has to keep the
    // spelling the layout declares.
    target.upgradeRL = Utils.findRequiredViewAsType(source, R.id.upgrateRL, "field 'upgradeRL'", RelativeLayout.class);
    target.waitingRL = Utils.findRequiredViewAsType(source, R.id.waitingRL, "field 'waitingRL'", RelativeLayout.class);
    target.messageIV = Utils.findRequiredViewAsType(source, R.id.messageIV, "field 'messageIV'", ImageView.class);
    target.messageTV = Utils.findRequiredViewAsType(source, R.id.messageTV, "field 'messageTV'", TextView.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id.descriptionTV, "field 'descriptionTV'", TextView.class);
    target.vehiclesRV = Utils.findRequiredViewAsType(source, R.id.vehiclesRV, "field 'vehiclesRV'", RecyclerView.class);
    // These two are fetched with findRequiredView, which does no class check, so any view class
    // under these ids binds and the receiving fields must accept a plain View.
    target.optionsLL = Utils.findRequiredView(source, R.id.spinnerOptionsLL, "field 'optionsLL'");
    target.editContextualRL = Utils.findRequiredView(source, R.id.editContextualRL, "field 'editContextualRL'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_list_progress, "field 'progressBar'", ProgressBar.class);
    target.contentLL = Utils.findRequiredViewAsType(source, R.id.contentLL, "field 'contentLL'", LinearLayout.class);
    target.favoriteLayout = Utils.findRequiredViewAsType(source, R.id.favoriteLL, "field 'favoriteLayout'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.leadButtonsPlaceholderLL = Utils.findRequiredViewAsType(source, R.id.leadButtonsPlaceholderLL, "field 'leadButtonsPlaceholderLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared first, so a repeated unbind finds
    // null and throws before it touches the activity again.
    VehicleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity keeps no view
    // references after unbinding. A field added above needs a matching line in this list.
    target.mViewPager = null;
    target.mActionBarToolbar = null;
    target.collapsingToolbarLayout = null;
    target.sumaryPanel = null;
    target.technicalContainer = null;
    target.fichaTecnicaLL = null;
    target.extrasLL = null;
    target.extrasContainer = null;
    target.especialLL = null;
    target.specialContainer = null;
    target.recommendContainer = null;
    target.equipmentLL = null;
    target.equipmentContainer = null;
    target.allDescriptionTV = null;
    target.price = null;
    target.publishedTV = null;
    target.negotiable = null;
    target.currency = null;
    target.pageNumberTV = null;
    target.infoNCV = null;
    target.messageFAB = null;
    target.mFabExpandLayout = null;
    target.nameTV = null;
    target.upgradeRL = null;
    target.waitingRL = null;
    target.messageIV = null;
    target.messageTV = null;
    target.descriptionTV = null;
    target.vehiclesRV = null;
    target.optionsLL = null;
    target.editContextualRL = null;
    target.progressBar = null;
    target.contentLL = null;
    target.favoriteLayout = null;
    target.logo = null;
    target.leadButtonsPlaceholderLL = null;
  }
}
