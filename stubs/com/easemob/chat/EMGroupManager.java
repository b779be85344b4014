package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in for the chat SDK and its server (com.easemob): the logged-in user's groups, as stored
 * locally and as EMChatServer keeps them. Events that come before the app adds a listener wait
 * for one.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();
	private final List<Consumer<EMGroupChangeListener>> waiting = new ArrayList<Consumer<EMGroupChangeListener>>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** The groups from the local store. */
	public synchronized void loadAllGroups() {
		groups.clear();
		for (EMGroup group : EMChatManager.getInstance().db().loadGroups()) {
			groups.put(group.getGroupId(), group);
		}
	}

	/** The user's groups as the server has them; they replace the stored ones. */
	public List<EMGroup> getGroupsFromServer() throws EaseMobException {
		List<EMGroup> list = EMChatServer.groupsOf(EMChatManager.getInstance().me());
		synchronized (this) {
			groups.clear();
			EMChatManager.getInstance().db().deleteGroup(null);
			for (EMGroup group : list) {
				joined(group);
			}
		}
		return list;
	}

	public synchronized EMGroup getGroup(String groupId) {
		return groups.get(groupId);
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		listeners.add(listener);
		List<Consumer<EMGroupChangeListener>> events;
		synchronized (this) {
			events = new ArrayList<Consumer<EMGroupChangeListener>>(waiting);
			waiting.clear();
		}
		for (Consumer<EMGroupChangeListener> event : events) {
			event.accept(listener);
		}
	}

	public void removeGroupChangeListener(EMGroupChangeListener listener) {
		listeners.remove(listener);
	}

	synchronized List<EMGroup> all() {
		return new ArrayList<EMGroup>(groups.values());
	}

	synchronized void joined(EMGroup group) {
		groups.put(group.getGroupId(), group);
		EMChatManager.getInstance().db().saveGroup(group);
	}

	synchronized void left(String groupId) {
		groups.remove(groupId);
		EMChatManager.getInstance().db().deleteGroup(groupId);
	}

	void dispatch(Consumer<EMGroupChangeListener> event) {
		synchronized (this) {
			if (listeners.isEmpty()) {
				waiting.add(event);
				return;
			}
		}
		for (EMGroupChangeListener listener : listeners) {
			event.accept(listener);
		}
	}

	synchronized void clear() {
		groups.clear();
		waiting.clear();
	}
}
