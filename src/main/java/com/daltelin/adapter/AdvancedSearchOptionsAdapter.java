/*
 * Lists advanced search filters as rows that show a filter name and a value summary, and reports
 * row taps through one listener. onBindViewHolder formats a from–to range when both ends exist,
 * picking the format by row position, and tags each clickable row with that position. The adapter
 * is the click listener on every row and forwards taps to the listener given in
 * setOnClickListener, so the receiver can tell rows apart by their tag.
 */
package com.daltelin.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.R;
import com.daltelin.model.AdvancedSearchFilterElement;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchOptionsAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private ArrayList<AdvancedSearchFilterElement> advancedSearchFilterElements;
    private final int FILTERS = 1;
    private View.OnClickListener listener;
    private Context context;

    public AdvancedSearchOptionsAdapter(Context con, List<AdvancedSearchFilterElement> elements) {
        if (elements == null) {
            advancedSearchFilterElements = new ArrayList<>();
        } else {
            // The list is kept without copying and cast to ArrayList, so callers must pass an
            // ArrayList (any other List type throws ClassCastException here), and later changes
            // the caller makes to it are what the adapter reads.
            advancedSearchFilterElements = (ArrayList<AdvancedSearchFilterElement>) elements;
        }
        context = con;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onClick(view);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView filterName;
        TextView filterValue;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            filterName = (TextView) itemView.findViewById(R.id.filter_name);
            filterValue = (TextView) itemView.findViewById(R.id.filter_values);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advanced_search_list_item, viewGroup, false);
        // The click listener is attached once per inflated row, not on each bind, so a recycled
        // row's identity has to come from the tag set in onBindViewHolder.
        v.findViewById(R.id.linearLayout).setOnClickListener(this);
        return new AdvancedSearchOptionsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.filterName.setText(advancedSearchFilterElements.get(position).getFilterName());

            // The range format depends on the row's fixed position. Rows 0, 1 and 2 get the from
            // and to values joined by a grey separator, and later rows get a single value. A row
            // that lacks either end shows only its from value.
            if (advancedSearchFilterElements.get(position).getFilterValueTo() != null && advancedSearchFilterElements.get(position).getFilterValueFrom() != null) {
                // Row 0 puts the default currency string before both ends: from 5000 and to 9000
                // render as the symbol, 5000, the separator, the symbol again and 9000.
                if (position == 0) {
                    viewHolder.filterValue.setText(Html.fromHtml(getCurrencySymbol() +" "+advancedSearchFilterElements.get(position).getFilterValueFrom()+
                            "<font color='#AAAAAA'> hasta </font>"+getCurrencySymbol()+" "+advancedSearchFilterElements.get(position).getFilterValueTo()));

                } else if (position == 1) {
                    viewHolder.filterValue.setText(Html.fromHtml(advancedSearchFilterElements.get(position).getFilterValueFrom()+
                            "<font color='#AAAAAA'> hasta </font>"+advancedSearchFilterElements.get(position).getFilterValueTo()));

                }else if (position == 2) {
                    // Row 2 appends " Km" after the upper value only.
                    viewHolder.filterValue.setText(Html.fromHtml(
                            advancedSearchFilterElements.get(position).getFilterValueFrom()+
                            "<font color='#AAAAAA'> hasta </font>"+advancedSearchFilterElements.get(position).getFilterValueTo() + " Km"));

                } else {
                    viewHolder.filterValue.setText(advancedSearchFilterElements.get(position).getFilterValueFrom());
                    // Once laid out, fall back to the short value if the full one wraps
                    viewHolder.filterValue.post(new Runnable() {
                        @Override
                        public void run() {
                            int lineCount = ((ViewHolder) holder).filterValue.getLineCount();
                            Log.d("Line count: ", ""+lineCount);
                            // The posted check runs after the text has been laid out. A lineCount
                            // of 2 or more swaps in getFilterValueTo, while a lineCount of 1 keeps
                            // the from text.
                            if(lineCount > 1){
                                ((ViewHolder) holder).filterValue.setText(advancedSearchFilterElements.get(position).getFilterValueTo());
                            }
                        }
                    });
                }
            } else {
                viewHolder.filterValue.setText(advancedSearchFilterElements.get(position).getFilterValueFrom());
            }

            // The tag is a two-item list: the marker string "indice", then the row position as an
            // Integer. It is rebuilt on every bind, so a recycled row always reports its current
            // position.
            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(0, "indice");
            arrayList.add(1, position);
            viewHolder.linearLayout.setTag(arrayList);
        }
    }

    /**
     * The resource is read on each call, so row 0 looks it up twice per bind.
     */
    private String getCurrencySymbol() {
        return context.getResources().getString(R.string.default_currency);
    }

    @Override
    public int getItemCount() {
        return advancedSearchFilterElements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so onCreateViewHolder ignores its type argument, and the
        // instanceof check in onBindViewHolder holds for every holder created here.
        return FILTERS;
    }
}
