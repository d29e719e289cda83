package com.bridera.epmoney.epmoneylib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.bridera.epmoney.epmoneylib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.6";
  public static final Boolean DEBUG_MODE = false;
  // The backend's sandbox and live URLs; the system properties epmoney.base.url and
  // epmoney.base.url.live point them elsewhere, as the tests and the start command do.
  public static final String BASE_URL = System.getProperty("epmoney.base.url", "https://uat.service-host.example:5043/");
  public static final String BASE_URL_LIVE = System.getProperty("epmoney.base.url.live", "https://live.service-host.example/");
  public static final String SECRETKEY = "YOUR_SECRET_KEY";
  public static final String TERM_CONDION_URL = "file:///android_asset/aeps.html";
  public static final String VERSIONNAME = "1.0.6";
}
