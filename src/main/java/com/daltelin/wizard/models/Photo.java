package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of a listing being published or edited. id is the server's photo id, 0 while the photo
 * is not uploaded yet. name is a local path or the photo URL. state follows the upload and delete
 * steps through the constants below.
 */
public class Photo implements Parcelable {

    public static final int PENDING = 0;
    public static final int UPLOADING = 1;
    public static final int UPLOADED = 2;
    public static final int FAILED_UPLOADING = 3;
    public static final int ASK_DELETING = 4;
    public static final int DELETING = 5;
    public static final int FAILED_DELETING = 6;
    public static final int DELETED = 7;

    private long id;
    private String name;
    private int state;

    /**
     * A new photo starts PENDING, waiting to be uploaded.
     */
    public Photo(long id, String name) {
        this.id = id;
        this.name = name;
        this.state = PENDING;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Reads id, name and state, the same order writeToParcel uses.
     */
    protected Photo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
