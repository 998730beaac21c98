/*
 * Runs drag-and-drop and swipe gestures for a RecyclerView and passes each reorder or dismissal,
 * by adapter position, to the adapter given to the constructor. Grid layouts can drag in all four
 * directions and cannot swipe; other layouts drag vertically and swipe horizontally. A swiped item
 * fades as it slides. While an item is held, its image gets a translucent white tint and the
 * holder's onItemSelected hook runs; clearView removes the tint, restores full opacity and calls
 * onItemClear.
 */
package com.daltelin.wizard.handler;

import android.graphics.Canvas;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.wizard.adapters.ImageRecyclerAdapter;
import com.daltelin.wizard.interfaces.ItemTouchHelperViewHolder;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public static final float ALPHA_FULL = 1.0f;

    /**
     * Receives onItemMove(from, to) for each drag step and onItemDismiss(position) for each
     * completed swipe.
     */
    private final com.daltelin.wizard.interfaces.ItemTouchHelper mAdapter;

    public SimpleItemTouchHelperCallback(com.daltelin.wizard.interfaces.ItemTouchHelper adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Passing 0 as the swipe flags turns swiping off for grids, even though
        // isItemViewSwipeEnabled returns true.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items of different view types cannot trade places; returning false leaves the list as it
        // is and skips onItemMove.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Example: a 300 px wide view swiped by dX = -150 gets alpha 1 - 150/300 = 0.5, and it
            // reaches 0 at a full-width swipe.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag or swipe start tints the item; an idle call may pass a null holder, so the
        // cast must stay inside this check.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Assumes every holder in the list is an ImageRecyclerAdapter.ViewHolder; any other
            // holder type throws ClassCastException here and in clearView.
            ImageRecyclerAdapter.ViewHolder holder = (ImageRecyclerAdapter.ViewHolder) viewHolder;
            holder.imageView.setColorFilter(Color.argb(100,255,255,255));
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        ImageRecyclerAdapter.ViewHolder holder = (ImageRecyclerAdapter.ViewHolder) viewHolder;
        // An alpha-0 tint has no visible effect, which undoes the selection tint; the alpha reset
        // undoes the fade left by a cancelled swipe.
        holder.imageView.setColorFilter(Color.argb(0,255,255,255));
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
