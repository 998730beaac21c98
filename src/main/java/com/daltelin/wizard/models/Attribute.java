/*
 * Holds a typed, labelled attribute with a list of GenericObjectWithValue entries, and passes it
 * between Android components as a Parcel. The constructors start the list differently: the
 * two-argument one leaves it null, while the list and single-value ones always produce a non-null
 * list. writeToParcel writes the type, then the label, then the typed list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Attribute implements Parcelable, Cloneable {
    private String attribute_type;
    /**
     * This is the label
     */
    private String label;
    /**
     * Stays null after the two-argument constructor until setValue is called, so getValue can
     * return null for such objects.
     */
    private List<GenericObjectWithValue> value;

    public Attribute(String attribute_type, String label) {
        this.attribute_type = attribute_type;
        this.label = label;
    }

    public String getAttribute_type() {
        return attribute_type;
    }

    public String getLabel() {
        return label;
    }

    public List<GenericObjectWithValue> getValue() {
        return value;
    }

    /**
     * Requires value to be set; positions outside 0..size-1 make List.remove throw
     * IndexOutOfBoundsException.
     */
    public void removeElementByPosition(int position) {
        this.value.remove(position);
    }

    public void setValue(List<GenericObjectWithValue> value){
        this.value = value;
    }

    /**
     * A null list is replaced by an empty ArrayList. A non-null list is kept by reference, so
     * later changes the caller makes to it also appear here.
     */
    public Attribute(String attribute_type, String label, List<GenericObjectWithValue> value) {
        this.attribute_type = attribute_type;
        this.label = label;
        try {
            if (value != null)
                this.value = value;
            else
                this.value = new ArrayList<>();
        }catch (ClassCastException cce){
            this.value = new ArrayList<>();
        }
    }

    /**
     * Wraps a single entry in a fresh list; a null entry gives an empty list rather than a list
     * holding null.
     */
    public Attribute(String attribute_type, String label, GenericObjectWithValue value) {
        this.attribute_type = attribute_type;
        this.label = label;
        this.value = new ArrayList<>();
        if(value != null)
            this.value.add(value);
    }

    /**
     * Reads in the order writeToParcel wrote; changing one side alone misaligns every later field.
     */
    protected Attribute(Parcel in) {
        attribute_type = in.readString();
        label = in.readString();
        try {
            value = in.createTypedArrayList(GenericObjectWithValue.CREATOR);
        } catch (ClassCastException cce){
            value = new ArrayList<>();
        }
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attribute_type);
        dest.writeString(label);
        try {
            dest.writeTypedList(value);
        }catch (ClassCastException cce){
            dest.writeTypedList(new ArrayList<GenericObjectWithValue>());
        }

    }

    @Override
    protected Attribute clone() throws CloneNotSupportedException {
        return (Attribute) super.clone();
    }
}
