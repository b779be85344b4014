package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK and its server (com.easemob): the chat client of this app process.
 * Login, sending and the other calls talk to EMChatServer on the caller's thread and call their
 * EMCallBack before they return. What the server pushes (messages, acks, contact, group and
 * connection events) runs on the main thread; what waited while the user was offline is handed
 * on once the app calls EMChat.setAppInited.
 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private Context context;
	private EMChatDB db;
	private String user;
	private String token;
	private boolean connected;
	private boolean appInited;
	private final EMChatOptions options = new EMChatOptions();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final List<EMChatServer.Push> waiting = new ArrayList<EMChatServer.Push>();
	private List<EMMessage> offline;
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** A fresh start of the app process (EMChat.init): logs in again as the last user. */
	void init(Context context) {
		if (user != null) {
			stop();
		}
		appInited = false;
		if (this.context != context.getApplicationContext()) {
			context.getApplicationContext().registerReceiver(new NetworkWatch(),
					new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		}
		this.context = context.getApplicationContext();
		String last = prefs().getString("user", null);
		if (last != null && EMChatServer.checkPassword(last, prefs().getString("pwd", null))) {
			start(last);
		}
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || !EMChatServer.checkPassword(username, password)) {
			callback.onError(-1005, "invalid username or password");
			return;
		}
		if (!username.equals(user)) {
			if (user != null) {
				stop();
			}
			prefs().edit().putString("user", username).putString("pwd", password).commit();
			start(username);
		} else if (!connected) {
			connect();
		}
		callback.onSuccess();
	}

	public void logout(EMCallBack callback) {
		if (user != null) {
			stop();
		}
		appInited = false;
		prefs().edit().clear().commit();
		callback.onSuccess();
	}

	private void start(String username) {
		user = username;
		token = UUID.randomUUID().toString();
		db = new EMChatDB(context, username);
		connect();
	}

	private void connect() {
		List<EMChatServer.Push> backlog = EMChatServer.online(this, user);
		connected = true;
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		waiting.addAll(backlog);
		if (appInited) {
			runOnMain(this::flush);
		}
	}

	private void stop() {
		EMChatServer.offline(this);
		connected = false;
		user = null;
		token = null;
		conversations.clear();
		waiting.clear();
		EMGroupManager.getInstance().clear();
		EMContactManager.getInstance().clear();
		db.close();
		db = null;
	}

	/** The app is ready for events: what waited is handed on. */
	void appInited() {
		appInited = true;
		runOnMain(this::flush);
	}

	/** A push from the server; it waits behind the backlog that waits for the app. */
	void deliver(EMChatServer.Push push) {
		String to = user;
		runOnMain(() -> {
			if (to == null || !to.equals(user)) {
				return;
			}
			if (appInited || waiting.isEmpty()) {
				push.to(this);
			} else {
				waiting.add(push);
			}
		});
	}

	private void flush() {
		List<EMChatServer.Push> batch = new ArrayList<EMChatServer.Push>(waiting);
		waiting.clear();
		offline = new ArrayList<EMMessage>();
		for (EMChatServer.Push push : batch) {
			push.to(this);
		}
		List<EMMessage> messages = offline;
		offline = null;
		if (!messages.isEmpty()) {
			fire(EMNotifierEvent.Event.EventOfflineMessage, messages);
		}
	}

	void messageReceived(EMMessage message) {
		if (message.getType() == EMMessage.Type.CMD) {
			fire(EMNotifierEvent.Event.EventNewCMDMessage, message);
			Intent intent = new Intent(getCmdMessageBroadcastAction());
			intent.putExtra("msgid", message.getMsgId());
			intent.putExtra("message", (android.os.Parcelable) message);
			broadcast(intent);
			return;
		}
		if (message.getBody() instanceof FileMessageBody) {
			try {
				((FileMessageBody) message.getBody()).download(new File(PathUtil.getInstance().getImagePath()
						.getParentFile(), message.getType().name().toLowerCase(Locale.US)));
			} catch (Exception e) {
				EMLog.e("EMChatManager", "file of message " + message.getMsgId() + " not received: " + e);
				message.status = EMMessage.Status.FAIL;
			}
		}
		conversation(message.conversationId(), message.getChatType() == EMMessage.ChatType.GroupChat)
				.addMessage(message);
		if (message.getChatType() == EMMessage.ChatType.Chat && options.requireDeliveryAck) {
			EMChatServer.ack(user, message.getFrom(), message.getMsgId(), false);
		}
		if (offline != null) {
			offline.add(message);
		} else {
			fire(EMNotifierEvent.Event.EventNewMessage, message);
		}
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		broadcast(intent);
	}

	void ackReceived(String from, String msgId, boolean read) {
		EMMessage message = getMessage(msgId);
		if (message == null) {
			return;
		}
		if (read) {
			message.isAcked = true;
		} else {
			message.isDelivered = true;
		}
		db.updateMessage(message);
		fire(read ? EMNotifierEvent.Event.EventReadAck : EMNotifierEvent.Event.EventDeliveryAck, message);
		Intent intent = new Intent(read ? getAckMessageBroadcastAction() : getDeliveryAckMessageBroadcastAction());
		intent.putExtra("msgid", msgId);
		intent.putExtra("from", from);
		broadcast(intent);
	}

	void connectionLost(int error) {
		connected = false;
		runOnMain(() -> {
			for (EMConnectionListener listener : connectionListeners) {
				listener.onDisconnected(error);
			}
		});
	}

	/** The device's network: the connection drops when it goes, and is made again when it comes back. */
	private class NetworkWatch extends android.content.BroadcastReceiver {
		private boolean lost;

		@Override
		public void onReceive(Context c, Intent intent) {
			boolean network = com.easemob.util.NetUtils.hasNetwork(c);
			if (!network && connected) {
				lost = true;
				EMChatServer.offline(EMChatManager.this);
				connectionLost(-1001);
			} else if (network && lost) {
				lost = false;
				if (user != null && !connected) {
					connect();
				}
			}
		}
	}

	/** Sends through the server; the message ends SUCCESS or FAIL (stored, if it is). */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		String error = null;
		if (!connected) {
			error = "not connected to the chat server";
		} else {
			message.setFrom(user);
			try {
				if (message.getBody() instanceof FileMessageBody) {
					((FileMessageBody) message.getBody()).upload();
					callback.onProgress(100, null);
				}
				if (!EMChatServer.route(message)) {
					error = "no such receiver: " + message.getTo();
				}
			} catch (Exception e) {
				error = "file not sent: " + e.getMessage();
			}
		}
		message.status = error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
		if (db != null) {
			db.updateMessage(message);
		}
		if (error == null) {
			callback.onSuccess();
		} else {
			callback.onError(connected ? -1002 : -1001, error);
		}
	}

	/** Tells the sender that the message was read (if the options ask for read acks). */
	public void ackMessageRead(String to, String msgId) throws EaseMobException {
		if (!options.requireAck) {
			return;
		}
		EMChatServer.ack(me(), to, msgId, true);
		EMMessage message = getMessage(msgId);
		if (message != null) {
			message.isAcked = true;
			db.updateMessage(message);
		}
	}

	/** Marks a received voice message as heard, and stores that. */
	public void setMessageListened(EMMessage message) {
		message.isListened = true;
		db().updateMessage(message);
	}

	public EMConversation getConversation(String username) {
		return conversation(username, EMGroupManager.getInstance().getGroup(username) != null);
	}

	synchronized EMConversation conversation(String id, boolean group) {
		EMConversation conversation = conversations.get(id);
		if (conversation == null) {
			List<EMConversation> stored = db().loadConversations(id);
			conversation = stored.isEmpty() ? new EMConversation(id, group, 0, null) : stored.get(0);
			conversation.loadMoreMsgFromDB(null, options.numberOfMessagesLoaded);
			conversations.put(id, conversation);
		}
		return conversation;
	}

	/** Brings every stored conversation into memory, with its latest messages. */
	public synchronized void loadAllConversations() {
		for (EMConversation conversation : db().loadConversations(null)) {
			if (!conversations.containsKey(conversation.getUserName())) {
				conversation.loadMoreMsgFromDB(null, options.numberOfMessagesLoaded);
				conversations.put(conversation.getUserName(), conversation);
			}
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : new ArrayList<EMConversation>(conversations.values())) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/** The message from any conversation, in memory or stored. */
	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : new ArrayList<EMConversation>(conversations.values())) {
			EMMessage message = conversation.find(msgId);
			if (message != null) {
				return message;
			}
		}
		return db().loadMessage(msgId, null);
	}

	/** Stores a message into its conversation without sending it. */
	public void saveMessage(EMMessage message) {
		conversation(message.conversationId(), message.getChatType() == EMMessage.ChatType.GroupChat)
				.addMessage(message);
	}

	/** Drops the conversation's messages; the conversation stays. */
	public boolean clearConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation != null) {
			conversation.clear();
		} else {
			db().deleteMessages(username);
		}
		return true;
	}

	public boolean deleteConversation(String username, boolean deleteMessages) {
		conversations.remove(username);
		db().deleteConversation(username);
		if (deleteMessages) {
			db().deleteMessages(username);
		}
		return true;
	}

	public void acceptInvitation(String username) throws EaseMobException {
		EMChatServer.acceptInvitation(me(), username);
	}

	public void refuseInvitation(String username) throws EaseMobException {
		EMChatServer.refuseInvitation(me(), username);
	}

	/** Asks the group's owner to let the user in; the reason goes with it. */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		EMChatServer.applyJoinToGroup(groupId, me(), reason);
	}

	public List<EMGroup> getAllGroups() {
		return EMGroupManager.getInstance().all();
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		EMGroupManager.getInstance().addGroupChangeListener(listener);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void registerEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.put(listener, null);
		}
	}

	/** The listener gets only these events. */
	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (eventListeners) {
			eventListeners.put(listener, Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	private void fire(EMNotifierEvent.Event event, Object data) {
		Map<EMEventListener, List<EMNotifierEvent.Event>> listeners;
		synchronized (eventListeners) {
			listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>(eventListeners);
		}
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
			if (entry.getValue() == null || entry.getValue().contains(event)) {
				entry.getKey().onEvent(new EMNotifierEvent(event, data));
			}
		}
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	/** The token of this login (files of the chat service are fetched with it). */
	public String getAccessToken() {
		return token;
	}

	/** The nick shown in the user's push notifications; false when not connected. */
	public boolean updateCurrentUserNick(String nick) {
		// The nick is neither sent nor kept in this stub, which only reports whether it is
		// connected and the nick is non-null; the SDK's call updates the nick on the chat server.
		return connected && nick != null;
	}

	/** An activity of the app came to the front: a ringing new-message sound stops. */
	public void activityResumed() {
		if (context != null) {
			EMNotifier.getInstance(context).stopSound();
		}
	}

	public String getNewMessageBroadcastAction() {
		return action("newmsg");
	}

	public String getAckMessageBroadcastAction() {
		return action("ackmsg");
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return action("deliverymsg");
	}

	/** Its intents carry the message id ("msgid") and the EMMessage ("message"). */
	public String getCmdMessageBroadcastAction() {
		return action("cmdmsg");
	}

	public String getIncomingCallBroadcastAction() {
		return action("incomingcall");
	}

	private String action(String kind) {
		return "easemob." + kind + "." + context.getPackageName();
	}

	/**
	 * An ordered broadcast within the app, so receivers may abort it. They are sent one a main
	 * loop turn, so one reaches each receiver before the next does.
	 */
	private void broadcast(Intent intent) {
		intent.setPackage(context.getPackageName());
		synchronized (broadcasts) {
			broadcasts.add(intent);
			if (broadcasts.size() > 1) {
				return;
			}
		}
		new Handler(Looper.getMainLooper()).post(this::sendBroadcasts);
	}

	private void sendBroadcasts() {
		Intent intent;
		synchronized (broadcasts) {
			intent = broadcasts.get(0);
		}
		context.sendOrderedBroadcast(intent, null);
		synchronized (broadcasts) {
			broadcasts.remove(0);
			if (broadcasts.isEmpty()) {
				return;
			}
		}
		new Handler(Looper.getMainLooper()).post(this::sendBroadcasts);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("easemob_chat", Context.MODE_PRIVATE);
	}

	private static void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	String getCurrentUser() {
		return user;
	}

	/** The connected user, for calls that need the server. */
	String me() throws EaseMobException {
		if (!connected) {
			throw new EaseMobException("not connected to the chat server");
		}
		return user;
	}

	EMChatDB db() {
		EMChatDB current = db;
		if (current == null) {
			throw new IllegalStateException("not logged in to the chat server");
		}
		return current;
	}
}
