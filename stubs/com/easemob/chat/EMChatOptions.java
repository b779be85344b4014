package com.easemob.chat;

/** Stand-in for the chat SDK and its server (com.easemob): the chat settings of the app. */
public class EMChatOptions {
	boolean acceptInvitationAlways = true;
	boolean useRoster;
	boolean requireAck = true;
	boolean requireDeliveryAck;
	int numberOfMessagesLoaded = 20;
	boolean useSpeaker = true;
	boolean notifyBySoundAndVibrate = true;
	boolean noticeBySound = true;
	boolean noticedByVibrate = true;

	/** Invitations are taken at once, without onContactInvited. */
	public void setAcceptInvitationAlways(boolean value) {
		acceptInvitationAlways = value;
	}

	public void setUseRoster(boolean value) {
		useRoster = value;
	}

	/** Read acks are sent (ackMessageRead). */
	public void setRequireAck(boolean value) {
		requireAck = value;
	}

	/** A received message is acked as delivered. */
	public void setRequireDeliveryAck(boolean value) {
		requireDeliveryAck = value;
	}

	/** Messages of each conversation held in memory when it is loaded. */
	public void setNumberOfMessagesLoaded(int value) {
		numberOfMessagesLoaded = value;
	}

	public void setUseSpeaker(boolean value) {
		useSpeaker = value;
	}

	/** EMNotifier sounds and vibrates at all. */
	public void setNotifyBySoundAndVibrate(boolean value) {
		notifyBySoundAndVibrate = value;
	}

	public void setNoticeBySound(boolean value) {
		noticeBySound = value;
	}

	public void setNoticedByVibrate(boolean value) {
		noticedByVibrate = value;
	}
}
