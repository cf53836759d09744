/*
 * Splits a URL string into its query parameters and keeps the five known keys, matched by name
 * regardless of case. Each value is decoded as UTF-8, and unknown keys are ignored. Parsing
 * happens entirely in the constructor; the getters only return the results. Any key that is absent
 * leaves its field as an empty string.
 */
package velvitro.reader.findaway.model.network;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FindawayUrl {
    private String accountid = "";
    private String contentid = "";
    private String findaway_checkout = "";
    private String checkout = "";
    private String usuarioid = "";
    private String url;
    /**
     * Only false when the URL has no query part; a query that contains none of the known keys
     * still counts as valid.
     */
    private Boolean isValid = true;

    public String getAccountid() {
        return accountid;
    }

    public String getContentId() {
        return contentid;
    }

    public String getFindaway_checkout() {
        return findaway_checkout;
    }

    public String getCheckout() {
        return checkout;
    }

    public String getUsuarioid() {
        return usuarioid;
    }

    public String getUrl() {
        return url;
    }

    public Boolean isValid() {
        return isValid;
    }

    public FindawayUrl(String url) {
        this.url = url;
        // Only the text after the first '?' and before any second '?' is parsed. A URL ending in a
        // bare '?' splits into one part, because split drops trailing empty strings, so it is
        // marked invalid.
        String[] urlParts = url.split("\\?");

        if(urlParts.length>1) {
            String query = urlParts[1];

            for (String param : query.split("&")) {
                try {
                    // Splits on the first '=' only, so a value can itself contain '='. A key with
                    // no '=' gets an empty value. For example,
                    // "player?ContentId=12&checkout=a%20b" gives contentid "12" and checkout "a
                    // b".
                    String[] pair = param.contains("=") ? param.split("=", 2) : new String[] {param, ""};

                    String key = URLDecoder.decode(pair[0], "UTF-8");

                    if (key.equalsIgnoreCase("accountid")) {
                        accountid = URLDecoder.decode(pair[1], "UTF-8");
                    } else if (key.equalsIgnoreCase("contentid")) {
                        contentid = URLDecoder.decode(pair[1], "UTF-8");
                    } else if (key.equalsIgnoreCase("findaway_checkout")) {
                        findaway_checkout = URLDecoder.decode(pair[1], "UTF-8");
                    } else if (key.equalsIgnoreCase("checkout")) {
                        checkout = URLDecoder.decode(pair[1], "UTF-8");
                    } else if (key.equalsIgnoreCase("usuarioid")) {
                        usuarioid = URLDecoder.decode(pair[1], "UTF-8");
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }else{
            // No query part; every field stays an empty string.
            isValid =false;
        }
    }
}
