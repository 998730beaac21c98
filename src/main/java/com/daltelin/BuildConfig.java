package com.daltelin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daltelin.patiotuercaPA";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "patiotuercaPA";
  public static final int VERSION_CODE = 97;
  public static final String VERSION_NAME = "6.5.5";
  public static final boolean USE_CRASHLYTICS = true;
  public static final String AUTHORITY = "com.daltelin.patiotuercaPA.fileprovider";
}
