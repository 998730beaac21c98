/*
 * Holds an autocomplete suggestion as three strings, feed, highlight and typeValue. It passes
 * between Android components as a Parcelable that writes and reads them in that order.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestionAutoComplete implements Parcelable {
    private String feed;
    private String highlight;
    private String typeValue;

    public SuggestionAutoComplete(String feed, String highlight, String typeValue) {
        this.feed = feed;
        this.highlight = highlight;
        this.typeValue = typeValue;
    }

    /**
     * Starts all three fields as empty strings, so the getters return non-null values until a
     * setter changes them.
     */
    public SuggestionAutoComplete( ) {
        this.feed = "";
        this.highlight ="";
        this.typeValue =  "";
    }


    /**
     * Reads in the order writeToParcel writes them: feed, highlight, typeValue. Since all three
     * are strings, swapping the order on one side alone would mix the fields up without any error.
     */
    protected SuggestionAutoComplete(Parcel in) {
        feed = in.readString();
        highlight = in.readString();
        typeValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feed);
        dest.writeString(highlight);
        dest.writeString(typeValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestionAutoComplete> CREATOR = new Creator<SuggestionAutoComplete>() {
        @Override
        public SuggestionAutoComplete createFromParcel(Parcel in) {
            return new SuggestionAutoComplete(in);
        }

        @Override
        public SuggestionAutoComplete[] newArray(int size) {
            return new SuggestionAutoComplete[size];
        }
    };

    public String getFeed() {
        return feed;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }
}
