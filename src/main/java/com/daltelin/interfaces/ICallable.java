/*
 * Contract with one no-argument update method, implemented by ICallableImpl.
 */
package com.daltelin.interfaces;

public interface ICallable {
    void update();
}
