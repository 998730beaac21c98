/*
 * Plan selection data: plans, payment types, a currency, contact strings, an email and an upgrade
 * flag, with nested PlanDTO and PaymentType classes. Gson fills it from JSON, mapping paymentTypes
 * to the "payment_type" key while the other fields use their own names. Each class parcels its
 * fields in one fixed order, and the outer class hands both lists to the nested CREATORs. Any
 * change to a nested class's field order must be made on its read side and its write side
 * together.
 */
package com.daltelin.wizard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlanContainerDTO implements Parcelable {
    private List<PlanDTO> plans;
    @SerializedName("payment_type")
    private List<PaymentType> paymentTypes;
    private String currency;
    private List<String> contacts;
    private String email;
    /**
     * Its Gson key is the field name; setCanUpgradePlan lets code change it after loading.
     */
    private boolean canUpgradePlan;


    /**
     * Order: plans, payment types, currency, contacts, email, then the flag as one byte where
     * nonzero means true.
     */
    protected PlanContainerDTO(Parcel in) {
        plans = in.createTypedArrayList(PlanDTO.CREATOR);
        paymentTypes = in.createTypedArrayList(PaymentType.CREATOR);
        currency = in.readString();
        contacts = in.createStringArrayList();
        email = in.readString();
        canUpgradePlan = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(plans);
        dest.writeTypedList(paymentTypes);
        dest.writeString(currency);
        dest.writeStringList(contacts);
        dest.writeString(email);
        dest.writeByte((byte) (canUpgradePlan ? 1 : 0));
    }

    public static final Creator<PlanContainerDTO> CREATOR = new Creator<PlanContainerDTO>() {
        @Override
        public PlanContainerDTO createFromParcel(Parcel in) {
            return new PlanContainerDTO(in);
        }

        @Override
        public PlanContainerDTO[] newArray(int size) {
            return new PlanContainerDTO[size];
        }
    };

    public List<PlanDTO> getPlans() {
        return plans;
    }

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public String getCurrency() {
        return currency;
    }

    public List<String> getContacts() {
        return contacts;
    }

    public String getEmail() {
        return email;
    }

    public boolean isCanUpgradePlan() {
        return canUpgradePlan;
    }

    public void setCanUpgradePlan(boolean canUpgradePlan) {
        this.canUpgradePlan = canUpgradePlan;
    }

    /**
     * One plan: an id, a name, a float price and a list of description lines.
     */
    public static class PlanDTO implements Parcelable {
        private Long id;
        private String name;
        private float price;
        private List<String> description;

        /**
         * Reads the id, name, price and description in the order writeToParcel writes them.
         */
        protected PlanDTO(Parcel in) {
            id = in.readLong();
            name = in.readString();
            price = in.readFloat();
            description = in.createStringArrayList();
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        /**
         * Returns a new empty list when description is null, so callers can iterate without a null
         * check; adding to that returned list does not change the plan.
         */
        public List<String> getDescription() {
            return description == null? new ArrayList<>() : description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeLong unboxes id, so a plan with a null id cannot be parcelled.
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeFloat(price);
            dest.writeStringList(description);
        }

        public static final Creator<PlanDTO> CREATOR = new Creator<PlanDTO>() {
            @Override
            public PlanDTO createFromParcel(Parcel in) {
                return new PlanDTO(in);
            }

            @Override
            public PlanDTO[] newArray(int size) {
                return new PlanDTO[size];
            }
        };

        @Override
        public String toString() {
            return "PlanDTO{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", price=" + price +
                    ", description=" + description +
                    '}';
        }
    }


    /**
     * Text details for one payment option, seven strings in all, filled by Gson under the field
     * names as written.
     */
    public static class PaymentType implements Parcelable {
        private String bank;
        private String account_number;
        private String company;
        private String ruc;
        private String transfer_key;
        private String key;
        private String icon;

        public String getBank() {
            return bank;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getCompany() {
            return company;
        }

        public String getRuc() {
            return ruc;
        }

        public String getTransfer_key() {
            return transfer_key;
        }

        public String getKey() {
            return key;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Reads the seven strings in the same order that writeToParcel writes them.
         */
        protected PaymentType(Parcel in) {
            bank = in.readString();
            account_number = in.readString();
            company = in.readString();
            ruc = in.readString();
            transfer_key = in.readString();
            key = in.readString();
            icon = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bank);
            dest.writeString(account_number);
            dest.writeString(company);
            dest.writeString(ruc);
            dest.writeString(transfer_key);
            dest.writeString(key);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
            @Override
            public PaymentType createFromParcel(Parcel in) {
                return new PaymentType(in);
            }

            @Override
            public PaymentType[] newArray(int size) {
                return new PaymentType[size];
            }
        };
    }

    /**
     * Returns 0 because none of the parcelled fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
