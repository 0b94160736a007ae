package co.miberio.hyundai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.miberio.hyundai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hyundai";
  public static final int VERSION_CODE = 30702;
  public static final String VERSION_NAME = "3.7.2";
}
