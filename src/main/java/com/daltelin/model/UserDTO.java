/*
 * Carries a user's profile, contact details, counters and photo links, with Gson field names
 * mapping the snake_case JSON keys, and moves it between Android components as a Parcelable. The
 * birth date is stored as a "yyyy-MM-dd" string; obtenerFechaNacimiento parses it to a Date,
 * writeToParcel sends that Date's epoch millis, and the parcel constructor formats the millis back
 * to the same pattern. The writer and the private constructor must keep their fixed sequence of
 * values in the same order. suscribe_newsletter and created_at are never parcelled, so a copy
 * rebuilt from a parcel has them null.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserDTO implements Parcelable {

    private Long id;
    @SerializedName("city_id")
    private Long cityId;
    private String gender;
    /**
     * Kept as text in "yyyy-MM-dd" form, the pattern both obtenerFechaNacimiento and the parcel
     * constructor use.
     */
    private String birthdate;
    @SerializedName("user_name")
    private String userName;

    @SerializedName("office_number")
    private String officePhone;
    @SerializedName("house_number")
    private String housePhone;

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    @SerializedName("mobile_number")
    private String cellPhone;
    private String password;

    @SerializedName("count_messages")
    private Integer countMessages;


    @SerializedName("count_favorites")
    private Integer countFavorites;

    @SerializedName("count_published")
    private Integer countPublished;

    private String photo;

    @SerializedName("city_name")
    private String cityName;

    @SerializedName("province_name")
    private String provinceName;

    @SerializedName("suscribe_newsletter")
    private Integer suscribe_newsletter;

    @SerializedName("created_at")
    private String created_at;

    @SerializedName("photo_large")
    private String photoLarge;

    public Long getCityId() {
        return cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Parses birthdate with a new formatter on each call and returns null when the field is null
     * or parsing throws; "1990-05-17" gives midnight of that day in the device's default time
     * zone. A parse failure is only printed, not rethrown.
     */
    public Date obtenerFechaNacimiento(){
        DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (this.birthdate != null) {
            try {
                return sourceFormat.parse(this.birthdate);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }else
            return null;
    }

    /**
     * Leaves every field null; Gson can use it to create an instance before filling the fields
     * from JSON.
     */
    public UserDTO() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthdate;
    }

    public String getUserName() {
        return userName;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getHousePhone() {
        return housePhone;
    }

    public Integer getCountFavorites() {
        return countFavorites;
    }

    public Integer getCountPublished() {
        return countPublished;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto (String photo ){
        this.photo = photo;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getSuscribe_newsletter(){
        return suscribe_newsletter;
    }

    public String getPhotoLarge() {
        return photoLarge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(cellPhone);
        dest.writeString(password);
        // writeValue writes a type tag before the value, so a null Long or Integer comes back as
        // null; the reader passes a class loader and casts the result.
        dest.writeValue(id);
        dest.writeValue(cityId);
        dest.writeString(gender);
        // Parses birthdate twice and sends its epoch millis, or 0 when it is null or unparseable;
        // for "1990-05-17" this is that day's local midnight in milliseconds.
        dest.writeLong((this.obtenerFechaNacimiento() != null) ? this.obtenerFechaNacimiento().getTime() : 0);
        dest.writeString(userName);
        dest.writeString(officePhone);
        dest.writeString(housePhone);
        // The three counters go out as favorites, messages, published; the constructor reads them
        // back in that same order, so swapping either side would mix up the counts.
        dest.writeValue(countFavorites);
        dest.writeValue(countMessages);
        dest.writeValue(countPublished);
        dest.writeString(photo);
        dest.writeString(cityName);
        dest.writeString(provinceName);
        dest.writeString(photoLarge);
    }

    /**
     * Rebuilds a user from the values written by writeToParcel, reading each one in the exact
     * order it was written.
     */
    private UserDTO(Parcel in){
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        cellPhone = in.readString();
        password = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        cityId = (Long) in.readValue(Long.class.getClassLoader());
        gender = in.readString();
        // birth date travels as epoch millis, 0 meaning none
        long birthTime = in.readLong();
        // Formats the millis back with the same pattern, so a birthdate that parsed cleanly
        // returns as the same string when read in the same time zone.
        birthdate = (birthTime == 0) ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthTime));
        userName = in.readString();
        officePhone = in.readString();
        housePhone = in.readString();
        countFavorites = (Integer) in.readValue(Integer.class.getClassLoader());
        countMessages = (Integer) in.readValue(Integer.class.getClassLoader());
        countPublished = (Integer) in.readValue(Integer.class.getClassLoader());
        photo = in.readString();
        cityName = in.readString();
        provinceName = in.readString();
        photoLarge = in.readString();
    }

    public static final Parcelable.Creator<UserDTO> CREATOR
            = new Parcelable.Creator<UserDTO>() {
        public UserDTO createFromParcel(Parcel in) {
            return new UserDTO(in);
        }

        public UserDTO[] newArray(int size) {
            return new UserDTO[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, including the two that are not parcelled, which helps when comparing
        // a parcelled copy with its source.
        return "UserDTO{" +
                "id=" + id +
                ", cityId=" + cityId +
                ", gender='" + gender + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", userName='" + userName + '\'' +
                ", officePhone='" + officePhone + '\'' +
                ", housePhone='" + housePhone + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", cellPhone='" + cellPhone + '\'' +
                ", password='" + password + '\'' +
                ", countMessages=" + countMessages +
                ", countFavorites=" + countFavorites +
                ", countPublished=" + countPublished +
                ", photo='" + photo + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", suscribe_newsletter=" + suscribe_newsletter +
                ", created_at='" + created_at + '\'' +
                ", photoLarge='" + photoLarge + '\'' +
                '}';
    }
}
