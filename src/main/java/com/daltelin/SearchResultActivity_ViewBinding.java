/*
 * Finds the three views of a SearchResultActivity under a root view and writes them into its
 * fields, failing at once if a required id is missing or has the wrong type; unbind nulls those
 * fields and can run only once per binding.
 */
package com.daltelin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of SearchResultActivity by id and clears them again on unbind.
 */
public class SearchResultActivity_ViewBinding implements Unbinder {
    private SearchResultActivity target;

    public SearchResultActivity_ViewBinding(SearchResultActivity target) {
        // With no root given, the search starts at the window's decor view, so the activity's
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listViewVehicles, "field 'recyclerView'", RecyclerView.class);
        target.noResultsTV = Utils.findRequiredViewAsType(source, R.id.no_results_ll, "field 'noResultsTV'", TextView.class);
        target.filterFAB = Utils.findRequiredView(source, R.id.filter_FAB, "field 'filterFAB'");
    }

    @Override
    public void unbind() {
        SearchResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.noResultsTV = null;
        target.filterFAB = null;
    }
}
