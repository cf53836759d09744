package velvitro.reader.otk.model.enums;

/**
 * The web pages the app shows; the number is the ordinal, stored under "viewtype_fragment".
 */
public enum OTK_TYPE {
  TERMS, ABOUT, PRIVACY, REGISTER, FORGOT_PASSWORD, HELP, CATALOG, BOOK_CLUB, HOLDS;

  public int getNumVal() {
    return ordinal();
  }
}
