/*
 * Connects the four annotated view fields of NewVehicleVersionActivity to the views of its layout,
 * and clears them again on unbind. The one-argument constructor searches the activity's window
 * decor view, and the two-argument one searches any given root.
 */
package com.daltelin.newVehiclesCatalog;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.R;

public class NewVehicleVersionActivity_ViewBinding implements Unbinder {
    private NewVehicleVersionActivity target;

    @UiThread
    public NewVehicleVersionActivity_ViewBinding(NewVehicleVersionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewVehicleVersionActivity_ViewBinding(NewVehicleVersionActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is missing or the
        // view has another type.
        target.versionELV = Utils.findRequiredViewAsType(source, R.id.versionELV, "field 'versionELV'", ExpandableListView.class);
        target.previousTV = Utils.findRequiredViewAsType(source, R.id.previousTV, "field 'previousTV'", TextView.class);
        target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
        target.headerLL = Utils.findRequiredViewAsType(source, R.id.headerLL, "field 'headerLL'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind call reaches the exception.
        NewVehicleVersionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.versionELV = null;
        target.previousTV = null;
        target.nextTV = null;
        target.headerLL = null;
    }
}
