/*
 * Holds one publication entry, with a numeric id, a status code that Gson fills from the status_id
 * key, its text, a text variant and a status label, and moves it between Android components
 * through a Parcel. The Parcel constructor reads the five fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PublicationObject  implements Parcelable {

    private Long id;

    @SerializedName("status_id")
    private int statusId;

    private String text;

    private String textWithId;

    private String status;

    /**
     * Reads a long, an int, then three strings, matching writeToParcel; reordering any read here
     * or any write there shifts every later value onto the wrong field.
     */
    protected PublicationObject(Parcel parcel){
        this.id = parcel.readLong();
        this.statusId = parcel.readInt();
        this.text = parcel.readString();
        this.textWithId = parcel.readString();
        this.status = parcel.readString();
    }

    public Long getId() {
        return id;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getText() {
        return text;
    }

    public String getTextWithId() {
        return textWithId;
    }

    public String getStatus() {
        return status;
    }

    public static final Creator<PublicationObject> CREATOR = new Creator<PublicationObject>() {
        @Override
        public PublicationObject createFromParcel(Parcel in) {
            return new PublicationObject(in);
        }

        @Override
        public PublicationObject[] newArray(int size) {
            return new PublicationObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(statusId);
        dest.writeString(text);
        dest.writeString(textWithId);
        dest.writeString(status);
    }
}
