package com.garrobex.stratuscheckin;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String BUILD_TYPE = "debug";

  public static final String APPLICATION_ID = "com.garrobex.stratuscheckin";

  public static final String FLAVOR = "live";

  public static final int VERSION_CODE = 239;

  public static final String VERSION_NAME = "1.4.28-live-noplay";

  public static final long TIMESTAMP = 1709745323386l;

  public static final String VERSION_NAME_ = "1.4.28";

  public static final String CIH_DOMAIN = "https://portal.example";

  public static final String CIH = "https://portal.example";

  public static final String DEV_CIH_DOMAIN = "https://dev.portal.example";

  public static final String LOG_PW = "LOG_PASSWORD_PLACEHOLDER";

  public static final boolean IS_AMAZON_BUILD = false;

  public static final boolean isGPlayVersion = false;

}
