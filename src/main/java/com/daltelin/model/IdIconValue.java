package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle type (or version) entry of a selectable list: its id, icon name such as "pt-auto",
 * display name and whether it is the selected one. Travels as the "type" extra.
 */
public class IdIconValue implements Parcelable {

    private Long id;
    private String icon;
    private String value;
    private boolean selected;

    public IdIconValue(Long id, String icon, String value) {
        this.id = id;
        this.icon = icon;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel constructor reads in this same order. id may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(icon);
        dest.writeString(value);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    protected IdIconValue(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        icon = in.readString();
        value = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<IdIconValue> CREATOR = new Creator<IdIconValue>() {
        @Override
        public IdIconValue createFromParcel(Parcel in) {
            return new IdIconValue(in);
        }

        @Override
        public IdIconValue[] newArray(int size) {
            return new IdIconValue[size];
        }
    };
}
