package com.daltelin.wizard.interfaces;

/**
 * Separate from the androidx class of the same name; an adapter implements it to apply drag moves
 * and swipe dismissals to its own data before notifying the RecyclerView.
 */
public interface ItemTouchHelper {

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemMoved(int, int)} after
     * adjusting the underlying data to reflect this move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition Then resolved position of the moved item.
     *
     * @see RecyclerView.ViewHolder#getBindingAdapterPosition()
     * @see RecyclerView.Adapter#notifyItemMoved(int, int)
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.Adapter#notifyItemRemoved(int)} after
     * adjusting the underlying data to reflect this removal.
     *
     * @param position The position of the item dismissed.
     *
     * @see RecyclerView.ViewHolder#getBindingAdapterPosition()
     * @see RecyclerView.Adapter#notifyItemRemoved(int)
     */
    void onItemDismiss(int position);
}
