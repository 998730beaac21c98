/*
 * Holds one titled category of the version table as two index-aligned lists: attribute names in
 * text and their values in value.
 */
package com.daltelin.newVehiclesCatalog;

import java.util.ArrayList;
import java.util.List;

public class TableGroupELV {
    public String title;
    public final List<String> text = new ArrayList<>();
    public final List<String> value = new ArrayList<>();

    public TableGroupELV(String title) {
        this.title = title;

    }

    public void setTitle(String title){
        this.title = title;
    }
    public int getTextLength() {
        return text.size();
    }

    /**
     * Removes text and value entries from index to the end.
     */
    public void removeAtRange(int index) {
        // Walking down from the end removes entries without shifting the rest; for example, 5
        // entries with index 3 removes entries 4 and then 3, leaving 3, while an index past the
        // end removes nothing.
        for (int i = text.size() - 1; i >= index; i--) {
            text.remove(i);
        }
        for (int i = value.size() - 1; i >= index; i--) {
            value.remove(i);
        }
    }
}
