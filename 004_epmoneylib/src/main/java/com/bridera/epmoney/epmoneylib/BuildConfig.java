package com.bridera.epmoney.epmoneylib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridera.epmoney.epmoneylib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.5";

  public static final Boolean DEBUG_MODE = BuildConfig.DEBUG;
  public static final String BASE_URL = "https://uat.paymentgateway.example:5043/";
  public static final String BASE_URL_LIVE = "https://live.paymentgateway.example/";
  public static final String SECRETKEY = "YOUR_SECRET_KEY";
  public static final String TERM_CONDION_URL = "file:///android_asset/aeps.html";
  public static final String VERSIONNAME = "1.0.4";
}
