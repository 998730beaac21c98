/*
 * Links ProfileListingActivity's annotated view fields to the views of its layout and later clears
 * them. Each field is filled with Utils.findRequiredViewAsType, which looks the id up under the
 * given root and fails, naming the field, if the view is missing or of another type. The
 * one-argument constructor uses the window's decor view as that root. unbind sets every bound
 * field back to null and can run only once.
 */
package com.daltelin;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ProfileListingActivity_ViewBinding implements Unbinder {
  private ProfileListingActivity target;

  /**
   * The decor view covers the whole window, so any id set by setContentView can be found under it.
   */
  public ProfileListingActivity_ViewBinding(ProfileListingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileListingActivity_ViewBinding(ProfileListingActivity target, View source) {
    this.target = target;

    // Lookup order does not matter; each field is set from its own id, and collapse_toolbar,
    // container and tabs fill fields whose names differ from their ids.
    target.profilePhoto = Utils.findRequiredViewAsType(source, R.id.profilePhoto, "field 'profilePhoto'", SimpleDraweeView.class);
    target.mainCL = Utils.findRequiredViewAsType(source, R.id.mainCL, "field 'mainCL'", CoordinatorLayout.class);
    target.mainBL = Utils.findRequiredViewAsType(source, R.id.mainBL, "field 'mainBL'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.nameTV, "field 'nameTV'", TextView.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.emailTV, "field 'emailTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phoneTV, "field 'phoneTV'", TextView.class);
    target.cityTV = Utils.findRequiredViewAsType(source, R.id.cityTV, "field 'cityTV'", TextView.class);
    target.profileToolbar = Utils.findRequiredViewAsType(source, R.id.profileToolbar, "field 'profileToolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.publishFAB = Utils.findRequiredViewAsType(source, R.id.publishFAB, "field 'publishFAB'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ProfileListingActivity target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePhoto = null;
    target.mainCL = null;
    target.mainBL = null;
    target.collapsingToolbarLayout = null;
    target.nameTV = null;
    target.emailTV = null;
    target.phoneTV = null;
    target.cityTV = null;
    target.profileToolbar = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.publishFAB = null;
  }
}
