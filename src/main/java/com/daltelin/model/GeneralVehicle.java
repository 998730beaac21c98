/*
 * Abstract base holding the listing fields that vehicle models share: brand, model, city, price,
 * mileage, negotiability, subtype, quota and currency symbol. Gson maps the fields by their own
 * names, except for negotiable_id and currency_symbol. Subclasses such as FavoriteVehicle parcel
 * these protected fields themselves. getQuota and getVehicleSubtitle give display defaults and
 * formatting, and clone copies the object shallowly.
 */
package com.daltelin.model;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.BaseActivity;

public abstract class GeneralVehicle implements Cloneable, Parcelable {

    protected String brand, model, city, negotiable, subtype, quota;
    protected Long price, mileage;
    @SerializedName("negotiable_id")
    protected Long negotiableId;
    @SerializedName("currency_symbol")
    protected String currencySymbol;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getNegotiable() {
        return negotiable;
    }

    public void setNegotiable(String negotiable) {
        this.negotiable = negotiable;
    }

    public Long getNegotiableId() {
        return negotiableId;
    }

    public void setNegotiableId(Long negotiableId) {
        this.negotiableId = negotiableId;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Long getMileage() {
        return mileage;
    }

    public void setMileage(Long mileage) {
        this.mileage = mileage;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * A null quota is replaced by "0" and kept, so this getter changes the field on its first
     * call.
     */
    public String getQuota() {
        if (quota == null)
            quota = "0";
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * Builds the currency symbol, the price formatted by BaseActivity.formatCurrency and the
     * negotiable text, separated by spaces; for example "$", 15000 and "Negotiable" give "$" and
     * the formatted price followed by "Negotiable", and a null symbol or negotiable text prints as
     * "null".
     */
    public String getVehicleSubtitle() {
        return getCurrencySymbol() + " " + BaseActivity.formatCurrency(price) + " " + negotiable;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
