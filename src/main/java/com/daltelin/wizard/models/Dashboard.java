/*
 * Slot usage counters for a dashboard, filled by Gson under the annotated JSON names and sent
 * through a Parcel. The three percentage methods each turn a used count and its maximum into a
 * whole-number share, and return 0 when that maximum is zero. The Parcel constructor reads the ten
 * fields in exactly the order writeToParcel writes them, so both methods must change together.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Dashboard info
 */
public class Dashboard implements Parcelable {

    /**
     * Boxed, but writeToParcel unboxes it through writeLong, so it must be set before the object
     * is parcelled.
     */
    private Long id;

    private String name;

    @SerializedName("available_highlight")
    private int availableHighlight;

    @SerializedName("max_publish_slots")
    private int maxPublishSlots;

    @SerializedName("max_highlight_slots")
    private int maxHighlightSlots;

    @SerializedName("max_verify_slots")
    private int maxVerifySlots;

    @SerializedName("number_published")
    private int numberPublished;

    @SerializedName("number_highlighted")
    private int numberHighlighted;

    @SerializedName("number_verified")
    private int numberVerified;

    @SerializedName("auto_publish")
    private boolean autoPublish;

    /**
     * The boolean travels as one byte, and any nonzero byte reads as true.
     */
    protected Dashboard(Parcel in) {
        id = in.readLong();
        name = in.readString();
        availableHighlight = in.readInt();
        maxPublishSlots = in.readInt();
        maxHighlightSlots = in.readInt();
        maxVerifySlots = in.readInt();
        numberPublished = in.readInt();
        numberHighlighted = in.readInt();
        numberVerified = in.readInt();
        autoPublish = in.readByte() != 0;
    }


    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAvailableHighlight() {
        return availableHighlight;
    }

    public int getMaxPublishSlots() {
        return maxPublishSlots;
    }

    public int getMaxHighlightSlots() {
        return maxHighlightSlots;
    }

    public int getMaxVerifySlots() {
        return maxVerifySlots;
    }

    public int getNumberPublished() {
        return numberPublished;
    }

    public int getNumberHighlighted() {
        return numberHighlighted;
    }

    public int getNumberVerified() {
        return numberVerified;
    }

    public boolean isAutoPublish() {
        return autoPublish;
    }

    /**
     * Integer division truncates: 7 published of 30 slots gives 700 / 30 = 23, not 23.33. A zero
     * maximum returns 0 early so the division never runs.
     */
    public int getPublishedPercentage() {
        if (maxPublishSlots == 0) return 0;
        return (int) ((numberPublished * 100) / maxPublishSlots);
    }

    /**
     * Same truncation as getPublishedPercentage; for example, 1 highlighted of 3 slots gives 33.
     */
    public int getHighlightedPercentage() {
        if (maxHighlightSlots == 0) return 0;
        return (int) ((numberHighlighted * 100) / maxHighlightSlots);
    }

    /**
     * Same rule again: 0 verified slots as the maximum gives 0, and 5 of 8 gives 62.
     */
    public int getVerifiedPercentage() {
        if (maxVerifySlots == 0) return 0;
        return (int) ((numberVerified * 100) / maxVerifySlots);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(availableHighlight);
        dest.writeInt(maxPublishSlots);
        dest.writeInt(maxHighlightSlots);
        dest.writeInt(maxVerifySlots);
        dest.writeInt(numberPublished);
        dest.writeInt(numberHighlighted);
        dest.writeInt(numberVerified);
        // Writes 1 for true and 0 for false, which matches the != 0 test on read.
        dest.writeByte((byte) (autoPublish ? 1 : 0));
    }

    public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>() {
        @Override
        public Dashboard createFromParcel(Parcel in) {
            return new Dashboard(in);
        }

        @Override
        public Dashboard[] newArray(int size) {
            return new Dashboard[size];
        }
    };
}
