package com.dalrarel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrarel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.0.10";
  public static final String DB_NAME = "s-db";
  public static final String ENDPOINT = "https://api.dashboard.example";
  public static final String FILEPROVIDER_NAME = "com.dalrarel.fileprovider";
  public static final String SECURE_PREF_NAME = "prefs.owner@example.com";
  public static final String SECURE_PREF_PASSWORD = "SECURE_PREF_PASSWORD_PLACEHOLDER";
}
