/*
 * Holds a library's configuration as mapped by Gson: feature flags, a date format, a registration
 * URL, a client id, named URLs with per-language values, and accessibility options. Field
 * initializers act as defaults for any key the JSON omits, so flags read false and strings read
 * empty or the day-month-year pattern. The URL getters search the named list and return the
 * matching entry's value for the device language, or an empty string when the list is missing or
 * has no match.
 */
package velvitro.reader.main.model.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ParamsResponse {

  @SerializedName("historyEnabled")
  public boolean historyEnabled = false;

  @SerializedName("statisticsEnabled")
  public boolean statisticsEnabled = false;

  @SerializedName("dateFormatString")
  public String dateFormatString = "dd/MM/yyyy";

  @SerializedName("helpEnabled")
  public boolean helpEnabled = false;

  @SerializedName("bookClubEnabled")
  public boolean bookClubEnabled = false;

  @SerializedName("registrationEnabled")
  public boolean registrationEnabled = false;

  /**
   * The JSON key lacks the is prefix that the field name carries.
   */
  @SerializedName("virtualCardEnabled")
  public boolean isVirtualCardEnabled = false;

  @SerializedName("urlRegistration")
  String urlRegistration = "";

  @SerializedName("clientId")
  String clientId = "";

  @SerializedName("urls")
  ParamsUrl[] urls = null;

  /**
   * The serialized key must match the server's spelling exactly; if it differs, this field is left
   * null.
   */
  @SerializedName("accesibility")
  Accesibility accesibility = null;

  @SerializedName("forgotPasswordEnabled")
  public boolean isForgotPasswordEnabled = false;

  public String getUrlHelp() {
    if(urls==null){
      return "";
    }
    // The first entry whose name matches help, ignoring case, wins; later duplicates are never
    // read.
    for (ParamsUrl url : urls) {
      if (url.name.equalsIgnoreCase("help")) {
        return url.getValue();
      }
    }
    return "";
  }

  public String getUrlBookClub() {
    if(urls==null){
      return "";
    }
    for (ParamsUrl url : urls) {
      if (url.name.equalsIgnoreCase("bookclub")) {
        return url.getValue();
      }
    }
    return "";
  }

  public String getForgotPassword() {
    if(urls==null){
      return "";
    }
    for (ParamsUrl url : urls) {
      if (url.name.equalsIgnoreCase("forgotPassword")) {
        return url.getValue();
      }
    }
    return "";
  }

  public String getUrlRegister() {
    return urlRegistration;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  private class ParamsUrl {

    @SerializedName("name")
    public String name = "";

    @SerializedName("values")
    public Values values;

    /**
     * Picks the value by the default locale's language code, e.g. a device set to fr returns
     * values.fr, while de matches no branch and falls back to values.en.
     */
    public String getValue() {
      String language = Locale.getDefault().getLanguage();
      if (language.equalsIgnoreCase("en")) {
        return values.en;
      } else if (language.equalsIgnoreCase("es")) {
        return values.es;
      } else if (language.equalsIgnoreCase("fr")) {
        return values.fr;
      } else if (language.equalsIgnoreCase("ca")) {
        return values.ca;
      } else if (language.equalsIgnoreCase("gl")) {
        return values.gl;
      } else if (language.equalsIgnoreCase("eu")) {
        return values.eu;
      }
      return values.en;
    }

    private class Values {
      String en = "";
      String es = "";
      String fr = "";
      String ca = "";
      String gl = "";
      String eu = "";
    }
  }

  /**
   * False when the JSON had no accesibility block, so callers need no null check.
   */
  public boolean isOpenDyslexicEnabled() {
    return accesibility != null && accesibility.isOpenDyslexicEnabled();
  }

  public boolean isReaderTTSEnabled(){
    return accesibility != null && accesibility.isReaderTTSEnabled();
  }

  public class Accesibility{
    @SerializedName("openDyslexicEnabled")
    public boolean openDyslexicEnabled = false;

    @SerializedName("readerTTSEnabled")
    public boolean readerTTSEnabled = false;

    public boolean isOpenDyslexicEnabled() {
      return openDyslexicEnabled;
    }

    public boolean isReaderTTSEnabled() {
      return readerTTSEnabled;
    }
  }
}
