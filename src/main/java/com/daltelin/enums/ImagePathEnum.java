/*
 * Lists four image source kinds as bare constants with no fields.
 */
package com.daltelin.enums;

public enum ImagePathEnum {

    INTERNET,
    FILE,
    URI,
    DRAWABLE,
}
