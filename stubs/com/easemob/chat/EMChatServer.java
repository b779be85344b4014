package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat SDK's server (com.easemob is not served): accounts, contacts and
 * invitations, blacklists, groups, file storage and delivery, shared by every app process in this
 * JVM. What is sent to an account that is not the connected one waits in its queue until it logs
 * in. The public calls act for any account: the app's server replacement and tests use them to
 * act as other users.
 */
public class EMChatServer {

	/** Something the server hands to a client. */
	interface Push {
		void to(EMChatManager client);
	}

	static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private static final Map<String, List<Push>> queues = new HashMap<String, List<Push>>();
	private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private static final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, Boolean>> blacklists = new HashMap<String, Map<String, Boolean>>();
	private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	/**
	 * Only one client is connected at a time, the last one to log in. A login by another account
	 * makes later pushes for the earlier client's user wait in its queue, and the earlier client
	 * is not told. The real service keeps many clients online at once.
	 */
	private static EMChatManager client;
	private static String clientUser;
	private static File storage;
	private static int groupIds;

	/** Creates the chat account, as the app's server does when it creates a user. */
	public static void createAccount(String username, String password) {
		accounts.put(username, password);
	}

	public static boolean checkPassword(String username, String password) {
		return password != null && password.equals(accounts.get(username));
	}

	/**
	 * Another account sends: the message (its from, its to or group, chat type, body and
	 * attributes) reaches its receivers as the server pushes it. File bodies are stored first.
	 * False when the sender or receiver is unknown, the sender is not in the group or a file is
	 * missing.
	 */
	public static boolean send(EMMessage message) {
		if (message.getFrom() == null || !accounts.containsKey(message.getFrom())) {
			return false;
		}
		try {
			if (message.getBody() instanceof FileMessageBody) {
				((FileMessageBody) message.getBody()).upload();
			}
		} catch (Exception e) {
			return false;
		}
		return route(message);
	}

	/** The account from acks the message msgId that the account to sent: as read, else as delivered. */
	public static void ack(String from, String to, String msgId, boolean read) {
		push(to, c -> c.ackReceived(from, msgId, read));
	}

	/**
	 * Drops the connection of username, if it is the connected one, with the error code its
	 * connection listeners get: -1014 the account logged in elsewhere, -1023 the account was
	 * removed (it is deleted, too), others a lost connection. The client stays logged in but
	 * cannot send until it logs in again.
	 */
	public static boolean disconnect(String username, int errorCode) {
		EMChatManager c;
		synchronized (EMChatServer.class) {
			if (errorCode == -1023) {
				accounts.remove(username);
			}
			if (client == null || !username.equals(clientUser)) {
				return false;
			}
			c = client;
			client = null;
			clientUser = null;
		}
		c.connectionLost(errorCode);
		return true;
	}

	// contacts

	public static synchronized void invite(String from, String to, String reason) throws EaseMobException {
		if (!accounts.containsKey(to) || to.equals(from)) {
			throw new EaseMobException("no such user: " + to);
		}
		map(invitations, to).put(from, reason);
		push(to, c -> EMContactManager.getInstance().invited(from, reason));
	}

	public static synchronized void acceptInvitation(String user, String inviter) throws EaseMobException {
		if (map(invitations, user).remove(inviter) == null) {
			throw new EaseMobException("no invitation from " + inviter);
		}
		set(contacts, user).add(inviter);
		set(contacts, inviter).add(user);
		push(inviter, c -> EMContactManager.getInstance().agreed(user));
		push(user, c -> EMContactManager.getInstance().added(inviter));
	}

	public static synchronized void refuseInvitation(String user, String inviter) throws EaseMobException {
		if (map(invitations, user).remove(inviter) == null) {
			throw new EaseMobException("no invitation from " + inviter);
		}
		push(inviter, c -> EMContactManager.getInstance().refused(user));
	}

	public static synchronized void deleteContact(String user, String other) throws EaseMobException {
		if (!accounts.containsKey(other)) {
			throw new EaseMobException("no such user: " + other);
		}
		if (set(contacts, user).remove(other)) {
			set(contacts, other).remove(user);
			push(other, c -> EMContactManager.getInstance().deleted(user));
		}
	}

	/** Messages from other no longer reach user; with both, neither way. */
	public static synchronized void addToBlacklist(String user, String other, boolean both) throws EaseMobException {
		if (!accounts.containsKey(other)) {
			throw new EaseMobException("no such user: " + other);
		}
		map(blacklists, user).put(other, both);
	}

	public static synchronized void removeFromBlacklist(String user, String other) throws EaseMobException {
		if (map(blacklists, user).remove(other) == null) {
			throw new EaseMobException("not blacklisted: " + other);
		}
	}

	public static synchronized List<String> contactsOf(String user) {
		return new ArrayList<String>(set(contacts, user));
	}

	public static synchronized List<String> blacklistOf(String user) {
		return new ArrayList<String>(map(blacklists, user).keySet());
	}

	// groups

	/** A new group of owner and members; returns its id. */
	public static synchronized String createGroup(String owner, String groupName, String... members) {
		EMGroup group = new EMGroup(String.valueOf(1400000000000L + ++groupIds), groupName, owner);
		groups.put(group.getGroupId(), group);
		add(group, owner);
		for (String member : members) {
			add(group, member);
		}
		return group.getGroupId();
	}

