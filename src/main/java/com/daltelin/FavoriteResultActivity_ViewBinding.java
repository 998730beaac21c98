/*
 * ButterKnife binding: it finds R.id.no_results_ll, as a LinearLayout, in the given view or the
 * window's decor view and assigns it to noResultsLL. unbind sets that field to null, and a second
 * unbind throws IllegalStateException.
 */
package com.daltelin;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoriteResultActivity_ViewBinding implements Unbinder {
  private FavoriteResultActivity target;

  public FavoriteResultActivity_ViewBinding(FavoriteResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteResultActivity_ViewBinding(FavoriteResultActivity target, View source) {
    this.target = target;

    target.noResultsLL = Utils.findRequiredViewAsType(source, R.id.no_results_ll, "field 'noResultsLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noResultsLL = null;
  }
}
