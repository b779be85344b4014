/*
 * Lists the phone's contacts for inviting as friends, marking which numbers appear in a server
 * user list and which were already invited this month. onCreate registers two SMS status
 * receivers, builds the adapter and starts an asynchronous contacts query through setupSearch.
 * handleContactStatus reads a JSON list of users, flags the matching entries in contactsByPhone,
 * then starts AddFriendTask for the invite history and shows the wait dialog. handleContactTimes
 * reads a JSON list of invite times, flags entries invited in the current month, rebuilds and
 * sorts contacts, and closes that dialog. Invitations go out through sendInvite as a
 * FriendQueryTask.
 */
package com.draberex.runninghome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.draberex.runninghome.auth.Article;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.QuickAlphabeticBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactFriendActivity extends Activity {
	ListView contactListView;
	QuickAlphabeticBar alphabeticBar;
	/**
	 * The list the first adapter shows; handleContactTimes refills it from contactsByPhone, and
	 * the SMS receiver indexes it by selectedPosition.
	 */
	List<Article> contacts = new ArrayList<Article>();
	private List<Article> filteredContacts = new ArrayList<Article>();
	/**
	 * Keyed by phone string; both handlers look up server entries by their "tel" value, so only
	 * tels that match a key exactly are updated.
	 */
	Map<String, Article> contactsByPhone = new HashMap<String, Article>();
	Map<Integer, Article> contactsById = null;
	EditText searchInput;
	ContactListAdapter contactAdapter;

	private AsyncQueryHandler queryHandler;
	private String encodedUid;
	private UserSession userSession;
	private Dialog progressDialog;
	private FriendQueryTask inviteTask;
	private AddFriendTask friendsLoadTask;

	/**
	 * Compared by both handlers: 1002 and 1003 show a message, 1001 parses the body, and any other
	 * value, including the initial 1000, makes them do nothing.
	 */
	int requestState = 1000;
	private String userId = "";
	
	/**
	 * Reused across sendInvite calls; each call overwrites its "tels" and "uid" entries before the
	 * task runs.
	 */
	Map<String,String> inviteParams = new HashMap<String, String>();

	/**
	 * Expects body as a JSON array of objects with "tel" and "userNumber"; a missing key throws
	 * JSONException, which is printed and ends the loop before AddFriendTask is started.
	 */
	final void handleContactStatus(String msg, String body) {
		if (requestState == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (requestState == 1003) {
			// For 1003 the server message is shown, falling back to the timeout text when it is
			// empty.
			if (StringUtils.isEmpty(msg)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, msg);
			}
		} else if (requestState == 1001) {
			try {
				JSONArray usersArray = new JSONArray(body);
				for (int i = 0; i < usersArray.length(); i++) {
					JSONObject user = usersArray.getJSONObject(i);
					// Server entries whose tel is not a contact key are skipped.
					if (contactsByPhone.containsKey(user.getString("tel"))) {
						contactsByPhone.get(user.getString("tel")).setLoaded(true);
						contactsByPhone.get(user.getString("tel")).setText(
								user.getString("userNumber"));
						//判断该好友是否已经添加
						String userNumber = EncryptUtils.encrypt(user.getString("userNumber"), "running", "md5");
						// The hashed userNumber is the key checked in RunApplication's users map;
						// a hit marks the contact favorite, a miss clears the flag.
						if (RunApplication.getInstance().getUsers().containsKey(userNumber)) {
							contactsByPhone.get(user.getString("tel"))
									.setFavorite(true);
							contactsByPhone.get(user.getString("tel")).setLoaded(true);
						} else {
							contactsByPhone.get(user.getString("tel"))
									.setFavorite(false);
						}
					}
				}
				// The history request starts only after every entry is processed; the wait dialog
				// shown here is the one handleContactTimes dismisses in its finally block.
				friendsLoadTask = new AddFriendTask(AddContactFriendActivity.this);
				encodedUid = ServerApi.buildInvitedHistoryUrl(userId);
				friendsLoadTask.execute(encodedUid);
				DialogUtils.showWaitDialog(progressDialog);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects a JSON array of objects with "tel" and "time", the time in dateFormat's yyyy-MM-dd
	 * HH:mm:ss pattern.
	 */
	final void handleContactTimes(String msg, String body) {
		if (requestState == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(msg)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, msg);
			}
		} else if (requestState == 1001) {
			try {
				JSONArray usersArray = new JSONArray(body);
				for (int i = 0; i < usersArray.length(); i++) {
					JSONObject user = usersArray.getJSONObject(i);
					if (contactsByPhone.containsKey(user.getString("tel"))) {
						/*
						 * 本月已发送过邀请短信时不再显示邀请按钮
						 */

						Calendar nowCalendar = Calendar.getInstance();
						Date now = new Date(System.currentTimeMillis());
						nowCalendar.setTime(now);

						Date lastTime = dateFormat
								.parse(user.getString("time"));

						Calendar lastCalendar = Calendar.getInstance();
						lastCalendar.setTime(lastTime);

						// Year and month must both match now: a time in this month of this year
						// selects the contact, while the same month of an earlier year, or any
						// other month, clears it.
						if (nowCalendar.get(Calendar.YEAR) == lastCalendar
								.get(Calendar.YEAR)) {
							if (nowCalendar.get(Calendar.MONTH) == lastCalendar
									.get(Calendar.MONTH)) {
								contactsByPhone.get(user.getString("tel"))
										.setSelected(true);
							} else {
								contactsByPhone.get(user.getString("tel"))
										.setSelected(false);
							}
						} else {
							contactsByPhone.get(user.getString("tel")).setSelected(false);
						}
					}
				}
				// contacts is rebuilt from every contactsByPhone value, not only those the server
				// returned, then sorted by ContactNameComparator before the adapter is told to
				// refresh.
				Iterator<String> iterator = contactsByPhone.keySet().iterator();
				contacts.clear();
				while (iterator.hasNext()) {
					contacts.add(contactsByPhone.get(iterator.next()));
				}
				Collections.sort(contacts, new ContactNameComparator(
						AddContactFriendActivity.this));
				// If filterContacts has run, contactAdapter is the adapter over filteredContacts,
				// since that method replaces this field.
				contactAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} finally {
				if (progressDialog != null && progressDialog.isShowing()) {
					DialogUtils.dismissDialog(progressDialog);
				}
			}
		}
	}

	/**
	 * Both receivers register for these action strings, and onReceive compares the incoming action
	 * against them to pick a branch.
	 */
	static String smsSendAction = "SMS_SEND_ACTIOIN";
	static String smsDeliveredAction = "SMS_DELIVERED_ACTION";

	private AddContactFriendActivity.mServiceReceiver sendReceiver;// 广播接收者

	private AddContactFriendActivity.mServiceReceiver deliveredReceiver;
	public static AddContactFriendActivity instance = null;

	/**
	 * Returns "" for numbers that cannot be a mobile number: fewer than 11 characters after
	 * removing backslashes and commas, or not starting with 1 after cleanup. Example: "+86
	 * 138-1234-5678" loses its spaces, then its first three characters, then its dashes, giving
	 * "13812345678".
	 */
	final String normalizePhone(String phone) {
		String str;
		if (!StringUtils.isEmpty(phone)) {
			phone = phone.replaceAll("\\\\", "");
			phone = phone.replaceAll(",", "");
			// Length is checked before spaces are removed, so spaces count toward the 11.
			if(phone.length()<11){
				phone = "";
			} else {
				phone = phone.replace(" ", "");
				if (phone.startsWith("+")) {
					// +86
					phone = phone.substring(3, phone.length());
				}
				// The three cleanups are exclusive: dash removal wins, then the 12593 prefix
				// strip, and only otherwise stripSymbols.
				if (phone.contains("-")) {
					phone = phone.replace("-", "");
				} else if (phone.startsWith("12593")) {
					phone = phone.substring(5, phone.length());
				} else {
					phone = stripSymbols(phone);
				}
				if (!phone.startsWith("1")) {
					phone = "";
				}
			}
		}
		str = phone;
		Log.i("str", str);
		return str;
	}

	ItemViewHolder inviteView;

	@SuppressLint("NewApi")
	private void setupSearch() {
		// Queries every phone-number row with no selection, sorted by SORT_KEY_PRIMARY with
		// localized collation; results arrive asynchronously in the handler created in onCreate,
		// which must exist before this runs.
		Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] PROJECTION = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, };

		String SELECTION = null;
		String[] selectionArgs = null;

		String SORT_KEY = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
		queryHandler.startQuery(0, null, CONTENT_URI, PROJECTION, SELECTION,
				selectionArgs, SORT_KEY + " COLLATE LOCALIZED asc");

		searchInput = (EditText) findViewById(R.id.search_edittext);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput
				.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * Removes every ASCII and full-width punctuation mark in the class; digits, letters and the
	 * ASCII '-' survive.
	 */
	private String stripSymbols(String phone) {
		Pattern p = Pattern
				.compile("[`~!@#$%^&*()+=|{},':;'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher m = p.matcher(phone);
		if (m.find()) {
			phone = m.replaceAll("");
		}
		return phone;
	}

	/**
	 * Keeps contacts whose getImageUrl or getAuthor contains filter as a substring; an empty
	 * filter matches all of them. Each call builds a new adapter over filteredContacts and sets it
	 * as both contactAdapter and the list's adapter.
	 */
	protected void filterContacts(String filter) {
		filteredContacts.clear();
		for (Article contact : contacts) {
			if (contact.getImageUrl().contains(filter)
					|| contact.getAuthor().contains(filter)) {
				filteredContacts.add(contact);
			}
		}
		contactAdapter = new ContactListAdapter(AddContactFriendActivity.this,
				this, filteredContacts, alphabeticBar);
		contactListView.setAdapter(contactAdapter);
	}

	/**
	 * Joins each contact's getAuthor value with commas in the map's iteration order, so two
	 * entries give "a,b"; an empty map sends an empty string.
	 */
	public void inviteContacts(Map<String, Article> contacts) {
		String tels = "";
		Set<String> keys = contacts.keySet();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			String key = (String) it.next();
			Article contact = contacts.get(key);
			if (tels.length()==0) {
				tels = "" + contact.getAuthor();
			}else{
				tels +=","+ contact.getAuthor();
			}
		}
		sendInvite(tels);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact_friend);
		instance = this;
		progressDialog = new Dialog(this, R.style.Theme_dialog);
		contactListView = (ListView) findViewById(R.id.phone_contact_list);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);

		userSession = new UserSession(AddContactFriendActivity.this);
		inviteView = new ItemViewHolder(AddContactFriendActivity.this);

		// The session's "id" entry must be present, since toString is called on it directly.
		userId = userSession.getUserInfo().get("id").toString();

		// The same receiver class is registered twice, once for each SMS action.
		IntentFilter filter = new IntentFilter(smsSendAction);
		sendReceiver = new AddContactFriendActivity.mServiceReceiver(this);
		registerReceiver(sendReceiver, filter);// 注册广播接收者

		IntentFilter deliverFilter = new IntentFilter(smsDeliveredAction);
		deliveredReceiver = new AddContactFriendActivity.mServiceReceiver(this);
		registerReceiver(deliveredReceiver, deliverFilter);

		contactAdapter = new ContactListAdapter(AddContactFriendActivity.this,
				this, contacts, alphabeticBar);
		// queryHandler is created before setupSearch because setupSearch starts the contacts query
		// through it.
		queryHandler = new ContactQueryHandler(this, getContentResolver());
		setupSearch();

		findViewById(R.id.left_title_text).setOnClickListener(
				new FinishOnClickListener(this));
	}

	int selectedPosition = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Checks network first, then login; only with both does it store tel and uid in inviteParams
	 * and run FriendQueryTask, otherwise it shows a message.
	 */
	public void sendInvite(String tel) {
		if (ServerApi.isNetworkAvailable(AddContactFriendActivity.this)) {

			if (StringUtils.isEmpty(userId)) {
				DialogUtils.showMessageDialog(AddContactFriendActivity.this,
						"请先登录！");
			} else {

				inviteParams.put("tels", tel);
				inviteParams.put("uid", userId);
				inviteTask = new FriendQueryTask(AddContactFriendActivity.this);
				inviteTask.execute(inviteParams);
			}
		} else {
			DialogUtils.showMessageDialog(AddContactFriendActivity.this,
					"请检查您的网络！");
		}
	}

	/**
	 * 短信发送状态广播接受者
	 */
	public static class mServiceReceiver extends BroadcastReceiver {
		/**
		 * The activity whose inviteView, contacts and selectedPosition a send result updates.
		 */
		final AddContactFriendActivity activity;

		public mServiceReceiver(AddContactFriendActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// On a successful send, inviteView hides its second button, shows its third, and the
			// contact at selectedPosition is marked selected; a generic failure only shows a
			// toast, and other result codes do nothing.
			if (intent.getAction().equals(AddContactFriendActivity.smsSendAction)) {
				try {
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(activity, "发送邀请成功！",
								Toast.LENGTH_SHORT).show();
						activity.inviteView.secondButton.setVisibility(View.GONE);
						activity.inviteView.thirdButton.setVisibility(View.VISIBLE);
						activity.contacts.get(activity.selectedPosition).setSelected(true);
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						// 发送失败
						System.out.println("发送失败!");
						Toast.makeText(activity, "发送失败!",
								Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
				} catch (Exception e) {

				}

			} else if (intent.getAction().equals(AddContactFriendActivity.smsDeliveredAction)) {
				try {
					switch (getResultCode()) {
					default:
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
				}

			}
		}

	}
}
