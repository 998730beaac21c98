/*
 * Holds a name with a count and an optional attribute type, turns them into plain or HTML
 * font-tagged label strings built from the type's label and the name, and passes itself between
 * Android components as a Parcelable. The label methods read typeEnum, so they need an instance
 * built with the three-argument constructor or given a type through setTypeEnum. equals and
 * hashCode compare all three fields, and the parcel writes and reads them in one fixed order.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltelin.enums.AttributeTypeEnum;

public class TypeNameCount implements Parcelable {

    private String name;
    private Long count;
    private AttributeTypeEnum typeEnum;

    /**
     * Leaves typeEnum null, so only getName, getCount, getColoredName, getColoredNameWithX and
     * getNameWithX work on instances made this way.
     */
    public TypeNameCount(String name, Long count) {
        this.name = name;
        this.count = count;
    }

    public TypeNameCount(String name, Long count, AttributeTypeEnum typeEnum) {
        this.name = name;
        this.count = count;
        this.typeEnum = typeEnum;
    }

    public String getName() {
        return  name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public AttributeTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(AttributeTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    /**
     * Greys the type label and blackens the name; with label "Brand" and name "Ford" the visible
     * text reads "Brand: Ford".
     */
    public String getColoredSuggestionLabel() {
        return "<font color='#cccccc'>"+ getTypeEnum().getLabel() + ": </font><font color='#000000'>" + getName() + "</font>";
    }

    public String getColoredLabelWithNameAndX() {
        return "<font color='#000000'>"+ getTypeEnum().getLabel() + ": " + getName() + "</font>";
    }

    public String geLabelWithName() {
        return getTypeEnum().getLabel() + ": " + getName();
    }

    public String getColoredName() {
        return "<font color='#000000'>" + getName() + "</font>";
    }

    public String getColoredNameWithX() {
        return "<font color='#000000'>" + getName() + "</font><font color='#000000'>" + "</font>";
    }

    public String getNameWithX() {
        return getName();
    }

    public String getLabelWithNameAndX() {
        return getTypeEnum().getLabel() + ": " + getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypeNameCount)) return false;

        TypeNameCount that = (TypeNameCount) o;

        // Dereferences count and name, so both must be non-null here; typeEnum is compared by
        // identity, which also makes two null types equal.
        if (!count.equals(that.count)) return false;
        if (!name.equals(that.name)) return false;
        return typeEnum == that.typeEnum;

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + count.hashCode();
        result = 31 * result + (typeEnum != null ? typeEnum.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Unboxes count, so a null count cannot be parcelled; the private constructor below must
        // read these three values in this same order.
        dest.writeLong(count);
        dest.writeSerializable(typeEnum);
    }

    private TypeNameCount(Parcel in){
        name = in.readString();
        count = in.readLong();
        typeEnum = (AttributeTypeEnum) in.readSerializable();
    }

    public static final Creator<TypeNameCount> CREATOR
            = new Creator<TypeNameCount>() {
        public TypeNameCount createFromParcel(Parcel in) {
            return new TypeNameCount(in);
        }

        public TypeNameCount[] newArray(int size) {
            return new TypeNameCount[size];
        }
    };
}
