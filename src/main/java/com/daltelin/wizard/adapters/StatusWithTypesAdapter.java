/*
 * Lists StatusWithTypes entries in the row_simple layout, each row showing its formatted
 * type-and-count text, with the first row in bold.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.wizard.models.StatusWithTypes;

import java.util.List;

public class StatusWithTypesAdapter extends ArrayAdapter<StatusWithTypes>  {

    private List<StatusWithTypes> typesList;

    public StatusWithTypesAdapter(Context context, final List typesList) {
        // -1 as the layout id, since getView inflates row_simple itself and never uses
        // ArrayAdapter's default row.
        super(context, -1, typesList);
        // The same list object is kept here and handed to ArrayAdapter, so both read the same
        // entries.
        this.typesList = typesList;
    }

    @Override
    public StatusWithTypes getItem(int position) {
        if (typesList != null) {
            return typesList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.row_simple, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.text);
        tv.setText(typesList.get(position).getFormattedTypeWithCountString());
        // The typeface is set on every bind, so a recycled view that once showed row 0 goes back
        // to normal weight.
        tv.setTypeface(null, position == 0 ? Typeface.BOLD : Typeface.NORMAL);

        return convertView;
    }
}
