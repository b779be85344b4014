/*
 * Supplies the rows of a chat conversation list. Messages are read by position from the
 * conversation looked up in the constructor, and each gets a view type from its type, its
 * direction and its "istrack" attribute. A new row is inflated once, and its child views are
 * cached in a MessageViewHolder stored as the view's tag. getView then hands each row to a bind
 * method for its message type, which fills the sender label, avatar and body; for sent messages it
 * also sets the progress and failure indicators and may start a send or a 500 ms progress timer.
 * The fields chatType, lastMessage and talkerName are reset at the top of every getView and read
 * by the bind methods, so those methods depend on getView running first. The listener, callback
 * and task objects are built with a reference to this adapter.
 */
package com.draberex.runninghome.emadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.R;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.ImageCache;
import com.draberex.runninghome.emutils.ImageKeys;
import com.draberex.runninghome.emutils.SmileUtils;
import com.draberex.runninghome.task.ImageFetchTask;
import com.draberex.runninghome.task.ThumbnailLoadTask;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示具体消息的adapter
 *
 */
public class MessageAdapter extends BaseAdapter {

	// 是否为组聊天
	private com.easemob.chat.EMMessage.ChatType chatType;
	/**
	 * Users known to the application, keyed by id. Every bind method that draws a received avatar
	 * looks up chatterId here; when it is present, that user's avatar URL replaces the one carried
	 * in the message body.
	 */
	Map<String, EMUser> userMap = RunApplication
			.getInstance().getUsers();
	/**
	 * Read by handleStateInfo and handleJoinStateInfo. Only 1001, 1002 and 1003 lead to any
	 * output, so while it holds its starting value of 1000 neither method shows anything.
	 */
	int errorCode = 1000;
	EMConversation conversation;
	private BitmapUtils bitmapLoader;
	/**
	 * Both fields are set at the start of every getView, to the conversation's newest message and
	 * that message's sender. bindText and bindTrackText compare the sender of each received group
	 * message against talkerName.
	 */
	private EMMessage lastMessage;
	private String talkerName;
	ActivitySubmitTask sendState;
	String chatKey;
	private String myName;

	// 进度更新用timer
	Map<String, Timer> progressTimers = new Hashtable<String, Timer>();

	public OnItemChangeListener listener;

	EMMessage[] pendingMessages = null;
	Context context;

	Dialog loadingDialog;

	/**
	 * The peer username passed to the constructor. It selects the conversation and is also the key
	 * for the userMap avatar lookup on every received row, group chats included.
	 */
	private String chatterId;
	private LayoutInflater inflater;
	Activity activity;
	/**
	 * Session data for the logged-in user. Sent rows read "headurl" and "gender" from its map for
	 * the avatar, and bindText reads "id" for activity invitations.
	 */
	private UserSession userInfo;

	/**
	 * The context is cast to Activity, so it has to be one; bindVoice further casts it to
	 * ChatActivity. The chatType field is taken from each message in getView rather than from the
	 * int argument.
	 */
	public MessageAdapter(Context context, String username, int chatType,
			String myName) {
		this.chatterId = username;
		this.myName = myName;
		this.context = context;
		inflater = LayoutInflater.from(context);
		activity = (Activity) context;
		userInfo = new UserSession(context);
		// A single BitmapUtils instance serves all rows, so the defaults configured on it before
		// each display call carry over to every later load.
		bitmapLoader = new BitmapUtils(context);
		loadingDialog = new Dialog(context, 2131361818);
		// The conversation is looked up once by username. getCount, getItem, getItemViewType and
		// getView all read counts and positions through this one object.
		conversation = EMChatManager.getInstance().getConversation(username);

	}

	/**
	 * Chooses the row layout from the message type and direction, with one received and one sent
	 * layout per type. TXT and any other type not listed fall to the default branch. Rows are
	 * inflated with a null parent, so the list supplies their layout params later.
	 */
	private View inflateItemView(EMMessage msg, int position) {
		View itemView = null;

		switch (msg.getType()) {
		case IMAGE:
			// 图片消息
			itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(2130903266, null) : inflater
					.inflate(2130903274, null);
			break;
		case LOCATION:
			itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(2130903264, null) : inflater
					.inflate(2130903272, null);
			break;
		case VOICE:
			itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(2130903269, null) : inflater
					.inflate(2130903277, null);
			break;
		case VIDEO:
			itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(2130903268, null) : inflater
					.inflate(2130903276, null);
			break;
		case FILE:
			itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
					.inflate(2130903267, null) : inflater
					.inflate(2130903275, null);
			break;
		default:
			// Text messages flagged "istrack" reuse the same pair of layouts as FILE messages.
			// getView then looks up the footer, tip, info and arrow views in them.
			boolean tracktag = msg.getBooleanAttribute("istrack", false);
			if (tracktag) {
				itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(2130903267, null) : inflater
						.inflate(2130903275, null);
			} else {
				// 文本消息
				itemView = msg.direct == EMMessage.Direct.RECEIVE ? inflater
						.inflate(2130903265, null) : inflater
						.inflate(2130903273, null);
			}

			break;
		}
		return itemView;
	}

	/**
	 * Takes a text field from the body: the file name for IMAGE and VOICE, the message text for
	 * TXT, the address for LOCATION. It parses that field as "{key=value, ...}" and reads
	 * "fromrunname", and a non-empty "mynickingroup" attribute replaces the result. Any other body
	 * type, or an empty field, gives "". A field with no "fromrunname" key gives null.
	 */
	private String getSenderName(EMMessage message) {
		String senderName = "";

		if (message.getType() == EMMessage.Type.IMAGE) {
			senderName = ((ImageMessageBody) message.getBody()).getFileName();
		} else if (message.getType() == EMMessage.Type.TXT) {
			senderName = ((TextMessageBody) message.getBody()).getMessage();
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			senderName = ((LocationMessageBody) message.getBody()).getAddress();
		} else if (message.getType() == EMMessage.Type.VOICE) {
			senderName = ((VoiceMessageBody) message.getBody()).getFileName();
		}

		if (!StringUtils.isEmpty(senderName)) {
			Map<String, String> parseContent = parseContent(senderName);
			senderName = parseContent.get("fromrunname");

			String mynickingroup = message.getStringAttribute(
					"mynickingroup", "");
			if (!StringUtils.isEmpty(mynickingroup)) {
				senderName = mynickingroup;
			}
		} else {
			senderName = "";
		}

		return senderName;
	}

