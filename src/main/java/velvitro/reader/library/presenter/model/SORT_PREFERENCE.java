package velvitro.reader.library.presenter.model;

/**
 * Sort order of the loans list; the number is stored in AppStates and is also the index in values().
 */
public enum SORT_PREFERENCE {
  SP_TITLE(0), SP_AUTHOR(1), SP_READ(2);

  private final int numVal;

  SORT_PREFERENCE(int numVal) {
    this.numVal = numVal;
  }

  public int getNumVal() {
    return numVal;
  }
}
