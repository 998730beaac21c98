package com.daltelin.wizard.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder passes itself here to request that a drag begin.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
