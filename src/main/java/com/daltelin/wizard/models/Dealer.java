/*
 * Dealer profile data filled by Gson and passed between components as a Parcel. The sized image
 * getters rewrite the stored URLs with two text replacements that put a width and height into the
 * path. Reading and writing both use the order id, address, background, avatar, name, email,
 * phone, cityId, which is not the order the fields are declared in.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Dealer implements Parcelable {
    /**
     * A primitive, so it is 0 when the JSON omits it; setCityId is the only way to change it after
     * creation.
     */
    @SerializedName("city_id")
    private long cityId;
    /**
     * The identifier of the dealer
     */
    @SerializedName("dealer_id")
    private Long id;

    /**
     * The address of the dealer
     */
    private String address;

    /**
     * Dealer's background image URL
     */
    @SerializedName("background_image")
    private String backgroundImage;


    /**
     * Dealer's avatar image URL
     */
    @SerializedName("avatar_image")
    private String avatarImage;


    /**
     * Dealer's name
     */
    private String name;


    /**
     * Dealer's email
     */
    private String email;


    /**
     * Dealer's phone
     */
    private String phone;

    /**
     * The order is id, address, background, avatar, name, email, phone, cityId.
     */
    protected Dealer(Parcel in) {
        id = in.readLong();
        address = in.readString();
        backgroundImage = in.readString();
        avatarImage = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        cityId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong unboxes id, so a dealer with a null id cannot be parcelled.
        dest.writeLong(id);
        dest.writeString(address);
        dest.writeString(backgroundImage);
        dest.writeString(avatarImage);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeLong(cityId);
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getAvatarImage(int width,int height) {
        // replaceAll treats both patterns as regular expressions, but neither contains special
        // characters, so they match literally. Width 120 and height 80 turn "/customesize/" into
        // "/120X80/". A null URL returns null instead of throwing.
        return avatarImage != null?avatarImage.replaceAll("fotos_nginx","fotosmobile").replaceAll("/customesize/","/"+width+"X"+height+"/") : null;
    }
    /**
     * Same rewrite as the sized avatar getter, applied to the background URL.
     */
    public String getBackgroundImage(int width,int height) {
        return backgroundImage != null?backgroundImage.replaceAll("fotos_nginx","fotosmobile").replaceAll("/customesize/","/"+width+"X"+height+"/") : null;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long value) {
        cityId = value;
    }
}
