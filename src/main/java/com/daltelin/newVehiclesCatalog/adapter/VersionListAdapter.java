/*
 * Lists IdIconValue items as cards, styling the selected item differently from the others. getView
 * recycles rows through a ViewHolder kept in the row's tag, and setSelected clears every item's
 * flag, marks one item and redraws, leaving exactly one item selected.
 */
package com.daltelin.newVehiclesCatalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.model.IdIconValue;

import java.util.ArrayList;

public class VersionListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<IdIconValue> idIconValueList;

    /* constructor */
    public VersionListAdapter(Context context, ArrayList<IdIconValue> idIconValueList) {
        this.context = context;
        this.idIconValueList = idIconValueList;
    }

    @Override
    public int getCount() {
        return idIconValueList.size();
    }

    @Override
    public Object getItem(int position) {
        return idIconValueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    static class ViewHolder {
        TextView text;
        LinearLayout card;
        View checkFA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row caches its child views in a holder stored as the tag, and a recycled row reads
        // them back from that tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.simple_search_list_item_oval, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            holder.card = (LinearLayout) convertView.findViewById(R.id.card_view);
            holder.checkFA = convertView.findViewById(R.id.checkFA);
            /* save the ViewHolder object in the ContentView so we don't always have to
            * do this every time there is new content to be inflated into the view */
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IdIconValue obj = idIconValueList.get(position);
        // Null entries are skipped, so the row's views are not updated for them.
        if (obj != null) {
            holder.text.setText(obj.getValue());
            // Both branches set the text colour, background and check visibility, so a recycled
            // row does not carry over the other state.
            if (obj.isSelected()) {
                holder.text.setText(obj.getValue());
                holder.text.setTextColor(context.getResources().getColor(R.color.main_text_secondary));
                holder.card.setBackgroundResource(R.drawable.rounded_corner_white_2dp);
                holder.checkFA.setVisibility(View.VISIBLE);
            } else{
                holder.checkFA.setVisibility(View.INVISIBLE);
                holder.text.setTextColor(context.getResources().getColor(R.color.white));
                holder.card.setBackgroundResource(R.drawable.rounded_corner_grey_2dp);
            }

        }
        return convertView;
    }

    /**
     * position must be inside the list or get throws; all flags are cleared first so only this
     * item remains selected.
     */
    public void setSelected(int position){
        for(IdIconValue obj: idIconValueList){
            obj.setSelected(false);
        }
        idIconValueList.get(position).setSelected(true);
        notifyDataSetChanged();
    }
}
