/*
 * ButterKnife binding for the home activity: the constructor looks up each required view by id in
 * the source view and assigns it to the activity's fields, and unbind clears them.
 */
package com.daltelin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectOldOrNewCatalogActivity_ViewBinding implements Unbinder {
    private SelectOldOrNewCatalogActivity target;

    public SelectOldOrNewCatalogActivity_ViewBinding(SelectOldOrNewCatalogActivity target) {
        // With no view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SelectOldOrNewCatalogActivity_ViewBinding(SelectOldOrNewCatalogActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // the wrong type.
        target.vehiclesRV = Utils.findRequiredViewAsType(source, R.id.vehiclesRV, "field 'vehiclesRV'", RecyclerView.class);
        target.editContextualRL = Utils.findRequiredView(source, R.id.editContextualRL, "field 'editContextualRL'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.favoriteLayout = Utils.findRequiredViewAsType(source, R.id.favoriteLL, "field 'favoriteLayout'", LinearLayout.class);
        target.quickMenuBBL = Utils.findRequiredView(source, R.id.quickMenuBBL, "field 'quickMenuBBL'");
        target.newBT = Utils.findRequiredViewAsType(source, R.id.newBT, "field 'newBT'", Button.class);
        target.oldBT = Utils.findRequiredViewAsType(source, R.id.oldBT, "field 'oldBT'", Button.class);
        target.filterIB = Utils.findRequiredViewAsType(source, R.id.filterIB, "field 'filterIB'", ImageButton.class);
        target.searchIB = Utils.findRequiredViewAsType(source, R.id.searchIB, "field 'searchIB'", ImageButton.class);
        target.optionsLL = Utils.findRequiredView(source, R.id.spinnerOptionsLL, "field 'optionsLL'");
    }

    @Override
    public void unbind() {
        SelectOldOrNewCatalogActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.vehiclesRV = null;
        target.editContextualRL = null;
        target.progressBar = null;
        target.favoriteLayout = null;
        target.quickMenuBBL = null;
        target.newBT = null;
        target.oldBT = null;
        target.filterIB = null;
        target.searchIB = null;
        target.optionsLL = null;
    }
}
