package com.daltelin.model;

/**
 * Who viewed a lead. Sent whole by Gson as "viewer" when leads are marked as viewed.
 */
public class LeadViewer {

    private String name;
    private String email;

    public LeadViewer(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
