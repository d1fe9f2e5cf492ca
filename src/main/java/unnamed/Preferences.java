/*
 * Wraps the app's default SharedPreferences in one lazily created instance. Reads go through fixed
 * tables of defaults, writes commit at once, getInt parses the stored text, and the dial-pad
 * checks combine a stored mode with a system setting. A key missing from the tables reads back as
 * an empty string or false, whatever is stored under it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

import talvimex.sip.ui.MyApplication;

public final class Preferences {
	private static Preferences instance;
	private static final HashMap defaults = new DefaultStringPrefs();
	private static final HashMap boolDefaults = new DefaultBoolPrefs();
	private Context context;
	private SharedPreferences prefs;
	private ContentResolver resolver;

	protected Preferences() {
		this.context = MyApplication.getContext();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.resolver = this.context.getContentResolver();
		this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Built on the first call and reused after that; the constructor takes its context from
	 * MyApplication, so the application must exist before the first call.
	 */
	public static Preferences getInstance() {
		if (instance == null) {
			instance = new Preferences();
		}
		return instance;
	}

	public final String getUsername() {
		return getString("pref_username_key");
	}

	public final String getPassword() {
		return getString("pref_passwd_key");
	}

	public final String getNumber() {
		return getString("pref_number_key");
	}

	public final String getAnswerNumber() {
		return getString("PREF_ANSWER_NUMBER_KEY");
	}

	public final void putString(String key, String value) {
		SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString(key, value);
                editor.commit();
	}

	public final String getString(String key) {
                String value = "";
                // The defaults table gates reads: a key written with putString but absent from the
                // table still returns an empty string here.
                if (defaults.containsKey(key))
                  value = this.prefs.getString(key, (String)defaults.get(key));
                return value;
	}

	public final void putBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean(key, value.booleanValue());
                editor.commit();
	}

	public final Boolean getBoolean(String key) {
                Boolean value = false;
                if (boolDefaults.containsKey(key)) {
                        value = Boolean.valueOf(this.prefs.getBoolean(key, ((Boolean)boolDefaults.get(key)).booleanValue()));
                }
		return value;
	}

	public final int getInt(String key) {
		int value;
		try {
			value = Integer.parseInt(getString(key));
		}
		catch (NumberFormatException e) {
			Log.e("CallBackPreferencesWrapper", "Invalid " + key + " format : expect a int");
			value = Integer.parseInt((String)defaults.get(key));
                }
                return value;
	}

	public final boolean isDtmfToneEnabled() {
		// Mode 0 follows the system dtmf_tone setting, read as on when it is absent; mode 1 forces
		// tones on, mode 2 forces them off, and any other number falls through to off.
		switch (getInt("pref_dial_press_tone_mode")) {
		case 0:
			return (Settings.System.getInt(this.resolver, "dtmf_tone", 1) == 1);
		case 1:
                        return true;
		case 2:
                        return false;
		}
                return false;
	}

	public final boolean isHapticEnabled() {
		switch (getInt("pref_dial_press_vibrate_mode")) {
		case 0:
			return (Settings.System.getInt(this.resolver, "haptic_feedback_enabled", 1) == 1);
		case 1:
                        return true;
		case 2:
                        return false;
		}
                return false;
	}
}
