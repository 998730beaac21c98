package com.daltelin.model;

/**
 * A row of the owner type list: the owner type text and whether its radio button is checked.
 */
public class OwnerTypeItem {

    private String type;
    private boolean checked;

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }
}
