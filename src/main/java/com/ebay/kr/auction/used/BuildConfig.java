package com.ebay.kr.auction.used;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ebay.kr.auction.used";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 66;
  public static final String VERSION_NAME = "3.6.61";
  public static final String RELEASE_LABEL = "RELEASE";
}
