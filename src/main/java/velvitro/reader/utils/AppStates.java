/*
 * Keeps the app's persistent state in one lazily created shared instance. This covers the user
 * session ids and tokens, the selected library's details, download and reader settings, and
 * pending requests. Every typed getter and setter goes through private helpers on a
 * SecurePreferences store, and each write is queued with apply(). A plain SharedPreferences store
 * is read only by getOldUserPassword and emptied by the clear methods. The composite methods build
 * on the single-key ones: storeClientLibrary and getClientLibrary move a whole ClientLibrary,
 * getAppParams parses stored JSON with Gson, and the URL builders join the stored library URL with
 * the language code.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.securepreferences.SecurePreferences;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.library.presenter.model.SORT_PREFERENCE;
import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.settings.model.DOWNLOAD_TYPE;

/**
 * Singleton to store app states in preferences
 */

public class AppStates {

    private static final String PENDING_SETTINGS_AUTO_ACCEPT_HOLDS = "pending_settings_auto_accept_holds";
    private static final String SETTINGS_AUTO_ACCEPT_HOLDS = "settings_auto_accept_holds";
    private static final String SETTINGS_DOWNLOAD_TYPE = "settings_download_type";
    private static final String SETTINGS_DOWNLOAD_ENABLE_ONLY_WIFI =
            "settings_download_enable_only_wifi";
    private static final String SETTINGS_DOWNLOAD_LIMIT_SIZE = "settings_download_limit_size";
    private static final String SETTINGS_LANGUAGE_CODE = "settings_language_code";
    private static final String RS_PREFS_VERSION = "PrefsVersion";
    private static final String RS_VELVITRO_PROFILE_USER_URL = "rs_velvitro_profile_user";
    /**
     * This key and the other two that clearOldSharedPreferences removes are used in both stores:
     * getOldUserPassword reads them from the plain store, and the secure getters and setters use
     * the same names.
     */
    private static String RS_ACTIVATED_USER_PASSWORD = "ActivateUserPassword_";
    private static String RS_VENDOR_NAME_ACTIVATED_USER = "VendorNameActivatedUser_";
    private static String RS_KEY_PREF_LIBRARY_URL = "PreferenceLibraryUrl";
    private static String RS_KEY_API_LIBRARY_ID = "LibraryId";
    private static String RS_KEY_API_PARTNER_LIBRARY_ID = "PartnerLibraryId";
    private static String RS_KEY_PREV_LIBRARY_SSO_TYPE = "LibrarySsoType";
    private static String RS_KEY_PREV_LIBRARY_SSO_URL = "LibrarySsoUrl";
    private static String RS_KEY_PREF_LIBRARY_NAME = "LibraryName";
    private static String RS_KEY_PREF_LIBRARY_LOGO = "LibraryLogo";
    private static String RS_KEY_PREV_LIBRARY_FAV_ICON = "LibraryFavIcon";
    private static String CLIENT_PARAMS_RESPONSE = "client_params_response";
    private static final String RS_KEY_API_TOKEN = "ApiToken";
    private static final String RS_LIBRARY_SORT_PREFERENCE = "RunningStatusLibraryBooksSortPreference";
    private static final String RS_READER_PREFERENCES_FILTER_ANNOTATIONS = "reader_preferences_filter_annotations";
    private static final String RS_READER_PREFERENCES_FILTER_BOOKMARK = "reader_preferences_filter_bookmark";
    private static final String RS_READER_PENDING_REQUEST_RESOURCES = "reader_pending_rquest_resources";
    private static final String RS_VELVITRO_USER_ID = "userId";
    private static final String RS_VELVITRO_USER_NAME = "userName";
    private static final String RS_VELVITRO_SESSION_ID = "sessionId";
    private static final String RS_VELVITRO_REFRESH_TOKEN = "refresh_token";
    private static final String RS_VELVITRO_USER_PROFILE = "profile";
    private static final String RS_VELVITRO_LAST_USER_ID = "rs_velvitro_last_user_id";
    private static final String RS_VELVITRO_PROFILE_IS_PENDING = "rs_velvitro_profile_user_is_pending";
    private static final String RS_VELVITRO_USER_IS_LOGGED_ON = "rs_velvitro_user_is_logged_on_web";
    private static final String RS_OTK_TOKEN = "rs_otk_token";
    private static final String RS_OTK_TOKEN_EXPIRED_DATE = "rs_otk_token_expired_date";
    private static final String RS_APP_SERVICE_TOKEN = "rs_app_service_token";
    private static final String RS_APP_SERVICE_EXPIRED_DATE = "rs_app_service_expired_date";
    private static final String RS_FINDAWAY_API_KEY = "FindawayApiKey";
    private static final String RS_FINDAWAY_SESSION_ID = "FindawaySessionCookie";
    private static final String RS_BOOK_CLUB_TOKEN = "rs_book_club_token";
    private static final String RS_VELVITRO_PENDING_NAVIGATION_RESOURCE = "rs_velvitro_pending_navigation_resource";
    private static String RS_FIREBASE_TOKEN = "FirebaseAppToken";
    /**
     * Base file name; the constructor appends '_' and the package name to it.
     */
    private static final String prefsFileName = "com.adobe.reader.preferences";
    private Context mContext;

