/*
 * Lazily builds a list of all locales available on the device and finds a locale by country code
 * within it.
 */
package velvitro.reader.utils.countries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Utility to obtain countries
 */

public class CountryUtils {
    private static CountryUtils mInstance;
    private static List<Locale> mLocaleCountries;

    /**
     * @return Instance
     */
    public static CountryUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CountryUtils();
            // The locale list is loaded only once, when the first instance is created.
            loadLocaleCountryList();
        }
        return mInstance;
    }

    private static void loadLocaleCountryList() {
        mLocaleCountries = new ArrayList<>();
        mLocaleCountries.addAll(Arrays.asList(Locale.getAvailableLocales()));
    }

    /**
     * Matches the code case-insensitively against either the locale's three-letter ISO country or
     * its country field. Returns the first match in the available-locale order, or null when no
     * locale matches.
     */
    public Locale getCountryByCodeISO3(String iso3CountryCode) {
        for (Locale countryLocale : mLocaleCountries) {
            try {
                if (countryLocale.getISO3Country().toUpperCase().equalsIgnoreCase(iso3CountryCode)
                        || countryLocale.getCountry().toUpperCase().equalsIgnoreCase(iso3CountryCode)) {
                    return countryLocale;
                }
            }catch (Exception ignored) {
            }
        }
        return null;
    }
}
