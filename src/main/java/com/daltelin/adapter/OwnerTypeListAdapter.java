/*
 * Shows owner-type items as rows with a label and a radio button, and passes each radio button
 * click on to one listener set from outside. The clicked button carries its row position as its
 * tag, so the listener can tell which item was tapped. The checked state that is drawn comes only
 * from each item's isChecked at bind time.
 */
package com.daltelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.model.OwnerTypeItem;

import java.util.List;

public class OwnerTypeListAdapter extends ArrayAdapter<OwnerTypeItem> implements View.OnClickListener {


    List<OwnerTypeItem> list;

    /**
     * Every row's radio button uses this adapter as its click listener, and clicks are dropped
     * while no outside listener is set.
     */
    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }

    }

    private View.OnClickListener listener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }


    public OwnerTypeListAdapter(Context context, int textViewResourceId, List<OwnerTypeItem> objects) {
        super(context, textViewResourceId, objects);

        // Keeps the same list reference that the base adapter uses, so changes made through it
        // appear once the adapter redraws.
        list = objects;


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater m_inflater = LayoutInflater.from(getContext());
            convertView = m_inflater.inflate(R.layout.owner_selection_list_item, null);
        }

        OwnerTypeItem item = getItem(position);

        if (item != null) {
            TextView ownerTypeTextView = (TextView) convertView.findViewById(R.id.ownerTypeTV);
            RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);


            if (ownerTypeTextView != null) {
                ownerTypeTextView.setText(item.getType());
            }
            if (radioButton != null) {

                radioButton.setChecked(item.isChecked());

                // The listener reads the position tag set below from the clicked view. The tag is
                // reset on every bind because recycled rows move between positions.
                radioButton.setOnClickListener(this);

                radioButton.setTag(position);
            }
        }

        return convertView;
    }
}
