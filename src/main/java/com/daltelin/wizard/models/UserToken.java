/*
 * Carries an access token string, which Gson fills from the access_token key, and copies it
 * through a Parcel as one string.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserToken implements Parcelable {

    @SerializedName("access_token")
    private String accessToken;

    /**
     * Reads the single string that writeToParcel writes, so the token survives passing between
     * components unchanged, null included.
     */
    protected UserToken(Parcel in) {
        accessToken = in.readString();
    }

    public static final Creator<UserToken> CREATOR = new Creator<UserToken>() {
        @Override
        public UserToken createFromParcel(Parcel in) {
            return new UserToken(in);
        }

        @Override
        public UserToken[] newArray(int size) {
            return new UserToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }
}
