package com.daltelin.wizard.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A publication status, or a vehicle type within it, with how many of the user's listings it
 * holds. A status carries its types under "types".
 */
public class StatusWithTypes {

    private String name;

    private int count;

    @SerializedName("types")
    private List<StatusWithTypes> typeList;

    public String getName() {
        return name;
    }

    public List<StatusWithTypes> getTypeList() {
        return typeList;
    }

    /**
     * Name "Autos" with count 12 gives "Autos (12)".
     */
    public String getFormattedTypeWithCountString() {
        return name + " (" + count + ")";
    }
}
