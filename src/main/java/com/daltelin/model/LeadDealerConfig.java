package com.daltelin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One way a seller can be contacted (call, form, WhatsApp...), as read from the dealer lead
 * configuration or built for a private seller.
 */
public class LeadDealerConfig {

    public enum LeadType {
        CALL("Llamada"),
        LEAD_FORM("Formulario"),
        WHATSAPP("WhatsApp"),
        FACEBOOK("Facebook");

        private final String fieldListDescription;

        LeadType(String fieldListDescription) {
            this.fieldListDescription = fieldListDescription;
        }

        /**
         * The label shown for the lead type in the prospects list and detail.
         */
        public String getFieldListDescription() {
            return fieldListDescription;
        }
    }

    public enum Status {
        ACTIVATED,
        DEACTIVATED
    }

    @SerializedName("dealerId")
    private String dealerId;

    @SerializedName("leadType")
    private LeadType leadType;

    @SerializedName("phones")
    private List<String> phones;

    @SerializedName("status")
    private Status status;

    /**
     * Main configurations are listed first.
     */
    @SerializedName("isMain")
    private boolean isMain;

    @SerializedName("allowAnonymousForCall")
    private boolean allowAnonymousForCall;

    @SerializedName("country")
    private String country;

    @SerializedName("emails")
    private List<String> emails;

    public LeadDealerConfig(String dealerId, LeadType leadType, List<String> phones, Status status, boolean isMain, String country, List<String> emails) {
        this.dealerId = dealerId;
        this.leadType = leadType;
        this.phones = phones;
        this.status = status;
        this.isMain = isMain;
        this.country = country;
        this.emails = emails;
    }

    public LeadType getLeadType() {
        return leadType;
    }

    public List<String> getPhones() {
        return phones;
    }

    public Status getStatus() {
        return status;
    }

    public boolean getIsMain() {
        return isMain;
    }

    public boolean getAllowAnonymousForCall() {
        return allowAnonymousForCall;
    }
}
