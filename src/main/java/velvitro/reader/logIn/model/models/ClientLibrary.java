package velvitro.reader.logIn.model.models;

import com.google.gson.annotations.SerializedName;

/**
 * A library the app can log in to, as the client list (and the bundled raw clientid) gives it.
 */
public class ClientLibrary {

  @SerializedName("url")
  public String url = "";

  @SerializedName("clientId")
  public String clientId = "";

  @SerializedName("name")
  public String name = "";

  @SerializedName("logo")
  public String logo = "";

  @SerializedName("favicon")
  public String favicon = "";

  /** ISO 3166 code (alpha-3 or alpha-2) of the library's country. */
  @SerializedName("country")
  public String country = "";

  @SerializedName("appsId")
  public String[] appsId = new String[0];

  @SerializedName("sso")
  public SSO sso = new SSO();

  /**
   * Single sign-on applies when the library names an SSO type.
   */
  public boolean isSSO() {
    return sso != null && sso.type != null && !sso.type.isEmpty();
  }

  @Override public String toString() {
    return name;
  }

  public static class SSO {
    @SerializedName("type")
    public String type = "";

    @SerializedName("url")
    public String url = "";
  }
}
