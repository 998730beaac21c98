/*
 * Lists IdValue entries as text rows and shows a check mark on each row whose value equals
 * selectedElement. The rows fall into two sticky header groups split at index idChangeTitle: rows
 * before it sit under "DESTACADAS" and the rest under "A - Z". Row and header clicks reach the
 * adapter, which forwards them to the listener given in setOnClickListener. removeFromOriginalList
 * rebuilds the visible list from a snapshot taken on its first call, minus one element.
 */
package com.daltelin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.R;
import com.daltelin.model.IdValue;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;

public class BrandModelAdapter extends RecyclerView.Adapter<BrandModelAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter, View.OnClickListener {

    private ArrayList<IdValue> idValueList;
    private String selectedElement;
    /**
     * This snapshot stays empty until the first removal, then holds the full list, so each removal
     * starts again from the full list. For example, with [A, B, C], removing B gives [A, C], and
     * removing C next gives [A, B].
     */
    private ArrayList<IdValue> idValueOriginalList = new ArrayList<>();
    private View.OnClickListener listener;
    private int idChangeTitle;

    public void setIdChangeTitle(int idChangeTitle) {
        this.idChangeTitle = idChangeTitle;
    }

    public BrandModelAdapter(ArrayList<IdValue> ba, int changeTitle) {
        idChangeTitle = changeTitle;
        if (ba == null) {
            idValueList = new ArrayList<>();
        } else {
            // The caller's list itself is kept, so the clear and refill in removeFromOriginalList
            // also change the caller's list.
            idValueList = ba;
        }
    }

    public void setSelectedElement(String selectedElement) {
        this.selectedElement = selectedElement;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) listener.onClick(view);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView brand;
        public ImageView checkIV;

        public ViewHolder(View itemView) {
            super(itemView);
            brand = (TextView) itemView.findViewById(R.id.text1);
            checkIV = (ImageView) itemView.findViewById(R.id.checkIV);
        }
    }

    @Override
    public BrandModelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_search_list_item, parent, false);
        v.findViewById(R.id.linearLayout1).setOnClickListener(this);

        BrandModelAdapter.ViewHolder vh = new BrandModelAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(BrandModelAdapter.ViewHolder holder, int position) {
        holder.brand.setText(idValueList.get(position).getValue());
        if (idValueList.get(position).getValue().equals(selectedElement)) {
            holder.checkIV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row keeps the same layout
            // whether or not it is checked.
            holder.checkIV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // With idChangeTitle 5, rows 0–4 get header id 0 and rows 5 and on get id 5. With
        // idChangeTitle 0, every row returns 0, which forms a single group.
        if (position < idChangeTitle) {
            return 0;
        }
        return idChangeTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_search_list_item, parent, false);
        v.findViewById(R.id.linearLayout1).setOnClickListener(this);

        // Headers reuse the row layout on a grey background and get their smaller grey text when
        // they are bound.
        v.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.bg_gray_list));

        return new BrandModelAdapter.ViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandModelAdapter.ViewHolder vh = (BrandModelAdapter.ViewHolder) holder;
        vh.brand.setTextSize(10);
        vh.brand.setTextColor(0xFF999999);
        vh.brand.setPadding(0, -4, 0, -4);

        // This uses the same threshold as getHeaderId, so each label matches its group. With
        // idChangeTitle 0, the only header reads "A - Z".
        if (position < idChangeTitle) {
            vh.brand.setText("DESTACADAS");
        } else {
            vh.brand.setText("A - Z");
        }
    }

    @Override
    public int getItemCount() {
        return idValueList.size();
    }

    public void removeFromOriginalList(IdValue data) {
        if (idValueOriginalList.isEmpty()) {
            // If the list is still empty on the first call, the snapshot stays empty and is taken
            // again on the next call.
            idValueOriginalList = new ArrayList<>(idValueList);
        }
        idValueList.clear();
        idValueList.addAll(idValueOriginalList);
        idValueList.remove(data);
        notifyDataSetChanged();
    }
}