    // Shared app state instance
    private static AppStates gSharedStates = null;
    private SecurePreferences mSecuredPreferences;
    private SharedPreferences mOldSharedPreferences;

    /**
     * Both stores are opened on the same file name: prefsFileName, then '_', then the package
     * name. The old store is only read for plain legacy keys, which are then removed.
     */
    private AppStates(Context context) {
        this.mContext = context;
        mOldSharedPreferences = mContext.getSharedPreferences(prefsFileName + '_' + mContext.getPackageName(), Context.MODE_PRIVATE);
        mSecuredPreferences = new SecurePreferences(mContext, "YOUR_PREFERENCES_PASSWORD", prefsFileName + '_' + mContext.getPackageName());
        // Every construction writes this version marker again, so it reappears after
        // clearAllSharePreferences once a new instance is built.
        setStringPref(RS_PREFS_VERSION, "1.0");
    }

    /**
     * Creates the instance on the first call from App.getContext(); later calls return that same
     * object, so all callers share one pair of stores.
     */
    public static AppStates sharedAppStates() {

        if (gSharedStates == null) {
            gSharedStates = new AppStates(App.getContext());
        }

        return gSharedStates;
    }

    /**
     * Removes exactly the three legacy keys that getOldUserPassword reads, so it should run only
     * after they have been read.
     */
    public void clearOldSharedPreferences() {
        mOldSharedPreferences.edit()
                .remove(RS_VENDOR_NAME_ACTIVATED_USER)
                .remove(RS_ACTIVATED_USER_PASSWORD)
                .remove(RS_KEY_API_LIBRARY_ID)
                .apply();
    }

    /**
     * Wipes both stores completely, including session tokens, settings and the version marker.
     */
    public void clearAllSharePreferences() {
        mOldSharedPreferences.edit().clear().apply();
        mSecuredPreferences.edit().clear().apply();
    }

    /**
     * A null or empty stored value both yield defaultVal, so storing "" cannot be told apart from
     * never storing. For example, an empty library URL reads back as the R.string.libraryUrl
     * resource, and an empty refresh token reads back as null.
     */
    private String getStringPref(String prefKey, String defaultVal) {
        String str = mSecuredPreferences.getString(prefKey, defaultVal);
        return str == null || str.isEmpty() ? defaultVal : str;
    }

    /**
     * If the read throws ClassCastException, as when the key holds another type, the key is
     * overwritten with defaultVal, which is then returned. The next read then succeeds.
     */
    private int getIntPref(String prefKey, int defaultVal) {

        try {
            return mSecuredPreferences != null ? mSecuredPreferences.getInt(prefKey, defaultVal) : defaultVal;
        } catch (ClassCastException err) {
            setIntPref(prefKey, defaultVal);
            return defaultVal;
        }
    }

    private boolean getBooleanPref(String prefKey, boolean defaultVal) {

        try {
            return mSecuredPreferences != null ? mSecuredPreferences.getBoolean(prefKey, defaultVal) : defaultVal;
        } catch (ClassCastException err) {
            setBooleanPref(prefKey, defaultVal);
            return defaultVal;
        }
    }

    private long getLongPref(String prefKey, long defaultVal) {

        try {
            return mSecuredPreferences != null ? mSecuredPreferences.getLong(prefKey, defaultVal) : defaultVal;
        } catch (ClassCastException err) {
            setLongPref(prefKey, defaultVal);
            return defaultVal;
        }
    }

    private void setStringPref(String prefKey, String value) {
        mSecuredPreferences.edit().putString(prefKey, value).apply();
    }

    /**
     * Always writes under the pending-resources key and replaces the whole stored set.
     */
    private void setListStringPref(Set<String> setString) {
        mSecuredPreferences.edit().putStringSet(RS_READER_PENDING_REQUEST_RESOURCES, setString).apply();
    }

