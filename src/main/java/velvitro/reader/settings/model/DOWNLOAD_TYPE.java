package velvitro.reader.settings.model;

/**
 * Automatic download setting; the number is stored in AppStates and is also the index in values().
 */
public enum DOWNLOAD_TYPE {
  ALWAYS(0), LIMIT_SIZE(1), NEVER(2);

  private final int numVal;

  DOWNLOAD_TYPE(int numVal) {
    this.numVal = numVal;
  }

  public int getNumVal() {
    return numVal;
  }
}