	/** The members, or null when there is no such group. */
	public static synchronized List<String> members(String groupId) {
		EMGroup group = groups.get(groupId);
		return group == null ? null : new ArrayList<String>(group.members);
	}

	/** Joins user to the group (he joins a public group, or its owner adds him). */
	public static synchronized void addMember(String groupId, String user) throws EaseMobException {
		add(group(groupId), user);
	}

	/** The owner gets the application, with its reason. */
	public static synchronized void applyJoinToGroup(String groupId, String user, String reason)
			throws EaseMobException {
		EMGroup group = group(groupId);
		push(group.owner, c -> EMGroupManager.getInstance()
				.dispatch(l -> l.onApplicationReceived(groupId, group.getGroupName(), user, reason)));
	}

	/** The owner accepts the application of user, who joins. */
	public static synchronized void acceptApplication(String groupId, String user) throws EaseMobException {
		EMGroup group = group(groupId);
		add(group, user);
		push(user, c -> EMGroupManager.getInstance()
				.dispatch(l -> l.onApplicationAccept(groupId, group.getGroupName(), group.owner)));
	}

	/** User leaves the group on his own. */
	public static synchronized void leaveGroup(String groupId, String user) throws EaseMobException {
		remove(group(groupId), user, false);
	}

	/** The owner removes user from the group. */
	public static synchronized void removeMember(String groupId, String user) throws EaseMobException {
		remove(group(groupId), user, true);
	}

	/** The owner dissolves the group; the other members are told. */
	public static synchronized void destroyGroup(String groupId) throws EaseMobException {
		EMGroup group = group(groupId);
		groups.remove(groupId);
		for (String member : new ArrayList<String>(group.members)) {
			remove(group, member, !member.equals(group.owner));
		}
	}

	static synchronized List<EMGroup> groupsOf(String user) {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup group : groups.values()) {
			if (group.members.contains(user)) {
				list.add(group.copy());
			}
		}
		return list;
	}

	private static void add(EMGroup group, String user) {
		if (!group.members.contains(user)) {
			group.members.add(user);
			EMGroup copy = group.copy();
			push(user, c -> EMGroupManager.getInstance().joined(copy));
		}
	}

	private static void remove(EMGroup group, String user, boolean tell) {
		if (group.members.remove(user)) {
			String id = group.getGroupId(), name = group.getGroupName();
			boolean destroyed = !groups.containsKey(id);
			push(user, c -> {
				EMGroupManager.getInstance().left(id);
				if (tell) {
					EMGroupManager.getInstance().dispatch(l -> {
						if (destroyed) {
							l.onGroupDestroy(id, name);
						} else {
							l.onUserRemoved(id, name);
						}
					});
				}
			});
		}
	}

	private static EMGroup group(String groupId) throws EaseMobException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new EaseMobException("no such group: " + groupId);
		}
		return group;
	}

	// delivery

	/** Hands a copy of the message to each receiver; false when there is none to send to. */
	static synchronized boolean route(EMMessage message) {
		String from = message.getFrom();
		List<String> receivers = new ArrayList<String>();
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			EMGroup group = groups.get(message.getTo());
			if (group == null || !group.members.contains(from)) {
				return false;
			}
			receivers.addAll(group.members);
			receivers.remove(from);
		} else if (message.getTo() != null && accounts.containsKey(message.getTo())) {
			receivers.add(message.getTo());
		} else {
			return false;
		}
		byte[] data = EMChatDB.bytes(message);
		for (String to : receivers) {
			if (map(blacklists, to).containsKey(from) || Boolean.TRUE.equals(map(blacklists, from).get(to))) {
				continue;
			}
			EMMessage copy = EMChatDB.object(data);
			copy.direct = EMMessage.Direct.RECEIVE;
			copy.status = EMMessage.Status.SUCCESS;
			copy.isAcked = false;
			copy.isDelivered = false;
			copy.unread = true;
			push(to, c -> c.messageReceived(copy));
		}
		return true;
	}

	/** Pushes to the connected client, else queues for the user's next login. */
	static synchronized void push(String user, Push push) {
		if (client != null && user.equals(clientUser)) {
			client.deliver(push);
		} else {
			if (!queues.containsKey(user)) {
				queues.put(user, new ArrayList<Push>());
			}
			queues.get(user).add(push);
		}
	}

	/** The client logs in as user: returns what waited for him. */
	static synchronized List<Push> online(EMChatManager c, String user) {
		client = c;
		clientUser = user;
		List<Push> waiting = queues.remove(user);
		return waiting != null ? waiting : new ArrayList<Push>();
	}

	static synchronized void offline(EMChatManager c) {
		if (client == c) {
			client = null;
			clientUser = null;
		}
	}

	/**
	 * Stored files go to one temporary directory of this JVM, made on first use. The real service
	 * keeps uploaded files on its own servers.
	 */
	static synchronized File storage() {
		if (storage == null) {
			try {
				storage = Files.createTempDirectory("emchat-files").toFile();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return storage;
	}

	private static <V> Map<String, V> map(Map<String, Map<String, V>> all, String user) {
		if (!all.containsKey(user)) {
			all.put(user, new LinkedHashMap<String, V>());
		}
		return all.get(user);
	}

	private static Set<String> set(Map<String, Set<String>> all, String user) {
		if (!all.containsKey(user)) {
			all.put(user, new LinkedHashSet<String>());
		}
		return all.get(user);
	}
}