    private void setIntPref(String prefKey, int value) {
        mSecuredPreferences.edit().putInt(prefKey, value).apply();
    }

    private void setLongPref(String prefKey, long value) {
        mSecuredPreferences.edit().putLong(prefKey, value).apply();
    }

    private void setFloatPref(String prefKey, float value) {
        mSecuredPreferences.edit().putFloat(prefKey, value).apply();
    }

    private void setBooleanPref(String prefKey, boolean value) {
        mSecuredPreferences.edit().putBoolean(prefKey, value).apply();
    }

    public String getProfileUserPhoto() {
        return getStringPref(RS_VELVITRO_PROFILE_USER_URL, "");
    }

    public void setLibrarySortPreference(int sortPref) {
        setIntPref(RS_LIBRARY_SORT_PREFERENCE, sortPref);
    }

    public int getLibrarySortPreference() {
        // With nothing stored, the default is the numeric value of SORT_PREFERENCE.SP_READ.
        return getIntPref(RS_LIBRARY_SORT_PREFERENCE, SORT_PREFERENCE.SP_READ.getNumVal());
    }

    /**
     * Returns a three-element array: vendor name, password, then library id, which defaults to the
     * R.string.libraryId resource. Unlike getStringPref, a stored empty string comes back as ""
     * here.
     */
    public String[] getOldUserPassword() {
        return new String[]{
                mOldSharedPreferences.getString(RS_VENDOR_NAME_ACTIVATED_USER, ""),
                mOldSharedPreferences.getString(RS_ACTIVATED_USER_PASSWORD, ""),
                mOldSharedPreferences.getString(RS_KEY_API_LIBRARY_ID, mContext.getString(R.string.libraryId))};
    }

    public void setProfileUser(String profield) {
        setStringPref(RS_VELVITRO_USER_PROFILE, profield);
    }

    public String getProfileUser() {
        return getStringPref(RS_VELVITRO_USER_PROFILE, "");
    }

    public String getActivatedUserPassword() {
        return getStringPref(RS_ACTIVATED_USER_PASSWORD, "");
    }

    public void setActivatedUserPassword(String activatedUserPass) {
        setStringPref(RS_ACTIVATED_USER_PASSWORD, activatedUserPass);
    }

    public String getVendorNameActivatedUser() {
        return getStringPref(RS_VENDOR_NAME_ACTIVATED_USER, "");
    }

    public void setVendorNameActivatedUser(String vendorName) {
        setStringPref(RS_VENDOR_NAME_ACTIVATED_USER, vendorName);
    }

    public String getKeyPrefLibraryUrl() {
        return getStringPref(RS_KEY_PREF_LIBRARY_URL, mContext.getString(R.string.libraryUrl));
    }

    public void setKeyPrefLibraryUrl(String libraryUrl) {
        setStringPref(RS_KEY_PREF_LIBRARY_URL, libraryUrl);
    }

    public void setLibraryId(String libraryId) {
        setStringPref(RS_KEY_API_LIBRARY_ID, libraryId);
    }

    public void setPartnerLibraryId(String partnerLibraryId) {
        setStringPref(RS_KEY_API_PARTNER_LIBRARY_ID, partnerLibraryId);
    }

    public String getPartnerLibraryId() {
        return getStringPref(RS_KEY_API_PARTNER_LIBRARY_ID, "");
    }

    public void setLibraryName(String libraryName) {
        setStringPref(RS_KEY_PREF_LIBRARY_NAME, libraryName);
    }

    public void setLibraryLogo(String libraryLogo) {
        setStringPref(RS_KEY_PREF_LIBRARY_LOGO, libraryLogo);
    }

    public String getLibraryLogo() {
        return getStringPref(RS_KEY_PREF_LIBRARY_LOGO, "");
    }

    public void setLibraryFavIcon(String libraryIcon) {
        setStringPref(RS_KEY_PREV_LIBRARY_FAV_ICON, libraryIcon);
    }

    public String getLibraryFavIcon() {
        return getStringPref(RS_KEY_PREV_LIBRARY_FAV_ICON, "");
    }

    public void setVelvitroUserId(String userId) {
        setStringPref(RS_VELVITRO_USER_ID, userId);
    }

    public String getVelvitroUserId() {
        return getStringPref(RS_VELVITRO_USER_ID, "");
    }

