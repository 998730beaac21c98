/*
 * Shows every string of a map of named lists as one flat RecyclerView list, one bubble_item row
 * per string. getItemCount adds up the sizes of all lists. onBindViewHolder walks the entries in
 * the same order to turn a flat position into a group key and an index inside that group. Both
 * methods rely on the map keeping its iteration order and contents unchanged between calls, or
 * positions would point at different items.
 */
package com.daltelin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

public class BubbleRecyclerViewAdapter extends RecyclerView.Adapter<BubbleRecyclerViewAdapter.ViewHolder> {

    /**
     * Flat positions follow this map's entry iteration order, with each group's items laid out
     * back to back.
     */
    private Map<String,List<String>> mDataset;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ViewHolder(View v) {
            super(v);
            mTextView = v.findViewById(R.id.nameTV);
        }
    }

    public BubbleRecyclerViewAdapter(Context context,Map<String,List<String>> myDataset) {
        mDataset = myDataset;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bubble_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Find the group holding this flat position and the 1-based index inside it
        int acumulated = 0;
        String keyName="";
        int keyPosition = 0;
        for (Map.Entry<String, List<String>> entry : mDataset.entrySet()) {
            int sizeAux = entry.getValue().size();
            int dataIni = acumulated;
            acumulated = acumulated+sizeAux;
            // Example with groups A of size 2 then B of size 3 and position 3: A covers 0 to 1 and
            // is skipped, B covers 2 to 4, so keyPosition becomes 2 and row 3 shows B's item at
            // index 1.
            boolean aux = (position < acumulated) & (position >= dataIni);
            if(aux){
                keyPosition = position - dataIni + 1;
                keyName = entry.getKey().toString();
                break;
            }
        }
        // keyPosition stays 0 only when no group contains the position; raising it to 1 keeps the
        // index used below at 0.
        if(keyPosition==0){
            keyPosition++;
        }
        holder.mTextView.setText(mDataset.get(keyName).get(keyPosition-1));
    }

    /**
     * The count is the total number of strings across all groups, which is exactly the range of
     * positions the lookup in onBindViewHolder can match.
     */
    @Override
    public int getItemCount() {
        int acumulated = 0;
        for (Map.Entry<String, List<String>> entry : mDataset.entrySet()) {
            int sizeAux = entry.getValue().size();

            acumulated = acumulated+sizeAux;
        }
        return acumulated;
    }
}
