package com.garbebex.sharkeyII;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garbebex.sharkeyII";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aliyunRelease";
  public static final int VERSION_CODE = 4005002;
  public static final String VERSION_NAME = "4.5.2.6";
  // Fields from the variant
  public static final int currRunMode = 1;
}
