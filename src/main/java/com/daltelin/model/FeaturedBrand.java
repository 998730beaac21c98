package com.daltelin.model;

/**
 * A brand shown on the home screen. image is a path relative to the secure server URL.
 */
public class FeaturedBrand {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
