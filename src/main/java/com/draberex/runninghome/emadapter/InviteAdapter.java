/*
 * Binds each stored InviteMessage through an InviteViewHolder, wiring new accept and refuse
 * listeners on every bind. Accepting and refusing show a progress dialog and run their Runnables
 * on a new thread. Group applications continue through sendInviteRequest, whose task leads to
 * showResult, which stores the AGREED status through InviteMessageDao and redraws.
 */
package com.draberex.runninghome.emadapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.emdomain.InviteMessage.InviteMesageStatus;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;

import java.util.List;

/**
 * The "申请与通知" rows: who asks (friend request, or to join a group) with the reason; 同意/拒绝
 * while open, the result once handled. The accept button shows the result.
 */
public class InviteAdapter extends ArrayAdapter<InviteMessage> {
	Context context;
	InviteMessageDao inviteDao;
	/**
	 * showResult treats only 1001 as success; any other value, including the starting 1000, shows
	 * an error toast.
	 */
	int resultCode = 1000;
	private final BitmapUtils bitmapUtils;

	public InviteAdapter(Context context, List<InviteMessage> messages) {
		super(context, R.layout.row_invite_msg, messages);
		this.context = context;
		inviteDao = new InviteMessageDao(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteViewHolder holder;
		// The holder is stored in the row's tag so a recycled row skips the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_invite_msg, null);
			holder = new InviteViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.reasonView = (TextView) convertView.findViewById(R.id.message);
			holder.acceptButton = (Button) convertView.findViewById(R.id.btn_accept);
			holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.ll_refuse);
			holder.refuseButton = (Button) convertView.findViewById(R.id.btn_refuse);
			convertView.setTag(holder);
		} else {
			holder = (InviteViewHolder) convertView.getTag();
		}
		InviteMessage message = getItem(position);
		holder.nameView.setText(StringUtils.displayName(message.getUserNumber(), message.getNickname()));
		String reason = StringUtils.isEmpty(message.getReason()) ? "请求加你为好友" : message.getReason();
		// A non-null group id marks an application to join a group, and the group's name goes
		// before the reason.
		holder.reasonView.setText(message.getGroupId() == null ? reason : "申请加入群组" + message.getGroupName() + ": " + reason);
		String url = message.getAvatarUrl();
		// Same url rule as elsewhere: empty shows the default avatar, a url containing httpScheme
		// is used as is, any other is prefixed with uploadBaseUrl.
		if (StringUtils.isEmpty(url))
			holder.avatar.setImageResource(R.drawable.default_avatar);
		else
			bitmapUtils.display(holder.avatar, url.contains(ServerApi.httpScheme) ? url : ServerApi.uploadBaseUrl + url);
		InviteMesageStatus status = message.getStatus();
		// Only BEINVITEED and BEAPPLYED still await an answer. Otherwise the refuse area is hidden
		// and the disabled accept button shows the outcome: AGREED, BEAGREED, and any other status
		// as refused.
		boolean open = status == InviteMesageStatus.BEINVITEED || status == InviteMesageStatus.BEAPPLYED;
		holder.statusLayout.setVisibility(open ? View.VISIBLE : View.GONE);
		holder.acceptButton.setEnabled(open);
		holder.acceptButton.setText(open ? "同意" : status == InviteMesageStatus.AGREED ? "已同意"
				: status == InviteMesageStatus.BEAGREED ? "已同意你的请求" : "已拒绝");
		// Listeners are rebuilt on each bind because a recycled row may now show another message.
		holder.acceptButton.setOnClickListener(new AcceptClickListener(this, holder, message));
		holder.refuseButton.setOnClickListener(new RefuseClickListener(this, holder, message));
		return convertView;
	}

	/**
	 * The dialog cannot be dismissed by touching outside it; the Runnable or task that receives it
	 * must close it.
	 */
	private ProgressDialog showProgress(String text) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	void acceptInvitation(Button button, LinearLayout layout, InviteMessage message) {
		// The accept work runs off the UI thread, with the dialog handed over so that the Runnable
		// can close it.
		new Thread(new AcceptInvitationRunnable(this, showProgress("正在同意..."), message, button, layout)).start();
	}

	void refuseInvitation(Button button, LinearLayout layout, InviteMessage message) {
		new Thread(new RefuseInvitationRunnable(this, showProgress("正在拒绝..."), message, layout, button)).start();
	}

	/** A group application: the server adds the applicant to the group. */
	void sendInviteRequest(String uid, String number, ProgressDialog dialog, Button button, InviteMessage message) {
		// The url is built from the message's run group id and the applicant's uid.
		new InviteRequestTask(this, dialog, button, message).execute(ServerApi.buildAddGroupMembersUrl(message.getRunGroupId(), uid));
	}

	void showResult(String msg, String data, ProgressDialog dialog, TextView statusView, InviteMessage message) {
		if (resultCode == 1001) {
			message.setStatus(InviteMesageStatus.AGREED);
			ContentValues values = new ContentValues();
			// The status is stored as its enum ordinal under "status", so reordering
			// InviteMesageStatus would change the meaning of rows already stored.
			values.put("status", message.getStatus().ordinal());
			inviteDao.updateMessage(message.getId(), values);
			notifyDataSetChanged();
		} else {
			// An empty server message is shown as the timeout text.
			Toast.makeText(context, StringUtils.isEmpty(msg) ? "服务器响应超时" : msg, Toast.LENGTH_LONG).show();
		}
	}
}
