package com.easemob;

/**
 * Stand-in for the chat SDK and its server (com.easemob): an event for EMEventListener. The data
 * is the EMMessage, or the list of messages for EventOfflineMessage.
 */
public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventNewCMDMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
