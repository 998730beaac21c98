/*
 * Binds the filter screen's views to fields of a FilterActivity and clears them again, as a
 * Butterknife Unbinder. The two-argument constructor looks up each view by its resource ID under a
 * root view and stores it straight into the activity's field, and the one-argument form uses the
 * activity's window decor view as that root. unbind() is the matching teardown: it nulls this
 * binding's reference and every field set in the constructor, so the activity stops pointing at
 * its views. Fields are written directly, so FilterActivity must keep them non-private and in this
 * package.
 */
package com.daltelin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelin.util.FlowLayoutPT;
import com.daltelin.util.FontAwesomeTextView;
import com.wefika.flowlayout.FlowLayout;

public class FilterActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It is null after unbind(), which is how a second
     * unbind() is detected.
     */
    private FilterActivity target;

    public FilterActivity_ViewBinding(FilterActivity target) {
        // Searches the whole window, so the activity's content view has to be set before this
        // constructor runs, or the lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        // Each lookup is required: if a view is absent or not of the given class, the call fails,
        // and the quoted text names the field in the error.
        this.target = target;

        // Year group: the minimum and maximum inputs come from the "leftIndex" and "rightIndex"
        // IDs, then the two labels, the body and title layouts, and the icon view. The mileage and
        // price groups below follow the same seven-view pattern.
        target.minYearET = Utils.findRequiredViewAsType(source, R.id.leftIndexYearValue, "field 'minYearET'", EditText.class);
        target.maxYearET = Utils.findRequiredViewAsType(source, R.id.rightIndexYearValue, "field 'maxYearET'", EditText.class);
        target.minYearTV = Utils.findRequiredViewAsType(source, R.id.minYearTV, "field 'minYearTV'", TextView.class);
        target.maxYearTV = Utils.findRequiredViewAsType(source, R.id.maxYearTV, "field 'maxYearTV'", TextView.class);
        target.yearLL = Utils.findRequiredViewAsType(source, R.id.filterYearLL, "field 'yearLL'", LinearLayout.class);
        target.yearTitleLL = Utils.findRequiredViewAsType(source, R.id.filterTitleYearLL, "field 'yearTitleLL'", LinearLayout.class);
        target.yearFATV = Utils.findRequiredViewAsType(source, R.id.yearFATV, "field 'yearFATV'", FontAwesomeTextView.class);
        target.minMileageET = Utils.findRequiredViewAsType(source, R.id.leftIndexMileageValue, "field 'minMileageET'", EditText.class);
        target.maxMileageET = Utils.findRequiredViewAsType(source, R.id.rightIndexMileageValue, "field 'maxMileageET'", EditText.class);
        target.minMileageTV = Utils.findRequiredViewAsType(source, R.id.minMileageTV, "field 'minMileageTV'", TextView.class);
        target.maxMileageTV = Utils.findRequiredViewAsType(source, R.id.maxMileageTV, "field 'maxMileageTV'", TextView.class);
        target.mileageLL = Utils.findRequiredViewAsType(source, R.id.filterMileageLL, "field 'mileageLL'", LinearLayout.class);
        target.mileageTitleLL = Utils.findRequiredViewAsType(source, R.id.filterTitleMileageLL, "field 'mileageTitleLL'", LinearLayout.class);
        target.mileageFATV = Utils.findRequiredViewAsType(source, R.id.mileageFATV, "field 'mileageFATV'", FontAwesomeTextView.class);
        target.minPriceET = Utils.findRequiredViewAsType(source, R.id.leftIndexPriceValue, "field 'minPriceET'", EditText.class);
        target.maxPriceET = Utils.findRequiredViewAsType(source, R.id.rightIndexPriceValue, "field 'maxPriceET'", EditText.class);
        target.minPriceTV = Utils.findRequiredViewAsType(source, R.id.minPriceTV, "field 'minPriceTV'", TextView.class);
        target.maxPriceTV = Utils.findRequiredViewAsType(source, R.id.maxPriceTV, "field 'maxPriceTV'", TextView.class);
        target.priceLL = Utils.findRequiredViewAsType(source, R.id.filterPriceLL, "field 'priceLL'", LinearLayout.class);
        target.priceTitleLL = Utils.findRequiredViewAsType(source, R.id.filterTitlePriceLL, "field 'priceTitleLL'", LinearLayout.class);
        target.priceFATV = Utils.findRequiredViewAsType(source, R.id.priceFATV, "field 'priceFATV'", FontAwesomeTextView.class);
        // The suggestion area uses the project's FlowLayoutPT, while the chosen suggestions use
        // the library FlowLayout. If a layout swaps these two view classes, the type check in the
        // lookup fails.
        target.suggestionFL = Utils.findRequiredViewAsType(source, R.id.suggestionFL, "field 'suggestionFL'", FlowLayoutPT.class);
        target.selectedSuggestionFL = Utils.findRequiredViewAsType(source, R.id.selectedSuggestionFL, "field 'selectedSuggestionFL'", FlowLayout.class);
        target.filterET = Utils.findRequiredViewAsType(source, R.id.filterET, "field 'filterET'", EditText.class);
        target.contentSV = Utils.findRequiredViewAsType(source, R.id.contentSV, "field 'contentSV'", ScrollView.class);
        // The three selected-value labels come from IDs named "textSelected…", not from the field
        // names.
        target.selectedSubtypeTV = Utils.findRequiredViewAsType(source, R.id.textSelectedSubtype, "field 'selectedSubtypeTV'", TextView.class);
        target.selectedBrandTV = Utils.findRequiredViewAsType(source, R.id.textSelectedBrand, "field 'selectedBrandTV'", TextView.class);
        target.selectedModelTV = Utils.findRequiredViewAsType(source, R.id.textSelectedModel, "field 'selectedModelTV'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before clearing the field, so the fields can still be
        // nulled after this binding has dropped its own reference.
        FilterActivity target = this.target;
        if (target == null) {
            // A second unbind() is an error rather than a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the same fields the constructor set, in the same order. A field added there must
        // be cleared here too, or the activity keeps a view reference after unbinding.
        target.minYearET = null;
        target.maxYearET = null;
        target.minYearTV = null;
        target.maxYearTV = null;
        target.yearLL = null;
        target.yearTitleLL = null;
        target.yearFATV = null;
        target.minMileageET = null;
        target.maxMileageET = null;
        target.minMileageTV = null;
        target.maxMileageTV = null;
        target.mileageLL = null;
        target.mileageTitleLL = null;
        target.mileageFATV = null;
        target.minPriceET = null;
        target.maxPriceET = null;
        target.minPriceTV = null;
        target.maxPriceTV = null;
        target.priceLL = null;
        target.priceTitleLL = null;
        target.priceFATV = null;
        target.suggestionFL = null;
        target.selectedSuggestionFL = null;
        target.filterET = null;
        target.contentSV = null;
        target.selectedSubtypeTV = null;
        target.selectedBrandTV = null;
        target.selectedModelTV = null;
    }
}
