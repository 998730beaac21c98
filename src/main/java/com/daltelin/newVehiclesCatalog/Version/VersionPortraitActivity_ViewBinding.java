/*
 * Connects the seven annotated view fields of VersionPortraitActivity to its layout's views, and
 * nulls them again on unbind. The one-argument constructor uses the activity's window decor view
 * as the search root, so setContentView must already have run; the two-argument one takes any
 * root.
 */
package com.daltelin.newVehiclesCatalog.Version;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.R;

public class VersionPortraitActivity_ViewBinding implements Unbinder {
    private VersionPortraitActivity target;

    @UiThread
    public VersionPortraitActivity_ViewBinding(VersionPortraitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VersionPortraitActivity_ViewBinding(VersionPortraitActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // has another type; the recycler field is found under the versionRV id and the expand
        // layout under container.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.versionRV, "field 'mRecyclerView'", RecyclerView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.previousTV = Utils.findRequiredViewAsType(source, R.id.previousTV, "field 'previousTV'", TextView.class);
        target.priceTV = Utils.findRequiredViewAsType(source, R.id.priceTV, "field 'priceTV'", TextView.class);
        target.versionNameTV = Utils.findRequiredViewAsType(source, R.id.versionNameTV, "field 'versionNameTV'", TextView.class);
        target.message_FAB = Utils.findRequiredViewAsType(source, R.id.message_FAB, "field 'message_FAB'", FloatingActionButton.class);
        target.mFabExpandLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFabExpandLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VersionPortraitActivity target = this.target;
        // A second unbind finds target already null and throws, because target is cleared before
        // the fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.nextTV = null;
        target.previousTV = null;
        target.priceTV = null;
        target.versionNameTV = null;
        target.message_FAB = null;
        target.mFabExpandLayout = null;
    }
}