    public void setVelvitroUserName(String userName) {
        setStringPref(RS_VELVITRO_USER_NAME, userName);
    }

    public String getVelvitroUserName() {
        return getStringPref(RS_VELVITRO_USER_NAME, "");
    }

    public void setVelvitroSessionId(String sessionId) {
        setStringPref(RS_VELVITRO_SESSION_ID, sessionId);
    }

    public String getVelvitroSessionId() {
        return getStringPref(RS_VELVITRO_SESSION_ID, "");
    }

    public void setVelvitroRefreshToken(String refreshToken) {
        setStringPref(RS_VELVITRO_REFRESH_TOKEN, refreshToken);
    }

    public String getVelvitroRefreshToken() {
        // The null default means callers get null, not "", when no refresh token is stored or it
        // is empty.
        return getStringPref(RS_VELVITRO_REFRESH_TOKEN, null);
    }

    /**
     * Copies the current user id, so it must run after setVelvitroUserId to record the new user.
     * With no user id stored it writes "", which reads back as "".
     */
    public void setLastVelvitroUserId() {
        setStringPref(RS_VELVITRO_LAST_USER_ID, getVelvitroUserId());
    }

    public String getLastVelvitroUserId() {
        return getStringPref(RS_VELVITRO_LAST_USER_ID, "");
    }

    /**
     * True only when the secure store holds both a non-empty user id and a non-empty activated
     * password. This is separate from the flag that hasUserLoggedOnBranding reads.
     */
    public boolean hasUserLogged() {
        return !getVelvitroUserId().isEmpty()
                && !getActivatedUserPassword().isEmpty();
    }

    /**
     * sso must not be null, because its fields are read directly.
     */
    private void setLibrarySso(ClientLibrary.SSO sso) {
        setStringPref(RS_KEY_PREV_LIBRARY_SSO_TYPE, sso.type);
        setStringPref(RS_KEY_PREV_LIBRARY_SSO_URL, sso.url);
    }

    public void setKeyOtkToken(String keyOtkToken) {
        setStringPref(RS_OTK_TOKEN, keyOtkToken);
    }

    public String getKeyOtkToken() {
        return getStringPref(RS_OTK_TOKEN, "");
    }

    public void setKeyOtkTokenExpiredDate(long expiredDate) {
        setLongPref(RS_OTK_TOKEN_EXPIRED_DATE, expiredDate);
    }

    public long getKeyOtkTokenExpiredDate() {
        // 0 means no expiry date has been stored.
        return getLongPref(RS_OTK_TOKEN_EXPIRED_DATE, 0);
    }

    public void setKeyAppServiceToken(String appServiceToken) {
        setStringPref(RS_APP_SERVICE_TOKEN, appServiceToken);
    }

    public String getKeyAppServiceToken() {
        return getStringPref(RS_APP_SERVICE_TOKEN, "");
    }

    public void setKeyAppServiceTokenExpiredDate(long expiredDate) {
        setLongPref(RS_APP_SERVICE_EXPIRED_DATE, expiredDate);
    }

    public long getKeyAppServiceTokenExpiredDate() {
        return getLongPref(RS_APP_SERVICE_EXPIRED_DATE, 0);
    }

    public void setFindawayApiKey(String findawayApiKey) {
        setStringPref(RS_FINDAWAY_API_KEY, findawayApiKey);
    }

    public String getFindawayApiKey() {
        return getStringPref(RS_FINDAWAY_API_KEY, "");
    }

    public void setFindawaySessionId(String userId, String findawaySessionId) {
        // The key is the session constant, '_' and the user id, so each user keeps a separate
        // session value. For example, user "42" reads and writes only the key ending in "_42".
        setStringPref(RS_FINDAWAY_SESSION_ID + "_" + userId, findawaySessionId);
    }

    public String getFindawaySessionId(String userId) {
        return getStringPref(RS_FINDAWAY_SESSION_ID + "_" + userId, "");
    }

    public void setProfileUserPhoto(String profileUrl) {
        setStringPref(RS_VELVITRO_PROFILE_USER_URL, profileUrl);
    }

    public void setPendingUploadUserProfile(Boolean isPendingUpload) {
        // Unboxes its Boolean argument, so passing null throws NullPointerException.
        setBooleanPref(RS_VELVITRO_PROFILE_IS_PENDING, isPendingUpload);
    }

    public boolean isPendingUploadUserProfile() {
        return getBooleanPref(RS_VELVITRO_PROFILE_IS_PENDING, false);
    }

