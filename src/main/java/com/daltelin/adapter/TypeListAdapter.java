/*
 * Lists vehicle-type entries with an icon and a label. The selected entry is drawn with its normal
 * icon and red text, and the others with a disabled icon and secondary-color text. getView reuses
 * row views through a holder stored as the view tag, and maps each entry's icon key to a pair of
 * drawables. setSelected keeps the selection single by clearing every flag before setting one,
 * then redraws.
 */
package com.daltelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.model.IdIconValue;

import java.util.ArrayList;

public class TypeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so setSelected changes the caller's items.
     */
    private ArrayList<IdIconValue> idIconValueList;

    // Constructor
    public TypeListAdapter(Context context, ArrayList<IdIconValue> data) {
        this.context = context;
        this.idIconValueList = data;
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
        // Ids are positions, so they do not follow an item when the list changes.
        return position;
    }

    // This method do the work of inflating the view
    // for each row of listview
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // inflate the row layout only when there is no view to reuse
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.simple_type_list_item_1, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.text1);
            holder.text = (TextView) convertView.findViewById(R.id.textType);

            convertView.setTag(holder);
        } else {

            // Reused rows already carry their holder, which avoids repeating the findViewById
            // lookups.
            holder = (ViewHolder) convertView.getTag();

        }

        IdIconValue idIconValue  = idIconValueList.get(position);

        if (idIconValue != null) {

            int resourceId = R.drawable.otros;

            // Keys not matched below, such as an unknown icon name, fall back to the others
            // drawable in its selected or disabled form.
            resourceId = idIconValue.isSelected() ?  R.drawable.otros: R.drawable.otros_disabled;

            // Each known key picks its own drawable pair; for example, a selected "pt-moto" entry
            // gets motos and an unselected one gets motos_disabled.
            switch (idIconValue.getIcon()) {
                case "pt-auto":
                {
                    resourceId = idIconValue.isSelected() ? R.drawable.autos : R.drawable.autos_disabled;
                    break;
                }
                case "pt-heavy": {
                    resourceId = idIconValue.isSelected() ? R.drawable.pesados : R.drawable.pesados_disabled;
                    break;
                }
                case "pt-moto": {
                    resourceId = idIconValue.isSelected() ? R.drawable.motos : R.drawable.motos_disabled;
                    break;
                }
                case "pt-aquatic": {
                    resourceId = idIconValue.isSelected() ? R.drawable.acuaticos : R.drawable.acuaticos_disabled;
                    break;
                }
                case "pt-others": {
                    resourceId = idIconValue.isSelected() ? R.drawable.otros : R.drawable.otros_disabled;
                    break;
                }
                case "pt-machine": {
                    resourceId = idIconValue.isSelected() ? R.drawable.maquinaria : R.drawable.maquinaria_disabled;
                    break;
                }
                case "pt-bicycle": {
                    resourceId = idIconValue.isSelected() ? R.drawable.bicicletas : R.drawable.bicicletas_disabled;
                    break;
                }
                case "pt-fly": {
                    resourceId = idIconValue.isSelected() ? R.drawable.aereos : R.drawable.aereos_disabled;
                    break;
                }
            }

            holder.icon.setImageResource(resourceId);

            holder.text.setText(idIconValue.getValue());


            // The text color follows the same selected flag as the icon.
            if (idIconValue.isSelected()) {
                holder.text.setTextColor(context.getResources().getColor(R.color.main_red));
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.search_secondary));
            }

        }

        return convertView;
    }

    // Holder which hold the object for one row of
    // listview
    static class ViewHolder {

        ImageView icon;
        TextView text;

    }


    /**
     * Clears every flag first so at most one entry is selected, then notifies so all visible rows
     * rebind with the new icons and colors. A position outside the list makes get throw
     * IndexOutOfBoundsException after the flags are already cleared.
     */
    public void setSelected(int position) {

        for(IdIconValue iconValue : idIconValueList){
            iconValue.setSelected(false);
        }

        idIconValueList.get(position).setSelected(true);

        notifyDataSetChanged();

    }
}
