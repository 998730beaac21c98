package com.daltelin.model;

/**
 * A brand or model entry of the search form: its catalog id and display name.
 */
public class IdValue {

    private Long id;
    private String value;

    public IdValue() {
    }

    public IdValue(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
