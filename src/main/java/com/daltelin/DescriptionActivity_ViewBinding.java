/*
 * Finds the single messageTV view in a root view for DescriptionActivity and clears the field on
 * unbind, which may run only once.
 */
package com.daltelin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DescriptionActivity_ViewBinding implements Unbinder {
    private DescriptionActivity target;

    public DescriptionActivity_ViewBinding(DescriptionActivity target) {
        // With no root given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public DescriptionActivity_ViewBinding(DescriptionActivity target, View source) {
        this.target = target;

        // Throws if messageTV is missing from the layout or is not a TextView.
        target.messageTV = Utils.findRequiredViewAsType(source, R.id.messageTV, "field 'messageTV'", TextView.class);
    }

    @Override
    public void unbind() {
        DescriptionActivity target = this.target;
        // A repeat unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageTV = null;
    }
}
