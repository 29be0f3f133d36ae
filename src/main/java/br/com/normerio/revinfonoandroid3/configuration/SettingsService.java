package br.com.normerio.revinfonoandroid3.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.normerio.revinfonoandroid3.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings: the default SharedPreferences, falling back to the defaults in
 * res/values/settings.xml. The user's sign-in token is kept here too.
 */
@Singleton
public class SettingsService {

    private static final String KEY_CONTENT_VIEWER = "content_viewer";
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_AUTH_TOKEN = "auth_token";

    private final Context _context;
    private final SharedPreferences _preferences;

    @Inject
    public SettingsService(Context context) {
        _context = context;
        _preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isAdobeContentViewer() {
        return _preferences.getBoolean(KEY_CONTENT_VIEWER, _context.getResources().getBoolean(R.bool.content_viewer));
    }

    /** The address of the content-distribution and entitlement server, without a trailing slash. */
    public String getServerUrl() {
        return _preferences.getString(KEY_SERVER_URL, _context.getString(R.string.server_url));
    }

    /** The signed-in user's token, or null when signed out. */
    public String getAuthToken() {
        return _preferences.getString(KEY_AUTH_TOKEN, null);
    }

    /** Drops the user's token, so that later requests go out anonymous. */
    public void clearAuthToken() {
        _preferences.edit().remove(KEY_AUTH_TOKEN).apply();
    }
}
