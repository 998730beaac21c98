/*
 * Contract for an update that is told which int position changed.
 */
package com.daltelin.interfaces;

public interface Updatable {
    void update(int position);
}
