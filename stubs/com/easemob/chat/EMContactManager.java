package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the chat SDK and its server (com.easemob): the logged-in user's contacts,
 * invitations and blacklist, kept by EMChatServer. Events that come before the app sets its
 * listener wait for it.
 */
public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private EMContactListener listener;
	private final List<Consumer<EMContactListener>> waiting = new ArrayList<Consumer<EMContactListener>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** Invites the user; the reason goes with the invitation. */
	public void addContact(String username, String reason) throws EaseMobException {
		EMChatServer.invite(EMChatManager.getInstance().me(), username, reason);
	}

	public void deleteContact(String username) throws EaseMobException {
		EMChatServer.deleteContact(EMChatManager.getInstance().me(), username);
	}

	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		EMChatServer.addToBlacklist(EMChatManager.getInstance().me(), username, both);
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		EMChatServer.removeFromBlacklist(EMChatManager.getInstance().me(), username);
	}

	public List<String> getBlackListUsernames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user == null ? new ArrayList<String>() : EMChatServer.blacklistOf(user);
	}

	public List<String> getContactUserNames() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in to the chat server");
		}
		return EMChatServer.contactsOf(user);
	}

	public synchronized void setContactListener(EMContactListener listener) {
		this.listener = listener;
		for (Consumer<EMContactListener> event : waiting) {
			event.accept(listener);
		}
		waiting.clear();
	}

	/** An invitation; taken at once when the options say so. */
	void invited(String from, String reason) {
		if (EMChatManager.getInstance().getChatOptions().acceptInvitationAlways) {
			try {
				EMChatServer.acceptInvitation(EMChatManager.getInstance().me(), from);
			} catch (EaseMobException e) {
				EMLog.e("EMContactManager", "invitation of " + from + ": " + e.getMessage());
			}
		} else {
			dispatch(l -> l.onContactInvited(from, reason));
		}
	}

	void agreed(String username) {
		dispatch(l -> {
			l.onContactAgreed(username);
			l.onContactAdded(new ArrayList<String>(Collections.singletonList(username)));
		});
	}

	void added(String username) {
		dispatch(l -> l.onContactAdded(new ArrayList<String>(Collections.singletonList(username))));
	}

	void refused(String username) {
		dispatch(l -> l.onContactRefused(username));
	}

	void deleted(String username) {
		dispatch(l -> l.onContactDeleted(new ArrayList<String>(Collections.singletonList(username))));
	}

	private synchronized void dispatch(Consumer<EMContactListener> event) {
		if (listener == null) {
			waiting.add(event);
		} else {
			event.accept(listener);
		}
	}

	synchronized void clear() {
		waiting.clear();
	}
}
