package com.daltelin.wizard.interfaces;

/**
 * Interface notifying an item of relevant events.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when a drag or swipe starts on the item.
     */
    void onItemSelected();

    /**
     * Called when the User has ended a drag or swipe. Implementations should revert
     * any style changes made in {@link #onItemSelected()}.
     */
    void onItemClear();
}
