/*
 * Stores the app's device settings and login state in the default SharedPreferences, with one
 * getter and setter pair per key. Each setter writes through edit().apply(), so the next getter
 * sees the new value at once while the disk write finishes in the background. getSessionManager
 * hands out a shared instance. The constructor is public, and every instance reads the same
 * default preferences file. logout wipes every key, so each getter then returns its default.
 */
package com.obsazo.ubox_tv.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsazo.ubox_tv.VideoPlayer.models.PlayerCache;
import com.obsazo.ubox_tv.utils.Protector;
import com.google.gson.Gson;

public class UserSessionManager {
    /**
     * Public so other classes can use the same name, but getDeviceToken looks the key up only
     * after passing it through Protector.encrypt.
     */
    public static final String KEY_DeviceToken = "devicetoken";
    private static final String KEY_LANGUAGE = "language";
    /**
     * Used by both Protector.encrypt for the preference name and Protector.decrypt for the value,
     * so both calls need the same salt.
     */
    private static final String DEVICE_TOKEN_SALT = "UBOXDeviceTokenSalt";
    private static final String KEY_TOKEN = "token_key";
    private static final String KEY_LANG = "lang";
    private static final String KEY_IS_SEARCH = "is_search";
    private static final String KEY_IS_LOGGED_IN = "en_ar";
    private static final String KEY_SUBTITLE = "key_subtitle";

    private SharedPreferences preferences;
    private static volatile UserSessionManager manager;

    //CONSTRUCTOR
    public UserSessionManager(Context context) {
        setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, ignoring the
     * context passed on later calls; being synchronized, concurrent first calls still produce one
     * instance.
     */
    public static synchronized UserSessionManager getSessionManager(Context context) {
        if (getManager() == null) {
            setManager(new UserSessionManager(context));
        }

        return getManager();
    }

    public boolean getKeyIsSearch() {
        return getPreferences().getBoolean(KEY_IS_SEARCH, false);
    }

    public void setKeyIsSearch(boolean isSearch) {
        getPreferences().edit().putBoolean(KEY_IS_SEARCH, isSearch).apply();
    }

    public int getCurrentLanguage() {
        // Falls back to 1 when no language is saved, including right after logout.
        return getPreferences().getInt(KEY_LANGUAGE, 1);
    }

    public void setCurrentLanguage(int language) {
        getPreferences().edit().putInt(KEY_LANGUAGE, language).apply();
    }

    public String getKeyToken() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    public void setKeyToken(String token) {
        getPreferences().edit().putString(KEY_TOKEN, token).apply();
    }

    public String getKeyLang() {
        return getPreferences().getString(KEY_LANG, "en");
    }

    public void setKeyLang(String lang) {
        getPreferences().edit().putString(KEY_LANG, lang).apply();
    }

    public Boolean isLoggedIn() {
        // The login flag stays false until setLoggedIn(true) runs.
        return getPreferences().getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setLoggedIn(Boolean loggedIn) {
        getPreferences().edit().putBoolean(KEY_IS_LOGGED_IN, loggedIn).apply();
    }


    // Getters and Setters ============================================================

    public static UserSessionManager getManager() {
        return manager;
    }

    public static void setManager(UserSessionManager manager) {
        UserSessionManager.manager = manager;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // ALL FUNCTIONS ALL FUNCTIONS ALL FUNCTIONS ALL FUNCTIONS
    public String getDeviceToken() {
        String token = "";
        try {
            // Any exception thrown inside the try leaves token as the empty string, so callers see
            // no difference between a missing token and one that could not be read.
            token = Protector.decrypt(getPreferences().getString(Protector.encrypt(KEY_DeviceToken, DEVICE_TOKEN_SALT), ""), DEVICE_TOKEN_SALT);
        } catch (Exception ex) {
        }

        return token;
    }

    public PlayerCache getPlayerCache() {
        // Returns null when nothing is stored under this key, since Gson yields null for empty
        // input.
        return new Gson().fromJson(getPreferences().getString("MyObject", ""), PlayerCache.class);
    }

    public void setPlayerCache(PlayerCache playerCache) {
        // The whole object is stored as one JSON string under a single key, so each call replaces
        // the previous cache.
        String json = new Gson().toJson(playerCache);
        SharedPreferences.Editor prefsEditor =getPreferences().edit();
        prefsEditor.putString("MyObject", json);
        prefsEditor.apply();
    }

    public String getKeySubtitle() {
        return getPreferences().getString(KEY_SUBTITLE, "");
    }

    public void setKeySubtitle(String subtitle) {
        getPreferences().edit().putString(KEY_SUBTITLE, subtitle).apply();
    }

    public void logout() {
        // Clears every key in the default preferences, not only the login flag, so language,
        // token, subtitle and player cache reset too.
        getPreferences().edit().clear().apply();
    }

}
