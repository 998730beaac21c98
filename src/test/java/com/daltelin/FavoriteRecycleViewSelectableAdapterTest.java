/*
 * Checks the selection bookkeeping of FavoriteRecycleViewSelectableAdapter through a minimal
 * subclass with ten items and no views. Positions are toggled on and off, read back as a count,
 * one by one and as a list, and then cleared.
 */
package com.daltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application class keeps Robolectric from starting the app's own application for this
 * test, which needs no views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteRecycleViewSelectableAdapterTest {

    private static class Adapter extends FavoriteRecycleViewSelectableAdapter<RecyclerView.ViewHolder> {
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
        @Override public int getItemCount() { return 10; }
    }

    @Test
    public void toggledPositionsAreSelectedSortedAndCleared() {
        Adapter adapter = new Adapter();
        adapter.toggleSelection(7);
        adapter.toggleSelection(2);
        adapter.toggleSelection(5);
        // Toggling 5 twice selects it and then unselects it, so only 2 and 7 remain.
        adapter.toggleSelection(5);

        assertEquals(2, adapter.getSelectedItemCount());
        assertTrue(adapter.isSelected(7));
        assertFalse(adapter.isSelected(5));
        // Selected positions come back in ascending order, although 7 was toggled before 2.
        assertEquals(Arrays.asList(2, 7), adapter.getSelectedItems());

        adapter.clearSelection();
        assertEquals(0, adapter.getSelectedItemCount());
        assertFalse(adapter.isSelected(2));
    }
}
