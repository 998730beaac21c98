package com.daltelin.newVehiclesCatalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.daltelin.R;

/**
 * This class represents the items in the dialogue list for
 * the auto complete option.
 */
public class NewVehicleAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable{
    private int mLayoutResourceID;
    /**
     * No matching is done. A non-null constraint reports the current item count, so the list is
     * never narrowed. A null constraint reports 0.
     */
    private Filter filter = new Filter() {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            final Filter.FilterResults results = new Filter.FilterResults();
            if (constraint != null) {
                results.count = NewVehicleAutoCompleteAdapter.this.getCount();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Refreshes only when at least one item would be shown.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Overrides the construct of the parent class to take two parameteres.
     * These parameters are used to inflate the corresponding layout to the given
     * context.
     *
     * @param context          context
     * @param layoutResourceId resource id
     */
    public NewVehicleAutoCompleteAdapter(Context context, int layoutResourceId) {
        super(context,layoutResourceId);
        mLayoutResourceID = layoutResourceId;
    }

    /**
     * Overrides the getView method of the parent classs.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // The inflated layout must contain R.id.autocomplete_item, because the title is looked
            // up there.
            view = inflater.inflate(mLayoutResourceID, parent, false);
        }

        String car = getItem(position);

        TextView carTitle = (TextView) view.findViewById(R.id.autocomplete_item);

        carTitle.setText(car);

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
