package com.bridera.epmoney.epmoneyaeps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridera.epmoney.epmoneyaeps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final Boolean DEBUG_MODE = false;
  public static final String BASE_URL = "https://sandbox.walletapi.example/";
  public static final String BASE_URL_LIVE = "https://live.walletapi.example/";
  public static final String SECRETKEY = "YOUR_SECRET_KEY";
  public static final String TERM_CONDION_URL = "file:///android_asset/aeps.html";
}
