/*
 * Status codes and the two callback shapes that WizardVehicleHandler uses to report server
 * results.
 */
package com.daltelin.wizard.interfaces;

import com.daltelin.wizard.models.Photo;

public class HandlerCallback {
    public static final int OK = 1;
    public static final int FAIL = 2;
    /**
     * Sent by publishVehicle when the server returns an id of 0.
     */
    public static final int EMPTY = 3;

    private int status;

    public interface listener{
        void onResponse(int status);
    }

    /**
     * The photo argument is the uploaded Photo on OK and null on FAIL.
     */
    public interface photoListener{
        void onResponse(int status, Photo photo);
    }
}
