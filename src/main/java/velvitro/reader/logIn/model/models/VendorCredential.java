/*
 * Gson model pairing a client id with an ordered array of credential entries, each holding
 * localized messages. The first entry supplies the user-field text and the second supplies the
 * password-field text. Each text is resolved to the device's default language through
 * getMessageFromCurrentLanguage. isEmailCredential builds on the first message to tell whether the
 * user field is an email.
 */
package velvitro.reader.logIn.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class VendorCredential {

    @SerializedName("clientId")
    public final String clientId;

    /**
     * Position matters: index 0 is read as the user credential and index 1 as the password
     * credential.
     */
    @SerializedName("credentials")
    final Credentials[] credentials;

    public VendorCredential(String clientId, Credentials[] credentials) {
        this.clientId = clientId;
        this.credentials = credentials;
    }

    @SuppressWarnings("NullableProblems")
    private class Credentials {

        @SerializedName("messages")
        final Messages messages = null;

        @SerializedName("forUserId")
        boolean forUserId = false;

        @SerializedName("forUserPassword")
        boolean forUserPassword = false;

        @SuppressWarnings("NullableProblems")
        private class Messages {

            @SerializedName("en")
            String en;

            @SerializedName("es")
            String es;

            @SerializedName("fr")
            String fr;

            @SerializedName("ca")
            String ca;

            @SerializedName("gl")
            String gl;

            @SerializedName("eu")
            String eu;

        }

        /**
         * Matches Locale.getDefault()'s language code, ignoring case, against en, es, fr, ca, gl
         * and eu; any other language falls back to the en text, so a German device gets English. A
         * missing messages object, or a null entry for the chosen language, yields an empty
         * string.
         */
        String getMessageFromCurrentLanguage() {
            String message = "";
            if (messages != null) {
                String currentLanguage = Locale.getDefault().getLanguage();

                if (currentLanguage.equalsIgnoreCase("en")) {
                    message = messages.en != null ? this.messages.en : "";
                } else if (currentLanguage.equalsIgnoreCase("es")) {
                    message = messages.es != null ? this.messages.es : "";
                } else if (currentLanguage.equalsIgnoreCase("fr")) {
                    message = messages.fr != null ? this.messages.fr : "";
                } else if (currentLanguage.equalsIgnoreCase("ca")) {
                    message = messages.ca != null ? this.messages.ca : "";
                } else if (currentLanguage.equalsIgnoreCase("gl")) {
                    message = messages.gl != null ? this.messages.gl : "";
                } else if (currentLanguage.equalsIgnoreCase("eu")) {
                    message = messages.eu != null ? this.messages.eu : "";
                } else {
                    message = this.messages.en != null ? this.messages.en : "";
                }
            }

            return message;
        }
    }

    public String getUserCredential() {
        // With no entries this returns an empty string rather than indexing the array.
        if (credentials.length > 0) {
            return credentials[0].getMessageFromCurrentLanguage();
        }

        return "";
    }

    public String getPasswordCredential() {
        // Needs at least two entries; a single-entry array gives no password text.
        if (credentials.length > 1) {
            return credentials[1].getMessageFromCurrentLanguage();
        }

        return "";
    }

    public boolean isEmailCredential() {
        // This is true only when a password entry exists and the localized user message reads
        // email, ignoring case. So it matches only where the chosen language's text is literally
        // email.
        return credentials.length > 1 && getUserCredential().equalsIgnoreCase("email");
    }
}
