/*
 * Abstract settings source for the chat code. Subclasses store the account and the speaker, sound
 * and vibrate switches. The fixed SDK options are constants here, and the combined
 * sound-and-vibrate switch goes straight to SdkSettings.
 */
package com.draberex.runninghome.sdkhelper;

/** The chat model: the chat account and the chat settings that ChatSdkHelper and the notifier read. */
public abstract class BaseDataProvider {

	public abstract void setSpeakerEnabled(boolean enabled);

	public abstract void setSoundEnabled(boolean enabled);

	public abstract void setVibrateEnabled(boolean enabled);

	public abstract boolean isSpeakerEnabled();

	public abstract boolean isSoundEnabled();

	public abstract boolean isVibrateEnabled();

	public abstract boolean isAutoLogin();

	public abstract boolean setUsername(String username);

	public abstract String getUsername();

	public abstract boolean setPassword(String password);

	public abstract String getPassword();

	/** Invitations wait for the user (the app's new-friends list), not taken at once. */
	public boolean isAcceptInvitationAlways() {
		return false;
	}

	public boolean isRequireACK() {
		return true;
	}

	public boolean isRequireDeliveryAck() {
		return true;
	}

	public boolean isSandboxMode() {
		return false;
	}

	public boolean isDebugMode() {
		return false;
	}

	public boolean isLoadOnStart() {
		return false;
	}

	/**
	 * Needs SdkSettings.init to have run, because getInstance only returns the stored instance and
	 * never creates one.
	 */
	public void setNotifyBySoundAndVibrate(boolean enabled) {
		SdkSettings.getInstance().setNotifyEnabled(enabled);
	}

	public boolean isNotifyBySoundAndVibrate() {
		return SdkSettings.getInstance().isNotifyEnabled();
	}

	/**
	 * The notice sound and vibrate setters only forward to the abstract setters, so each subclass
	 * decides where these values are stored.
	 */
	public void setNoticeBySound(boolean enabled) {
		setSoundEnabled(enabled);
	}

	public void setNoticedByVibrate(boolean enabled) {
		setVibrateEnabled(enabled);
	}
}
