/*
 * Adapter for the phone-contact friend list. Each row shows a contact's name and photo plus
 * exactly one action button chosen from the contact's flags. The constructor builds an
 * initial-to-first-position index for the QuickAlphabeticBar, so the index is useful only when the
 * list is already grouped by initial. Add buttons reach sendRequest, which starts
 * AddFriendRunnable on a new thread. Invite buttons reach invite, which starts a RequestTask, and
 * sendInviteResult acts on resultCode. context, session, dialog and handler are package-visible
 * because the helper listener, runnable and handler classes read them directly.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberex.runninghome.auth.Article;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.QuickAlphabeticBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Article> contacts;
	private RequestTask inviteTask;
	private String inviteUrl;
	/**
	 * Starts at 1000. sendInviteResult reacts only to 1001 (send SMS), 1002 and 1003 (dialogs), so
	 * while it is still 1000 a call does nothing.
	 */
	int resultCode = 1000;

	/**
	 * Maps an initial ("A" to "Z", or "#") to the first list position whose contact has it; this
	 * is the map handed to the alphabetic bar.
	 */
	private HashMap<String, Integer> alphaIndex;
	/**
	 * Holds the sorted distinct initials; the array sized by contact count is replaced once the
	 * index has been built.
	 */
	private String[] sections;
	Context context;
	UserSession session;
	Dialog dialog;
	final AddContactFriendActivity activity;

	public ContactListAdapter(AddContactFriendActivity activity,Context applicationContext, List contacts,
			QuickAlphabeticBar alpha) {
		this.activity = activity;
		context = applicationContext;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;

		alphaIndex = new HashMap<String, Integer>();
		sections = new String[contacts.size()];
		session = new UserSession(context);
		dialog = new Dialog(context,R.style.MyDialog);

		// first position of each initial letter
		for (int i = 0; i < contacts.size(); i++) {
			// The initial comes from getSource(), while the row displays getImageUrl(). Only the
			// first hit is stored, so sources [Anna, Bob, Alex] give A->0 and B->1, and Alex's
			// position is never indexed.
			String name = getAlpha(this.contacts.get(i).getSource());
			if (!alphaIndex.containsKey(name)) {
				alphaIndex.put(name, i);
			}
		}

		Set<String> sectionletters = alphaIndex.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionletters);
		// Plain String order puts "#" (code 35) ahead of every capital letter (65 and up).
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		alpha.setAlphaIndexer(alphaIndex);

	}

	/**
	 * Takes the first non-blank character and upper-cases it if it is an ASCII letter; anything
	 * else gives "#". Null or blank input also gives "#". Examples: " bob" -> "B", "9x" -> "#",
	 * "é" -> "#".
	 */
	private String getAlpha(String str) {
		String sortStr = "";
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortStr = (c + "").toUpperCase();
		} else {
			sortStr = "#";
		}
		return sortStr;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter;
	 * AddFriendRunnable posts to it from its worker thread.
	 */
	Handler handler = new AddRequestHandler(this);

	/**
	 * Hashes the contact's getText() value with EncryptUtils, using "running" and "md5", and gives
	 * the result to AddFriendRunnable on a new thread. The method returns at once, and the outcome
	 * arrives later through handler.
	 */
	void sendRequest(Article contact) {
		session.getUserInfo().get("id").toString();
		String friendUID = contact.getText();

		final String md5UID = EncryptUtils.encrypt(friendUID, "running", "md5");
		new Thread(new AddFriendRunnable(this,md5UID)).start();

	}

	/**
	 * Branches on resultCode. 1002 shows a timeout dialog. 1003 shows emobID as the message, or
	 * the timeout text when emobID is empty. 1001 texts phoneNumber an invite built from the
	 * user's usernumber and ServerApi.downloadShortUrl.
	 */
	final void sendInviteResult(String emobID, String content,
			String phoneNumber, final ItemViewHolder holder, final int position) {
		if (resultCode == 1002) {
			DialogUtils.showMessageDialog(context,"服务器响应超时");
		} else if (resultCode == 1003) {
			if (StringUtils.isEmpty(emobID)) {
				DialogUtils.showMessageDialog(context,"服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(context,emobID);
			}
		} else if (resultCode == 1001) {
			SmsManager smsManager = SmsManager.getDefault();
			String message = "我正在玩跑步之家，欢迎一起来玩!"
					+ "我的邀请码:" + session.getUserInfo().get("usernumber").toString()
					+ "下载链接：" + ServerApi.downloadShortUrl;
			Intent smsSendedReceiver = new Intent(
					AddContactFriendActivity.smsSendAction);
			Intent deliveredReceiver = new Intent(
					AddContactFriendActivity.smsDeliveredAction);
			// Both PendingIntents use request code 0 and flags 0 but different actions, so they
			// stay two distinct broadcasts.
			PendingIntent sendIntent = PendingIntent.getBroadcast(context, 0,
					smsSendedReceiver, 0);
			PendingIntent delivedIntent = PendingIntent.getBroadcast(context,
					0, deliveredReceiver, 0);
			// The row holder and position are stored on the activity before sendTextMessage, so
			// they are already set when either PendingIntent can fire.
			activity.inviteView = holder;
			activity.selectedPosition = position;
			smsManager.sendTextMessage(phoneNumber, null, message, sendIntent,
					delivedIntent);
		}
	}

	/**
	 * Checks the network first, then for a non-empty user id; each failed check shows a dialog and
	 * returns without a request. On success it starts a RequestTask for the contact's getAuthor()
	 * value, using the invite-history URL built from the user id and that value.
	 */
	protected void invite(Article contact, ItemViewHolder holder, int position) {
		final String UID = session.getUserInfo().get("id").toString();
		if (ServerApi.isNetworkAvailable(context)) {
			if (StringUtils.isEmpty(UID)) {
				DialogUtils.showMessageDialog(context,"请先登录！");
				return;
			} else {
				inviteTask = new RequestTask(this,contact.getAuthor(), holder,
						position);
				inviteUrl = ServerApi.buildUpdateInvitedHistoryUrl(UID,
						contact.getAuthor());
				inviteTask.execute(inviteUrl);
				System.out.println(inviteUrl);
			}
		} else {
			DialogUtils.showMessageDialog(context,"请检查您的网络！");
			return;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its views are cached in the tag; recycled rows reuse that
		// holder. For that reason every image, visibility and listener below is set again on each
		// call, so nothing carries over from another contact.
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_contact_artical_item,
					null);
			holder = new ItemViewHolder(activity);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_img);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.nick_name_text);
			holder.firstButton = (Button) convertView.findViewById(R.id.item_opt_btn);
			holder.secondButton = (Button) convertView.findViewById(R.id.item_opt_btn_not_loaded);
			holder.thirdButton = (Button) convertView.findViewById(R.id.item_opt_btn_month_limit);
			holder.fourthButton = (Button) convertView.findViewById(R.id.item_opt_btn_already_loaded);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		final Article contact = contacts.get(position);
		String name = contact.getImageUrl();
		holder.nameText.setText(name);
		// A zero getCreatedAt() selects the default avatar. Otherwise getCount() is used as the
		// contacts-provider id, and the photo is streamed from ContactsContract and decoded.
		if (0 == contact.getCreatedAt()) {
			holder.avatar.setImageResource(R.drawable.ic_defaultavatar);
		} else {
			long id = contact.getCount();
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, id);
			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(context.getContentResolver(),
							uri);
			Bitmap contactPhoto = BitmapFactory.decodeStream(input);

			holder.avatar.setImageBitmap(contactPhoto);
		}
		// Exactly one button shows per row. A favorite shows the fourth button. Otherwise a loaded
		// contact shows the first (add); an unloaded one shows the third (month limit) when
		// selected and the second (invite) when not.
		if (contact.isFavorite()) {
			holder.firstButton.setVisibility(View.GONE);
			holder.secondButton.setVisibility(View.GONE);
			holder.thirdButton.setVisibility(View.GONE);
			holder.fourthButton.setVisibility(View.VISIBLE);

		} else {
			if (contact.isLoaded()) {
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.secondButton.setVisibility(View.GONE);
				holder.thirdButton.setVisibility(View.GONE);
				holder.fourthButton.setVisibility(View.GONE);
			} else {
				holder.firstButton.setVisibility(View.GONE);
				holder.secondButton.setVisibility(contact.isSelected() ? View.GONE : View.VISIBLE);
				holder.thirdButton.setVisibility(contact.isSelected() ? View.VISIBLE : View.GONE);
				holder.fourthButton.setVisibility(View.GONE);
			}
		}

		// Listeners are replaced on every bind so that a recycled row acts on its current contact
		// and position; the fourth button gets none.
		holder.firstButton.setOnClickListener(new AddContactClickListener(this,contact));
		holder.secondButton.setOnClickListener(new InviteButtonClickListener(this,contact, holder, position));
		holder.thirdButton.setOnClickListener(new MonthLimitClickListener(this));
		return convertView;
	}

}
