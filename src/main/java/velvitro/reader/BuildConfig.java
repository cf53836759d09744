package velvitro.reader;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "es.velvitro.dibam";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dibam";
  public static final int VERSION_CODE = 3202;
  public static final String VERSION_NAME = "3.2.2";
  public static final String app_id = "DIBAM";
}
