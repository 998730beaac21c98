package com.daltelin.wizard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.R;
import com.daltelin.model.TypeNameCount;

import java.util.ArrayList;

/**
 * Receives the clicks of every row view and forwards them to the listener given to
 * setListener.
 */
public class FilterElementRecyclerAdapter extends RecyclerView.Adapter<FilterElementRecyclerAdapter.ViewHolder> implements View.OnClickListener{

    /*-------------------------- Class attributes --------------------------*/
    private ArrayList<TypeNameCount> filterElements;
    private Context context;

    private View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setListener has been called are dropped.
        if(listener != null){
            listener.onClick(v);
        }
    }

    public void setListener(View.OnClickListener listener){
        this.listener = listener;
    }

    public FilterElementRecyclerAdapter(ArrayList<TypeNameCount> filtersList, Context context){
        // Keeps the caller's list as it is, so addItem, removeItem, moveItem and animateTo change
        // that same list.
        this.filterElements = filtersList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item, parent, false);

        final ViewHolder viewHolder = new ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = viewHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                viewHolder.filterLL.setTag(pos);
                FilterElementRecyclerAdapter.this.onClick(view);
            }
        });

        return viewHolder;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FilterElementRecyclerAdapter.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        TypeNameCount element = this.filterElements.get(position);

        if(element != null){
            holder.text.setText(element.getName());
        }

        // Tags the row with its position at bind time as an Integer.
        holder.filterLL.setTag(position);
    }

    // return the array size
    @Override
    public int getItemCount() {
        return this.filterElements.size();
    }

    public Object removeItem(int position) {
        Object model = filterElements.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, TypeNameCount element) {
        filterElements.add(position, element);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // toPosition is an index into the list after the removal. That matches what
        // notifyItemMoved expects for a single move.
        TypeNameCount model = filterElements.remove(fromPosition);
        filterElements.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The order matters. Removals run first, so the additions insert into a list that holds only
     * surviving items, and the moves then sort those items. For example, [A,B,C] to [C,D]: B and A
     * are removed, giving [C]. D is then added at 1, giving [C,D], and no moves are needed.
     */
    public void animateTo(ArrayList elements) {
        applyAndAnimateRemovals(elements);
        applyAndAnimateAdditions(elements);
        applyAndAnimateMovedItems(elements);
    }

    private void applyAndAnimateRemovals(ArrayList newModels) {
        // Walks backwards so that removing index i never shifts the items not yet checked.
        for (int i = filterElements.size() - 1; i >= 0; i--) {
            final Object model = filterElements.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }


    private void applyAndAnimateAdditions(ArrayList<TypeNameCount> elements) {
        // Inserts at the element's index in the new list. This relies on the earlier indices
        // already holding surviving or added items.
        for (int i = 0, count = elements.size(); i < count; i++) {
            final TypeNameCount element = elements.get(i);
            if (!filterElements.contains(element)) {
                addItem(i, element);
            }
        }
    }

    private void applyAndAnimateMovedItems(ArrayList newModels) {
        // Walks the target list from the end and places each element at its final index. Elements
        // that are not found give indexOf -1 and are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Object model = newModels.get(toPosition);
            final int fromPosition = filterElements.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public LinearLayout filterLL;

        public ViewHolder(View v) {
            super(v);

            text = (TextView) v.findViewById(R.id.filterElementTV);
            filterLL = (LinearLayout) v.findViewById(R.id.filterLL);
        }
    }


}
