/*
 * Declares an empty public class with no fields or methods.
 */
package com.daltelin.newVehiclesCatalog.model;

public class generalVehicle {


}
