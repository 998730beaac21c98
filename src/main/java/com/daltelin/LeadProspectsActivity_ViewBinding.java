/*
 * Binds the list screen's toolbar, tab layout and view pager by id from a root view, and nulls
 * them on unbind. The one-argument form searches the window's decor view. A missing id or wrong
 * view type fails at lookup, and a second unbind throws IllegalStateException.
 */
package com.daltelin;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class LeadProspectsActivity_ViewBinding implements Unbinder {
  private LeadProspectsActivity target;

  public LeadProspectsActivity_ViewBinding(LeadProspectsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeadProspectsActivity_ViewBinding(LeadProspectsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LeadProspectsActivity target = this.target;
    // target is nulled before the fields, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