    public void setFirebaseToken(String firebaseToken) {
        setStringPref(RS_FIREBASE_TOKEN, firebaseToken);
    }

    public String getFirebaseToken() {
        return getStringPref(RS_FIREBASE_TOKEN, "");
    }

    public void setBookClubToken(String bookClubToken) {
        setStringPref(RS_BOOK_CLUB_TOKEN, bookClubToken);
    }

    public String getBookClubToken() {
        return getStringPref(RS_BOOK_CLUB_TOKEN, "");
    }

    public String getLibraryId() {
        return getStringPref(RS_KEY_API_LIBRARY_ID, mContext.getString(R.string.libraryId));
    }

    public String getLibraryName() {
        return getStringPref(RS_KEY_PREF_LIBRARY_NAME, mContext.getString(R.string.libraryName));
    }

    public String getCatalogUrl() {
        // The stored library URL is joined into the format string, and only the language code is
        // substituted. For example, with language "en" the result is the library URL followed by
        // "/opac/?locale=en&client=app#1". The holds, loan-history and registration builders
        // differ only in the final fragment.
        return String.format(getKeyPrefLibraryUrl() + "/opac/?locale=%s&client=app#1", getLanguageCode());
    }

    public String getCatalogInfoUrl(String id) {
        return String.format(getKeyPrefLibraryUrl() + "/opac/?locale=%s&client=app&id=%s", getLanguageCode(), id);
    }

    public String getHoldsUrl() {
        return String.format(getKeyPrefLibraryUrl() + "/opac/?locale=%s&client=app#3", getLanguageCode());
    }

    public String getLoanHistoryUrl() {
        return String.format(getKeyPrefLibraryUrl() + "/opac/?locale=%s&client=app#6", getLanguageCode());
    }

    public String getRegistrationUrl() {
        // A non-empty register URL from the stored app params takes priority over the library's
        // own page. Each getAppParams call parses the stored JSON again.
        if (!getAppParams().getUrlRegister().isEmpty()) {
            return getAppParams().getUrlRegister();
        }

        return String.format(getKeyPrefLibraryUrl() + "/opac/?locale=%s&client=app#4", getLanguageCode());
    }

    /**
     * Writes all six library fields; setLibrarySso needs library.sso to be non-null.
     */
    public void storeClientLibrary(ClientLibrary library) {
        setKeyPrefLibraryUrl(library.url);
        setLibraryId(library.clientId);
        setLibraryName(library.name);
        setLibraryLogo(library.logo);
        setLibraryFavIcon(library.favicon);
        setLibrarySso(library.sso);
    }

    public ClientLibrary getClientLibrary() {
        // Assigning sso.type assumes that a new ClientLibrary comes with an sso object. Fields
        // stored as empty come back as their defaults, so url, clientId and name fall back to
        // their string resources and the rest to "".
        ClientLibrary library = new ClientLibrary();
        library.url = getKeyPrefLibraryUrl();
        library.clientId = getLibraryId();
        library.name = getLibraryName();
        library.logo = getLibraryLogo();
        library.favicon = getLibraryFavIcon();
        library.sso.type = getStringPref(RS_KEY_PREV_LIBRARY_SSO_TYPE, "");
        library.sso.url = getStringPref(RS_KEY_PREV_LIBRARY_SSO_URL, "");

        return library;
    }

    public void storeAppParams(String params) {
        setStringPref(CLIENT_PARAMS_RESPONSE, params);
    }

    public ParamsResponse getAppParams() {

        // An empty or missing value gives a fresh ParamsResponse. Otherwise the JSON is parsed,
        // and a JSON syntax error from Gson is not caught here.
        ParamsResponse response = getStringPref(CLIENT_PARAMS_RESPONSE, "").isEmpty() ?
                new ParamsResponse() : new Gson().fromJson(getStringPref(CLIENT_PARAMS_RESPONSE, ""), ParamsResponse.class);

        // Gson can return null, for example for the literal JSON null, so callers always receive
        // an object.
        return response != null ? response : new ParamsResponse();
    }

    public void setSettingsDownloadType(int downloadType) {
        setIntPref(SETTINGS_DOWNLOAD_TYPE, downloadType);
    }

    public int getSettingsDownloadType() {
        // The integer resource is used as an index into DOWNLOAD_TYPE.values(), and that
        // constant's numeric value is the default. For example, a resource value of 1 selects the
        // second constant. An index outside the enum's range throws.
        return getIntPref(SETTINGS_DOWNLOAD_TYPE, DOWNLOAD_TYPE.values()[mContext.getResources().getInteger(R.integer.defatult_download_type)].getNumVal());
    }