	/**
	 * 解析字符串
	 * 
	 * @param content
	 * @return
	 */
	Map<String, String> parseContent(String content) {
		// 形如 {key=value, key=value} 的字符串
		content = content.replace("{", "").replace("}", "");

		// Example: "{content=hi, fromrunname=r1}" loses its braces, splits on commas into
		// "content=hi" and " fromrunname=r1", and yields content→hi and fromrunname→r1 after
		// trimming. A piece with no "=", or one like "a=" whose trailing empty part split drops,
		// maps to "". A piece with more than one "=" is dropped, a later duplicate key overwrites
		// an earlier one, and a value holding a comma is cut at it.
		Map<String, String> maps = new HashMap<String, String>();
		String[] temp = content.split(",");
		for (String str : temp) {
			String[] trimdata = str.split("=");
			if (trimdata.length == 2) {
				maps.put(trimdata[0].trim(), trimdata[1].trim());
			}

			if (trimdata.length == 1) {
				maps.put(trimdata[0].trim(), "");
			}
		}
		return maps;
	}

	/**
	 * 更新ui消息送达状态
	 * 
	 * @param response
	 */
	void postMessageUpdate(final EMMessage response,
			final long callbackTimeStamp) {
		// Hands the message and the callback timestamp to a MessageReportTask run through
		// runOnUiThread. Callers on other threads can therefore request a row update without
		// touching views themselves.
		activity.runOnUiThread(new MessageReportTask(this, callbackTimeStamp,
				response));
	}

	
	/**
	 * 动态追踪数据
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void bindTrackText(EMMessage message, MessageViewHolder holder,
			int position) {
		// A track body that contains "content" is parsed as key=value pairs. Its URL-decoded
		// "content" value becomes the text for JSON parsing below, and its other keys drive the
		// sender label and the avatar. Any other body goes to the JSON parser unchanged and leaves
		// label and avatar untouched.
		String content = ((TextMessageBody) message.getBody()).getMessage();
		if (content.contains("content")) {
			Map<String, String> parseContent = parseContent(content);
			String contentValue = parseContent.get("content");
			if (contentValue != null) {
				// The one-argument decode uses the platform default charset; for example "a%20b"
				// or "a+b" becomes "a b".
				content = URLDecoder.decode(contentValue);
			}

			if (chatType == ChatType.GroupChat
					&& message.direct == EMMessage.Direct.RECEIVE) {// 群聊

				// When a received group message comes from the same sender as the conversation's
				// newest message, the label is read from that newest message through getSenderName
				// rather than from this message's own keys.
				if (talkerName.equals(message.getFrom())) {
					String senderName = getSenderName(lastMessage);
					holder.contentView.setText(senderName);

				} else {
					String senderName = parseContent.get("fromrunname");
					String mynickingroup = message.getStringAttribute(
							"mynickingroup", "");
					if (StringUtils.isEmpty(mynickingroup)) {
						holder.contentView.setText(senderName);
					} else {

						holder.contentView.setText(mynickingroup);
					}
				}
			}

			// Received rows take the avatar URL from the message keys unless userMap holds
			// chatterId. An empty URL falls back to a drawable chosen by comparing the gender with
			// two string resources, and a gender matching neither leaves the icon as it was. A URL
			// containing ServerApi.httpScheme is loaded as given; any other value is appended to
			// ServerApi.uploadBaseUrl.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				String headUrl = parseContent.get("fromheadPortraitAddress");
				String gender = parseContent.get("fromgender");
				if (userMap.containsKey(chatterId)) {
					EMUser user = userMap.get(chatterId);
					headUrl = user.getUserInfo().getAvatarUrl();
				}

				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {
						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {
						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {
						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					// The loading and failure placeholders and the RGB_565 bitmap config are set
					// again before every display call on the shared loader.
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}

			} else {
				// Sent rows read the logged-in user's "headurl" and "gender"; toString() is called
				// on each entry, so both must be present. This branch sets the background rather
				// than the image resource, and an empty or unmatched gender gets a fixed default.
				String headUrl = userInfo.getUserMap().get("headurl")
						.toString();
				String gender = userInfo.getUserMap().get("gender")
						.toString();
				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {
						holder.statusIcon
								.setBackgroundResource(2130838075);
					} else if (gender.equals(context.getString(2131296483))) {
						holder.statusIcon
								.setBackgroundResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {
						holder.statusIcon
								.setBackgroundResource(2130838075);
					} else {
						holder.statusIcon
								.setBackgroundResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}
			}

		}

		// The text has to be a JSON object. optString returns "" for missing keys, so absent
		// fields are treated as empty. "description" has each comma turned into a line break, so
		// "5km,30min" shows on two lines. "picpath" is loaded relative to uploadBaseUrl into
		// arrowView, and the footer gets a ShareClickListener holding shareurl. On a parse error
		// only the stack trace is printed, and the status block below still runs.
		try {
			JSONObject object = new JSONObject(content);
			String shareurl = object.optString("shareurl");
			String picpath = object.optString("picpath");
			String description = object.optString("description");

			if (!StringUtils.isEmpty(description)) {

				if (description.contains(",")) {
					holder.infoView.setText(description.replace(",", "\n"));
				} else {
					holder.infoView.setText(description);
				}
			}

			if (!StringUtils.isEmpty(picpath)) {
				bitmapLoader.display(holder.arrowView,
						ServerApi.uploadBaseUrl + picpath);
			}

			holder.footer.setOnClickListener(new ShareClickListener(this,
					shareurl));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sent rows mirror the message status. SUCCESS hides the spinner and the failure icon,
		// FAIL shows the icon, and INPROGRESS shows the spinner. Any other status starts the send
		// through sendMessageWithProgress, and every bind that finds such a status calls it.
		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
				break;
			default:
				sendMessageWithProgress(message, holder);
			}
		}
	}

	private void bindImage(EMMessage message, MessageViewHolder holder,
			int position, View convertView) {
		// The image body's file name carries the "{key=value}" data. When it contains "content",
		// its keys set the group sender label and the avatar as in bindText, except that no
		// comparison with talkerName is made. A plain file name skips both.
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		String name = imgBody.getFileName();
		if (name.contains("content")) {
			Map<String, String> parseContent = parseContent(name);
			String imagerUrl = parseContent.get("content");
			if (chatType == ChatType.GroupChat
					&& message.direct == EMMessage.Direct.RECEIVE) {// 群聊
				String membername = parseContent.get("membername");
				String senderName = parseContent.get("fromrunname");
				String mynickingroup = message.getStringAttribute(
						"mynickingroup", "");
				if (StringUtils.isEmpty(mynickingroup)) {
					holder.contentView.setText(senderName);
				} else {
					holder.contentView.setText(mynickingroup);

				}

			}

			if (message.direct == EMMessage.Direct.RECEIVE) {
				String headUrl = parseContent.get("fromheadPortraitAddress");
				String gender = parseContent.get("fromgender");
				if (userMap.containsKey(chatterId)) {
					EMUser user = userMap.get(chatterId);
					headUrl = user.getUserInfo().getAvatarUrl();
				}

				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {

						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}

			} else {
				// Here the sent branch sets the image resource rather than the background. An
				// empty gender, or one matching the first string resource, gets the same drawable,
				// and an unmatched gender leaves the icon unchanged.
				String headUrl = userInfo.getUserMap().get("headurl")
						.toString();
				String gender = userInfo.getUserMap().get("gender")
						.toString();
				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {

						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader
							.display(
									holder.statusIcon,
									userInfo.getUserMap().get("headurl")
											.toString());
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl
									+ userInfo.getUserMap().get("headurl")
											.toString());
				}
			}

		}
		// The row position is stored as the progress bar's tag and given to
		// ImageLongClickListener, tying both to the message index in the conversation.
		holder.progressBar.setTag(position);
		holder.avatarView
				.setOnLongClickListener(new ImageLongClickListener(this,
						position));

		// For a received image still downloading, a placeholder is shown and a download callback
		// is attached. Otherwise the placeholder is set and then replaced from the cache or by
		// ImageFetchTask: the key comes from the thumbnail URL and the local path from the remote
		// URL through ImageKeys. No load starts when the body has no local URL.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.avatarView.setImageResource(2130837580);
				showDownloadProgress(message, holder);
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.GONE);
				holder.avatarView.setImageResource(2130837580);
				ImageMessageBody imageBody = (ImageMessageBody) message
						.getBody();

				if (imageBody.getLocalUrl() != null) {
					String filePath = ImageKeys.toLocalPath(imageBody
							.getRemoteUrl());
					loadLocalImage(ImageKeys.toKey(imageBody.getThumbnailUrl()),
							holder.avatarView, filePath,
							imageBody.getRemoteUrl(), message);
				}
			}
			// Received images stop here, because the status switch below applies only to sent
			// images.
			return;
		}
		// from here handle sending images
		String filePath = ((ImageMessageBody) message.getBody()).getLocalUrl();
		if (filePath != null && new File(filePath).exists()) {
			loadLocalImage(ImageKeys.toKey(filePath), holder.avatarView,
					filePath, null, message);
		} else {
			loadLocalImage(ImageKeys.toKey(filePath), holder.avatarView,
					filePath, "chat/image/", message);
		}
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.imageView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			// set progress text
			if (!progressTimers.containsKey(message.getMsgId())) {
				Timer progressTimer = new Timer();
				progressTimers.put(message.getMsgId(), progressTimer);
				progressTimer.schedule(new ImageProgressTimerTask(this,
						holder, message, progressTimer),0,500);
			}
			break;
		default:
			// Any other status resends the image, and resendMessage resets the progress text to
			// "0%".
			resendMessage(message, holder);
		}

	}

	
	/**
	 * 加载文字
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void bindText(EMMessage message, MessageViewHolder holder,
			int position, String userId2) {
		String content = ((TextMessageBody) message.getBody()).getMessage();
		String text;

		if (content.contains("content")) {

			Map<String, String> parseContent = parseContent(content);
			text = parseContent.get("content");
			// A wrapped body without a "content" key shows the whole raw string. With one, the
			// value is URL-decoded, so "{content=hello%20there, fromrunname=r1}" shows "hello
			// there".
			text = text == null ? content : URLDecoder.decode(text);

			if (chatType == ChatType.GroupChat
					&& message.direct == EMMessage.Direct.RECEIVE) {// 群聊

				if (talkerName.equals(message.getFrom())) {
					String senderName = getSenderName(lastMessage);
					holder.contentView.setText(senderName);
				} else {
					String senderName = parseContent.get("fromrunname");
					String mynickingroup = message.getStringAttribute(
							"mynickingroup", "");
					if (StringUtils.isEmpty(mynickingroup)) {
						holder.contentView.setText(senderName);
					} else {
						holder.contentView.setText(mynickingroup);
					}
				}
			}

			if (message.direct == EMMessage.Direct.RECEIVE) {
				String headUrl = parseContent.get("fromheadPortraitAddress");
				String gender = parseContent.get("fromgender");
				// Received avatars are looked up under chatterId, not the message sender, so in a
				// group chat every received row checks the same userMap entry.
				final String userId = chatterId;
				if (userMap.containsKey(userId)) {
					EMUser user = userMap.get(userId);
					headUrl = user.getUserInfo().getAvatarUrl();
				}

				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {

						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}

			} else {
				String headUrl = userInfo.getUserMap().get("headurl")
						.toString();
				String gender = userInfo.getUserMap().get("gender")
						.toString();
				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {
						holder.statusIcon
								.setBackgroundResource(2130838075);
					} else if (gender.equals(context.getString(2131296483))) {
						holder.statusIcon
								.setBackgroundResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {
						holder.statusIcon
								.setBackgroundResource(2130838075);
					} else {
						holder.statusIcon
								.setBackgroundResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}
			}

		} else {
			text = content;
		}

		// When the "award" attribute equals "award", a subject is put in front of the text: "我"
		// for sent messages and myName for received ones. For example, received text "won" with
		// myName "r1" becomes "r1won".
		final String award = message.getStringAttribute("award", null);
		final String track = message.getStringAttribute("track", null);

		if (!StringUtils.isEmpty(award) && award.equals("award")) {

			if (message.direct == EMMessage.Direct.SEND) {
				text = "我" + text;
			} else {
				text = myName + text;
				System.out.println("content" + text);
			}

		}

		// SmileUtils builds a Spannable from the text, and BufferType.SPANNABLE makes the TextView
		// keep it spannable so its spans survive.
		Spannable span = SmileUtils.getSmiledText(context, text);

		holder.nameView.setText(span, TextView.BufferType.SPANNABLE);

		holder.nameView.setOnLongClickListener(new TextLongClickListener(this,position));

		// A received activity invitation is recognised by "aid" and "activename" in the raw body,
		// and it makes the text clickable. The ActiveClickListener gets the parsed aid, sender uid
		// and activity name, the logged-in user's "id", the raw content, and three active_*
		// attributes that may be null.
		if (content.contains("aid")
				&& content.contains("activename")
				&& message.direct == EMMessage.Direct.RECEIVE) {
			Map<String, String> temp = parseContent(content);
			final String aid = temp.get("aid");
			final String fromUid = temp.get("fromuid");
			final String uid = userInfo.getUserMap().get("id").toString();
			final String activeName = temp.get("activename");
			final String zhaomu = message.getStringAttribute("active_zhaomu",
					null);
			final String zhuanrang = message.getStringAttribute(
					"active_zhuanrang", null);
			final String begin = message.getStringAttribute("active_begin",
					null);
			holder.nameView.setOnClickListener(new ActiveClickListener(this,
					zhaomu, content, zhuanrang, begin, activeName, aid,
					fromUid, uid));
		}

		if (message.direct == EMMessage.Direct.SEND) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
				break;
			default:
				sendMessageWithProgress(message, holder);
			}
		}
	}

	/**
	 * On a cache hit the thumbnail is shown at once and an ImageClickListener is set; this happens
	 * on every bind. On a miss, ThumbnailLoadTask gets the key, the URL passed in as localPath,
	 * the view, the activity, the message and this adapter. bindVideo passes the remote thumbnail
	 * URL as that URL.
	 */
	private void loadImage(String imageKey, ImageView imageView,
			String localPath, EMMessage message) {
		String oss_url = localPath;

		Bitmap bitmap = ImageCache.getInstance().get(imageKey);
		if (bitmap != null) {
			// 图片已经在内存中
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new ImageClickListener(this, message));
		} else {
			// 开启异步加载线程
			new ThumbnailLoadTask().execute(imageKey, oss_url, imageView,
					activity, message, this);
		}
	}

	/**
	 * 显示处理失败的错误信息
	 */
	void handleStateInfo(String errorMsg, String title) {
		// The branch taken depends on errorCode, not on the arguments. 1002 shows a fixed timeout
		// message. 1003 shows errorMsg, or the same fixed message when errorMsg is empty. 1001
		// posts a TransferSuccessToast to the UI thread.
		if (errorCode == 1002) {
			DialogUtils
					.showMessageDialog(context, "服务器响应超时,查询失败");
		} else if (errorCode == 1003) {

			if (StringUtils.isEmpty(errorMsg)) {
				DialogUtils.showMessageDialog(context, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(context, errorMsg);
			}
		} else if (errorCode == 1001) {
			activity.runOnUiThread(new TransferSuccessToast(this));
		}
	}

	/**
	 * 加载本地图片
	 *
	 * @param key
	 * @param iv
	 * @param filename
	 * @param remote
	 */
	private boolean loadLocalImage(String key, ImageView iv, String filename,
			String remote, EMMessage message) {
		// On a cache hit the bitmap is shown and a LocalImageClickListener gets the local path,
		// message and remote value. On a miss, ImageFetchTask gets the key, local path, remote
		// value, chat type, view, activity and message. The method returns true in every case, so
		// callers cannot tell a hit from a miss.
		EMLog.d("###", "local = " + filename + " remote: " + remote);
		Bitmap bitmap = ImageCache.getInstance().get(key);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			iv.setClickable(true);

			iv.setOnClickListener(new LocalImageClickListener(this, filename,
					message, remote));
		} else {
			new ImageFetchTask().execute(key, filename, remote,
					message.getChatType(), iv, activity, message);
		}
		return true;
	}

	private void showDownloadProgress(EMMessage message,
			MessageViewHolder holder) {
		// Only makes the spinner and percentage text visible and attaches a
		// DownloadProgressCallback to the body; no download is started here. The cast requires a
		// file-based body, which the image and video callers supply. The null checks cover holders
		// whose layout lacks these views.
		System.err.println("!!! show download image progress");
		FileMessageBody fileMessageBody = (FileMessageBody) message.getBody();
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.VISIBLE);
		if (holder.nameView != null)
			holder.nameView.setVisibility(View.VISIBLE);
		fileMessageBody.setDownloadCallback(new DownloadProgressCallback(this,
				message, holder));

	}

	private void bindVideo(EMMessage message, MessageViewHolder holder,
			int position, View convertView) {
		// The thumbnail is loaded through loadImage, keyed by the local thumbnail path, with the
		// remote thumbnail URL as the fetch source. Received videos that are not downloading load
		// it a second time after the placeholder is set.
		VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
		String thumbImgName = videoBody.getLocalThumb();
		holder.avatarView
				.setOnLongClickListener(new VideoLongClickListener(this,
						position));
		if (thumbImgName != null) {
			loadImage(thumbImgName, holder.avatarView,
					videoBody.getThumbnailUrl(), message);
		}
		// A length of zero or less leaves timeView showing whatever it held before.
		if (videoBody.getLength() > 0) {
			String time = DateUtils.toTimeBySecond(videoBody.getLength());
			holder.timeView.setText(time);
		}
		holder.photoView.setImageResource(2130838045);
		// 接收的消息
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// Received videos show the file size reported by the body. Sent videos show the size
			// of the local file on disk, and only when that file exists.
			if (videoBody.getVideoFileLength() > 0) {
				String size = TextFormater.getDataSize(videoBody
						.getVideoFileLength());
				holder.dateView.setText(size);
			}
		} else {
			if (videoBody.getLocalUrl() != null
					&& new File(videoBody.getLocalUrl()).exists()) {
				String size = TextFormater.getDataSize(new File(videoBody
						.getLocalUrl()).length());
				holder.dateView.setText(size);
			}
		}

		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received video still downloading keeps the placeholder and shows progress; the
			// return skips the send-status switch.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.avatarView.setImageResource(2130837580);
				showDownloadProgress(message, holder);
			} else {
				holder.avatarView.setImageResource(2130837580);
				if (thumbImgName != null) {
					loadImage(thumbImgName, holder.avatarView,
							videoBody.getThumbnailUrl(), message);
				}
			}
			return;
		}

		holder.progressBar.setTag(position);

		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// set progress text
			if (!progressTimers.containsKey(message.getMsgId())) {
				Timer progressTimer = new Timer();
				progressTimers.put(message.getMsgId(), progressTimer);
				progressTimer.schedule(
						new VideoProgressTimerTask(this,
								holder, message, progressTimer), 0, 500);
			}
			break;
		default:
			resendMessage(message, holder);
		}

	}

	private void bindVoice(EMMessage message, MessageViewHolder holder,
			int position, View convertView) {
		// The voice body's file name carries the "{key=value}" data, and the group label and
		// avatar are set from it in the same way as in bindImage.
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		String name = voiceBody.getFileName();
		if (name.contains("content")) {
			Map<String, String> parseContent = parseContent(name);
			String playUrl = parseContent.get("content");
			if (chatType == ChatType.GroupChat
					&& message.direct == EMMessage.Direct.RECEIVE) {// 群聊
				message.getFrom().equals(talkerName);

				String senderName = parseContent.get("fromrunname");

				String mynickingroup = message.getStringAttribute(
						"mynickingroup", "");
				if (StringUtils.isEmpty(mynickingroup)) {
					holder.contentView.setText(senderName);
				} else {
					holder.contentView.setText(mynickingroup);
				}
			}

			if (message.direct == EMMessage.Direct.RECEIVE) {
				String headUrl = parseContent.get("fromheadPortraitAddress");
				String gender = parseContent.get("fromgender");
				
				if (userMap.containsKey(chatterId)) {
					EMUser user = userMap.get(chatterId);
					headUrl = user.getUserInfo().getAvatarUrl();
				}
				
				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {
						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {
						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {
						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}

			} else {
				String headUrl = userInfo.getUserMap().get("headurl")
						.toString();
				String gender = userInfo.getUserMap().get("gender")
						.toString();

				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {
						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {
						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {
						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (userInfo.getUserMap().get("headurl").toString()
						.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							userInfo.getUserMap().get("headurl").toString());
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl
									+ userInfo.getUserMap().get("headurl")
											.toString());
				}
			}

		}

		// Shows the length followed by a double-quote mark, so a length of 12 appears as 12".
		holder.nameView.setText(voiceBody.getLength() + "\"");
		// AudioPlayer is the click handler. It receives the message, the bubble view, the
		// unread-dot view, this adapter, the activity and chatterId.
		holder.avatarView.setOnClickListener(new AudioPlayer(message,
				holder.avatarView, holder.iconView, this, activity, chatterId));
		holder.avatarView
				.setOnLongClickListener(new VoiceLongClickListener(this,
						position));
		// The playing animation is shown only when ChatActivity's pendingMessage equals this
		// message id and the static AudioPlayer.isPlaying flag is set. The drawable just set is
		// cast to AnimationDrawable and started; otherwise a static icon for the direction is
		// shown.
		if (((ChatActivity) activity).pendingMessage != null
				&& ((ChatActivity) activity).pendingMessage.equals(message
						.getMsgId()) && AudioPlayer.isPlaying) {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.avatarView
						.setImageResource(2130968603);
			} else {
				holder.avatarView.setImageResource(2130968604);
			}
			AnimationDrawable voiceAnimation = (AnimationDrawable) holder.avatarView
					.getDrawable();
			voiceAnimation.start();
		} else {
			if (message.direct == EMMessage.Direct.RECEIVE) {
				holder.avatarView.setImageResource(2130837614);
			} else {
				holder.avatarView.setImageResource(2130837629);
			}
		}

		// 接收的消息
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The unread dot uses INVISIBLE rather than GONE, so the bubble keeps its position
			// whether or not the message has been listened to.
			if (message.isListened()) {
				// 隐藏语音未听标志
				holder.iconView.setVisibility(View.INVISIBLE);
			} else {
				holder.iconView.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			// A received voice message still downloading shows the spinner, and a
			// VoiceDownloadCallback is set on the body. The return then skips the send-status
			// switch for received rows.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				((FileMessageBody) message.getBody())
						.setDownloadCallback(new VoiceDownloadCallback(this,
								holder));
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

			return;
		}

		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.GONE);
			break;
		default:
			sendMessageWithProgress(message, holder);
		}
	}

	void handleJoinStateInfo(String errorMsg, String title) {
		// Same branching as handleStateInfo, with a different success toast.
		if (errorCode == 1002) {
			DialogUtils
					.showMessageDialog(context, "服务器响应超时,查询失败");
		} else if (errorCode == 1003) {

			if (StringUtils.isEmpty(errorMsg)) {
				DialogUtils.showMessageDialog(context, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(context, errorMsg);
			}
		} else if (errorCode == 1001) {
			activity.runOnUiThread(new JoinSuccessToast(this));
		}
	}

	/**
	 * 消息重发
	 * 
	 * @param message
	 * @param holder
	 */
	private void resendMessage(EMMessage message, MessageViewHolder holder) {
		// Shows the spinner and "0%" before handing the message to sendMessage with a
		// MessageSendCallback holding the start time. Any exception is printed, and the row keeps
		// its in-progress look.
		try {
			message.getTo();
			holder.imageView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText("0%");
			final long start = System.currentTimeMillis();
			EMChatManager.getInstance().sendMessage(message,
					new MessageSendCallback(this, message, start, holder));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts a SendStatusUpdateTask to the UI thread, so a row's send status can be refreshed from
	 * code running on another thread.
	 */
	final void updateSendStatus(EMMessage message, MessageViewHolder holder) {
		activity.runOnUiThread(new SendStatusUpdateTask(this, message, holder));
	}

	private void bindFile(EMMessage message, MessageViewHolder holder,
			int position, View view) {
		// Clicks are handled on rightLayout, whose FileClickListener gets the local path, body and
		// message. Received files show "已下载" or "未下载" depending on whether that local path exists,
		// and they never show send status.
		NormalFileMessageBody fileBody = (NormalFileMessageBody) message
				.getBody();
		String filePath = fileBody.getLocalUrl();
		holder.subView.setText(fileBody.getFileName());
		holder.countView.setText(TextFormater.getDataSize(fileBody
				.getFileSize()));
		holder.rightLayout.setOnClickListener(new FileClickListener(this,
				filePath, fileBody, message));

		// 接收的消息
		if (message.direct == EMMessage.Direct.RECEIVE) {
			System.err.println("it is receive msg");
			File file = new File(filePath);
			if (file != null && file.exists()) {
				holder.descView.setText("已下载");
			} else {
				holder.descView.setText("未下载");
			}
			return;
		}

		// Sent files hide their indicators with INVISIBLE, so the row keeps its layout space.
		// Other statuses go through sendMessageWithProgress, which leaves the percentage text as
		// it is.
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.nameView.setVisibility(View.INVISIBLE);
			holder.imageView.setVisibility(View.INVISIBLE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.nameView.setVisibility(View.INVISIBLE);
			holder.imageView.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// set progress text
			if (!progressTimers.containsKey(message.getMsgId())) {
				Timer progressTimer = new Timer();
				progressTimers.put(message.getMsgId(), progressTimer);
				progressTimer.schedule(new FileProgressTimerTask(this,
						holder, message, progressTimer), 0, 500);
			}
			break;
		default:
			sendMessageWithProgress(message, holder);
		}

	}

	
	/**
	 * 位置消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 */
	private void bindLocation(EMMessage message, MessageViewHolder holder,
			int position, View convertView) {

		// Looked up on every bind instead of being cached. It is the same view the holder stores
		// as nameView for location rows.
		final TextView locationView = (TextView) convertView
				.findViewById(R.id.tv_location);
		LocationMessageBody locBody = (LocationMessageBody) message.getBody();
		String name = locBody.getAddress();
		// A wrapped address shows only its "content" value, but the map click listener below still
		// receives the raw address from the body.
		if (name.contains("content")) {

			Map<String, String> parseContent = parseContent(name);
			name = parseContent.get("content");

			if (chatType == ChatType.GroupChat
					&& message.direct == EMMessage.Direct.RECEIVE) {// 群聊
				String membername = parseContent.get("membername");

				String senderName = parseContent.get("fromrunname");
				String mynickingroup = message.getStringAttribute(
						"mynickingroup", "");
				if (StringUtils.isEmpty(mynickingroup)) {
					holder.contentView.setText(senderName);
				} else {
					holder.contentView.setText(mynickingroup);

				}
			}

			if (message.direct == EMMessage.Direct.RECEIVE) {
				String headUrl = parseContent.get("fromheadPortraitAddress");
				String gender = parseContent.get("fromgender");
				if (userMap.containsKey(chatterId)) {
					EMUser user = userMap.get(chatterId);
					headUrl = user.getUserInfo().getAvatarUrl();
				}

				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {

						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (headUrl.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon, headUrl);
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl + headUrl);
				}
			} else {
				String headUrl = userInfo.getUserMap().get("headurl")
						.toString();
				String gender = userInfo.getUserMap().get("gender")
						.toString();

				if (StringUtils.isEmpty(headUrl)) {
					if (StringUtils.isEmpty(gender)) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296483))) {

						holder.statusIcon
								.setImageResource(2130837822);
					} else if (gender.equals(context.getString(2131296484))) {

						holder.statusIcon
								.setImageResource(2130838075);
					}
				} else if (userInfo.getUserMap().get("headurl").toString()
						.contains(ServerApi.httpScheme)) {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							userInfo.getUserMap().get("headurl").toString());
				} else {
					bitmapLoader.configDefaultLoadingImage(2130837580);
					bitmapLoader.configDefaultLoadFailedImage(2130837580);
					bitmapLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
					bitmapLoader.display(holder.statusIcon,
							ServerApi.uploadBaseUrl
									+ userInfo.getUserMap().get("headurl")
											.toString());
				}
			}

		}

		locationView.setText(name);
		LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());

		locationView.setOnClickListener(new MapLocationClickListener(this,
				loc, locBody.getAddress()));

		locationView
				.setOnLongClickListener(new LocationLongClickListener(this,
						position));

		// For sent locations, INPROGRESS shows the spinner without hiding the failure icon.
		if (message.direct != EMMessage.Direct.RECEIVE) {
			switch (message.status) {
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				sendMessageWithProgress(message, holder);
			}
		}

	}

	/**
	 * A position maps straight to the conversation's message index; getItem and getView both go
	 * through here.
	 */
	public EMMessage getMessage2(int position) {
		return conversation.getMessage(position);
	}

	String getStringRes(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * The spinner shows at once, and the message goes to sendMessage with a SendProgressCallback
	 * that holds the start time and the holder. The bind methods call this for any send status
	 * other than SUCCESS, FAIL and INPROGRESS; bindFile also calls it for an unknown status.
	 */
	public void sendMessageWithProgress(EMMessage message,
			MessageViewHolder holder) {
		holder.imageView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		final long start = System.currentTimeMillis();
		EMChatManager.getInstance().sendMessage(message,
				new SendProgressCallback(this, message, start, holder));

	}

	public void setListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Queues two messages on uiHandler, with what 0 and then what 1; the handler receives them in
	 * that order.
	 */
	public void notifyUpdate() {
		uiHandler.sendMessage(uiHandler.obtainMessage(0));
		uiHandler.sendMessage(uiHandler.obtainMessage(1));
	}

	Handler uiHandler = new RefreshHandler(this);

	@Override
	public int getCount() {
		// The count comes straight from the conversation, so messages added there appear after
		// refresh() calls notifyDataSetChanged.
		return conversation.getMsgCount();
	}

	@Override
	public Object getItem(int position) {
		return getMessage2(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids shift when messages move.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each type and direction pair gets its own number, so ListView only hands getView a
		// recycled row built from the same layout. TXT is 0 received and 1 sent, track text 13 and
		// 12, IMAGE 5 and 2, LOCATION 4 and 3, VOICE 7 and 6, VIDEO 9 and 8, FILE 11 and 10. Any
		// other type returns -1, which ListView excludes from recycling.
		EMMessage emMessage = conversation.getMessage(position);

		// 0-13 对应不同的消息类型及收发方向
		if (emMessage.getType() == EMMessage.Type.TXT) {

			boolean isTrackMsg = emMessage.getBooleanAttribute("istrack",
					false);

			if (!isTrackMsg) {
				return emMessage.direct == EMMessage.Direct.RECEIVE ? 0
						: 1;
			} else {
				return emMessage.direct == EMMessage.Direct.RECEIVE ? 13
						: 12;
			}

		}
		return emMessage.getType() == EMMessage.Type.IMAGE ? (emMessage.direct == EMMessage.Direct.RECEIVE ? 5
				: 2)
				: emMessage.getType() == EMMessage.Type.LOCATION ? (emMessage.direct == EMMessage.Direct.RECEIVE ? 4
						: 3)
						: emMessage.getType() == EMMessage.Type.VOICE ? (emMessage.direct == EMMessage.Direct.RECEIVE ? 7
								: 6)
								: emMessage.getType() == EMMessage.Type.VIDEO ? (emMessage.direct == EMMessage.Direct.RECEIVE ? 9
										: 8)
										: emMessage.getType() == EMMessage.Type.FILE ? (emMessage.direct == EMMessage.Direct.RECEIVE ? 11
												: 10)
												: -1;// invalid
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the highest value getItemViewType returns, which is 13.
		return 14;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// These fields are overwritten on every call and read by the bind methods, so they always
		// describe the row being bound. lastMessage is the conversation's newest message, not the
		// previous row.
		final EMMessage message = getMessage2(position);
		lastMessage = conversation.getLastMessage();
		talkerName = lastMessage.getFrom();
		chatType = message.getChatType();// 获取消息的聊天类型

		MessageViewHolder holder;
		// A new row is inflated and its views are cached in a MessageViewHolder set as the tag. A
		// recycled row reuses its tag and skips every findViewById, which depends on
		// getItemViewType giving recycled rows of the same layout.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflateItemView(message, position);
			// 按消息类型来组装
			if (message.getType() == EMMessage.Type.IMAGE) {
				try {
					holder.avatarView = ((ImageView) convertView
							.findViewById(R.id.iv_sendPicture)); // 缩略图
					holder.statusIcon = ((ImageView) convertView
							.findViewById(R.id.iv_photo_icon));
					holder.nameView = (TextView) convertView
							.findViewById(R.id.percentage); // 进度文字显示
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.content);
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.TXT) {
				try {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.statusIcon = ((ImageView) convertView
							.findViewById(R.id.iv_photo_icon));
					holder.nameView = (TextView) convertView
							.findViewById(R.id.tv_chatcontent);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.content);
				} catch (Exception e) {
				}
				// Only track messages look up the footer, tip, info and arrow views, which
				// bindTrackText fills from the JSON content.
				boolean trackmsg = message.getBooleanAttribute("istrack", false);
				if (trackmsg) {
					holder.footer = (LinearLayout) convertView
							.findViewById(R.id.footer);
					holder.tipView = (TextView) convertView
							.findViewById(R.id.tv_tip);
					holder.infoView = (TextView) convertView
							.findViewById(R.id.tv_info);
					holder.arrowView = (ImageView) convertView
							.findViewById(R.id.img_arrow);
				}
			} else if (message.getType() == EMMessage.Type.VOICE) {
				try {
					holder.avatarView = ((ImageView) convertView
							.findViewById(R.id.iv_voice));
					holder.statusIcon = ((ImageView) convertView
							.findViewById(R.id.iv_photo_icon));
					holder.nameView = (TextView) convertView
							.findViewById(R.id.tv_length);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.content);
					holder.iconView = (ImageView) convertView
							.findViewById(R.id.iv_unread_voice);
				} catch (Exception e) {
				}
			} else if (message.getType() == EMMessage.Type.LOCATION) {
				try {

					holder.statusIcon = ((ImageView) convertView
							.findViewById(R.id.iv_photo_icon));
					holder.nameView = (TextView) convertView
							.findViewById(R.id.tv_location);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.content);
				} catch (Exception e) {
				}
			} else if (message.getType() == EMMessage.Type.VIDEO) {
				try {
					holder.avatarView = ((ImageView) convertView
							.findViewById(R.id.thumbnail)); // 缩略图
					holder.statusIcon = ((ImageView) convertView
							.findViewById(R.id.iv_photo_icon));
					holder.nameView = (TextView) convertView
							.findViewById(R.id.percentage); // 进度显示文字
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.dateView = (TextView) convertView
							.findViewById(R.id.chatting_size_iv);
					holder.timeView = (TextView) convertView
							.findViewById(R.id.chatting_length_iv);
					holder.photoView = (ImageView) convertView
							.findViewById(R.id.iv_photo);

					holder.leftLayout = (LinearLayout) convertView
							.findViewById(R.id.analysis);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.content);
				} catch (Exception e) {
				}
			} else if (message.getType() == EMMessage.Type.FILE) {
				try {
					holder.statusIcon = ((ImageView) convertView
							.findViewById(R.id.iv_photo_icon));
					holder.subView = (TextView) convertView
							.findViewById(R.id.tv_file_name);
					holder.countView = (TextView) convertView
							.findViewById(R.id.tv_file_size);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.descView = (TextView) convertView
							.findViewById(R.id.tv_file_download_state);
					holder.rightLayout = (LinearLayout) convertView
							.findViewById(R.id.rl_container);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.percentage);
				} catch (Exception e) {
				}

				try {
					holder.contentView = (TextView) convertView
							.findViewById(R.id.content);
				} catch (Exception exception) {
				}
			}

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Received group rows make the sender label visible; bind methods fill it only when the
		// body carries key=value data.
		if (chatType == ChatType.GroupChat
				&& message.direct == EMMessage.Direct.RECEIVE) {
			holder.contentView.setVisibility(View.VISIBLE);
		}
		// Sent one-to-one rows show tv_ack once acked, and otherwise show tv_delivered when
		// delivered. Both views are looked up on every bind and may be missing from the layout.
		if (message.direct == EMMessage.Direct.SEND
				&& chatType != ChatType.GroupChat) {
			// 设置已送达和已读
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_ack);
			holder.subTitleView = (TextView) convertView
					.findViewById(R.id.tv_delivered);
			if (holder.titleView != null) {
				if (message.isAcked) {
					if (holder.subTitleView != null)
						holder.subTitleView.setVisibility(View.INVISIBLE);
					holder.titleView.setVisibility(View.VISIBLE);
				} else {
					// 显示送达回执
					holder.titleView.setVisibility(View.INVISIBLE);
					if (holder.subTitleView != null) {
						if (message.isDelivered) {
							holder.subTitleView.setVisibility(View.VISIBLE);
						} else {
							holder.subTitleView.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} else {
			// 位置/文本消息接收方要发送已读回执
			if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)
					&& !message.isAcked && chatType != ChatType.GroupChat) {
				try {
					EMChatManager.getInstance().ackMessageRead(
							message.getFrom(), message.getMsgId());
					message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Text messages split on the "istrack" attribute, matching the layout chosen in
		// inflateItemView. Types without a case get no body binding.
		switch (message.getType()) {
		case TXT:
			boolean tt = message.getBooleanAttribute("istrack", false);
			if (!tt) {
				bindText(message, holder, position, chatterId);
			} else {
				bindTrackText(message, holder, position);
			}

			break;

		case IMAGE:
			bindImage(message, holder, position, convertView);
			break;

		case VIDEO:
			bindVideo(message, holder, position, convertView);
			break;

		case LOCATION:
			bindLocation(message, holder, position, convertView);
			break;

		case VOICE:
			bindVoice(message, holder, position, convertView);
			break;

		case FILE:
			bindFile(message, holder, position, convertView);
			break;
		}

		// On sent rows, the msg_status icon gets a ResendClickListener for this position. On
		// received one-to-one rows, the avatar's click and long-click listeners are reset. On
		// received group rows, the avatar gets an AtMentionLongClickListener bound to the holder.
		if (message.direct == EMMessage.Direct.SEND) {
			convertView.findViewById(R.id.msg_status).setOnClickListener(
					new ResendClickListener(this, position, message));
		} else {
			// 非群聊检测
			if (chatType != ChatType.GroupChat) {
				// 重置user头像点击监听
				holder.statusIcon
						.setOnClickListener(new EmptyClickListener(this));
				holder.statusIcon
						.setOnLongClickListener(new ConsumeLongClickListener(
								this));
			} else {
				holder.statusIcon
						.setOnLongClickListener(new AtMentionLongClickListener(
								this, holder));
			}
		}

		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);
		// The first row always shows its time. Each later row shows it only when
		// DateUtils.isCloseEnough finds it far enough from the previous message's time; otherwise
		// the timestamp view is hidden.
		if (position == 0) {
			timestamp
					.setText(DateUtils.getTimestampString(new Date(message
							.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			EMMessage prevMessage = conversation.getMessage(position - 1);
			if (DateUtils.isCloseEnough(message.getMsgTime(),
					prevMessage.getMsgTime())) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(message
						.getMsgTime())));
				timestamp.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
