/*
 * Marker interface with no members; ListDelegate implements it.
 */
package com.daltelin.delegate;

public interface VehicleListInteface {
}