    public void setSettingsDownloadLimitSize(int limitSize) {
        setIntPref(SETTINGS_DOWNLOAD_LIMIT_SIZE, limitSize);
    }

    public int getSettingsDownloadLimitSize() {
        return getIntPref(SETTINGS_DOWNLOAD_LIMIT_SIZE, 0);
    }

    public void setSettingsDownloadEnableOnlyWifi(boolean enableDownloadWifi) {
        setBooleanPref(SETTINGS_DOWNLOAD_ENABLE_ONLY_WIFI, enableDownloadWifi);
    }

    public boolean getSettingsDownloadEnableOnlyWifi() {
        return getBooleanPref(SETTINGS_DOWNLOAD_ENABLE_ONLY_WIFI, false);
    }

    public void setSettingsAutoAcceptHolds(boolean autoAcceptHolds) {
        setBooleanPref(SETTINGS_AUTO_ACCEPT_HOLDS, autoAcceptHolds);
    }

    public boolean getSettingsAutoAcceptHolds() {
        // Reads the store directly, so it skips getBooleanPref's type-mismatch recovery. It
        // defaults to true when unset.
        return mSecuredPreferences.getBoolean(SETTINGS_AUTO_ACCEPT_HOLDS, true);
    }

    public void setPendingSettingsAutoAcceptHolds(boolean autoAcceptHolds) {
        setBooleanPref(PENDING_SETTINGS_AUTO_ACCEPT_HOLDS, autoAcceptHolds);
    }

    public boolean getPendingSettingsAutoAcceptHolds() {
        return mSecuredPreferences.getBoolean(PENDING_SETTINGS_AUTO_ACCEPT_HOLDS, false);
    }

    public void setLanguageCode(String languageCode) {
        setStringPref(SETTINGS_LANGUAGE_CODE, languageCode);
    }

    public String getLanguageCode() {
        // With nothing stored, this falls back to the device locale's language, for example "en".
        return getStringPref(SETTINGS_LANGUAGE_CODE, Locale.getDefault().getLanguage());
    }

    public void setPrefFilterAnnotations(boolean filterAnnotations) {
        setBooleanPref(RS_READER_PREFERENCES_FILTER_ANNOTATIONS, filterAnnotations);
    }

    public boolean getPrefFilterAnnotations() {
        return getBooleanPref(RS_READER_PREFERENCES_FILTER_ANNOTATIONS, true);
    }

    public void setPrefFilterBookmark(boolean filterBookmark) {
        setBooleanPref(RS_READER_PREFERENCES_FILTER_BOOKMARK, filterBookmark);
    }

    public boolean getPrefFilterBookmark() {
        return getBooleanPref(RS_READER_PREFERENCES_FILTER_BOOKMARK, true);
    }

    public void setIsUserLogged(boolean userLogged){
        setBooleanPref(RS_VELVITRO_USER_IS_LOGGED_ON, userLogged);
    }

    public boolean hasUserLoggedOnBranding() {
        return (getBooleanPref(RS_VELVITRO_USER_IS_LOGGED_ON, false));
    }

    public void setPendingResourcesRequest(String redirectionUrl) {
        // Read, modify, then write back the whole set. Adding a URL that is already present leaves
        // the set unchanged, because entries are unique.
        Set<String> pendingRequestResources = getPendingResourcesRequest();
        pendingRequestResources.add(redirectionUrl);

        setListStringPref(pendingRequestResources);
    }

    public Set<String> getPendingResourcesRequest() {
        // A new empty HashSet is the default, so callers get a set, not null, when nothing is
        // pending.
        return mSecuredPreferences.getStringSet(RS_READER_PENDING_REQUEST_RESOURCES, new HashSet<>());
    }

    public void removePendingResourcesRequest(String redirectionUrl) {
        Set<String> pendingRequestResources = getPendingResourcesRequest();
        // Removing a URL that is not in the set still writes the unchanged set back.
        pendingRequestResources.remove(redirectionUrl);

        setListStringPref(pendingRequestResources);
    }

    public String getPendingNavigationResource() {
        return getStringPref(RS_VELVITRO_PENDING_NAVIGATION_RESOURCE, "");
    }

    public void setPendingNavigationResource(String resourceId) {
        setStringPref(RS_VELVITRO_PENDING_NAVIGATION_RESOURCE, resourceId);
    }
}
