/*
 * Generic one-method callback that hands a single item to its implementer.
 */
package com.daltelin.interfaces;

public interface Callback<T> {
    void callCallback(T item);
}
