/*
 * Singleton over the private "chatsettings" preferences file. init builds it for a context,
 * getInstance returns it, and each getter or setter reads or commits one boolean key. Every switch
 * reads true while unset.
 */
package com.draberex.runninghome.sdkhelper;

import android.content.Context;
import android.content.SharedPreferences;

/** The chat model's stored switches: speaker, notice, its sound and vibration. */
public class SdkSettings {
	private static SdkSettings instance;
	private final Context context;
	private final SharedPreferences prefs;

	private SdkSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("chatsettings", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		// Rebuilt only on the first call or when given a different context object. Until init
		// runs, getInstance returns null.
		if (instance == null || instance.context != context) {
			instance = new SdkSettings(context);
		}
	}

	public static SdkSettings getInstance() {
		return instance;
	}

	private void set(String key, boolean value) {
		// commit writes synchronously, so the value is stored by the time the setter returns.
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean isSpeakerEnabled() {
		return prefs.getBoolean("speaker", true);
	}

	public void setSpeakerEnabled(boolean enabled) {
		set("speaker", enabled);
	}

	public boolean isNotifyEnabled() {
		return prefs.getBoolean("notify", true);
	}

	public void setNotifyEnabled(boolean enabled) {
		set("notify", enabled);
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public void setSoundEnabled(boolean enabled) {
		set("sound", enabled);
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate", true);
	}

	public void setVibrateEnabled(boolean enabled) {
		set("vibrate", enabled);
	}
}
