/*
 * Feeds a Spinner from a Catalog's attribute list instead of ArrayAdapter's own list. The count,
 * the items and the row text all come from catalog.getAttributes(), and each entry is cast to
 * GenericObjectWithValue and shown by its value. The closed spinner and the drop-down use the
 * platform's simple spinner layouts, both in the same text color. The catalog can be replaced with
 * updateCtalog or emptied with cleanData.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.wizard.models.Catalog;
import com.daltelin.wizard.models.GenericObjectWithValue;

public class SpinnerCatalogAdapter extends ArrayAdapter<GenericObjectWithValue> {

    private Catalog catalog;
    private Resources resource;

    public SpinnerCatalogAdapter(Context context, final int rowViewResourceId, Catalog catalog) {
        super(context, rowViewResourceId);
        this.catalog = catalog;
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void updateCtalog(Catalog catalog) {
        this.catalog = catalog;
    }

    @Override
    public GenericObjectWithValue getItem(int position) {
        if (catalog != null) {

            // Each entry is cast, so an element of any other type throws ClassCastException.
            return (GenericObjectWithValue) catalog.getAttributes().get(position);

        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled view is reused as it is; a new one is inflated only when none is passed
            // in.
            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setTextColor(getContext().getResources().getColor(R.color.black_33));

        // A null attribute entry shows as an empty row.
        if (catalog.getAttributes().get(position) != null) {
            tv.setText(((GenericObjectWithValue) catalog.getAttributes().get(position)).getValue());
        } else {
            tv.setText("");
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setTextColor(getContext().getResources().getColor(R.color.black_33));
        if (catalog.getAttributes().get(position) != null) {
            tv.setText(((GenericObjectWithValue) catalog.getAttributes().get(position)).getValue());
        } else {
            tv.setText("");
        }
        return convertView;
    }

    @Override
    public int getCount() {
        if (catalog != null) {
            // A null catalog and a null attribute list both count as zero rows.
            return catalog.getAttributes() != null ? catalog.getAttributes().size() : 0;
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    public void cleanData() {
        if(catalog!=null){
            // Clears the attribute list in place, so anything else holding that same list sees it
            // emptied too.
            catalog.getAttributes().clear();
        }
    }
}
