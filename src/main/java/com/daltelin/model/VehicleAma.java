/*
 * Pairs a vehicle id with its list of web attributes and the owner holder from the wizard's
 * VehicleDetail, and passes them as a Parcelable in the order id, attributes, user.
 */
package com.daltelin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VehicleAma implements Parcelable {

    private Long id;
    private List<WebAttribute> web_attributes;
    private com.daltelin.wizard.models.VehicleDetail.UserHolder user;


    public Long getId() {
        return id;
    }
    public List<WebAttribute> getWeb_attributes() {
        return web_attributes;
    }
    public com.daltelin.wizard.models.VehicleDetail.UserHolder getUser() {
        return user;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public void setWeb_attributes(List<WebAttribute> webAttributes) {
        this.web_attributes = webAttributes;
    }
    public void setUser(com.daltelin.wizard.models.VehicleDetail.UserHolder user) {
        this.user = user;
    }

    protected VehicleAma(Parcel in) {
        id = in.readLong();
        // createTypedArrayList uses WebAttribute.CREATOR directly, so the list must be written
        // with writeTypedList, as writeToParcel does; a null list is read back as null.
        web_attributes = in.createTypedArrayList(WebAttribute.CREATOR);
        user = in.readParcelable(com.daltelin.wizard.models.VehicleDetail.UserHolder.class.getClassLoader());
    }

    public static final Creator<VehicleAma> CREATOR = new Creator<VehicleAma>() {
        @Override
        public VehicleAma createFromParcel(Parcel in) {
            return new VehicleAma(in);
        }

        @Override
        public VehicleAma[] newArray(int size) {
            return new VehicleAma[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxes id, so the id must be set before parcelling.
        dest.writeLong(id);
        dest.writeTypedList(web_attributes);
        dest.writeParcelable(user, flags);
    }

}
