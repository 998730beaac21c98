package com.daltelin.wizard.adapters.enums;

/**
 *  Enum para determinar los filtros y parametros para la creacion de la uri
 */

public enum UserFilterEnum {

    /**
     * Each label is the literal query parameter name written into the token URL.
     */
    GRANTTYPE("grant_type"),
    CLIENTID("client_id"),
    CLIENTSECRET("client_secret"),
    SCOPE("scope");

    private String label;

    UserFilterEnum(String label){
        this.label = label;
    }

    public String getLabel(){
        return label;
    }
}
