/*
 * Handles command messages that ChatEventListener rebroadcasts. For addfriend it builds the new
 * friend's location, profile and user from message attributes and saves them to the location,
 * friend and user tables and to the in-memory user map. It then updates any open screens and shows
 * a toast. For updateHeadpic it gives the helper a new BitmapUtils and passes it the avatar
 * address. Any other action is ignored.
 */
package com.draberex.runninghome.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.MainActivityNew;
import com.draberex.runninghome.MessageListFrag;
import com.draberex.runninghome.MoreActivity;
import com.draberex.runninghome.PersonalMsgActivity;
import com.draberex.runninghome.RunFriendActivity;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.FriendDao;
import com.draberex.runninghome.database.LocationDao;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.LocationInfo;
import com.draberex.runninghome.entity.UserProfile;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.holder.EmptyStringHolder;

import java.util.Map;

import de.greenrobot.event.EventBus;

class FriendRequestReceiver extends BroadcastReceiver {

	final ChatEventListener owner;

	FriendRequestReceiver(ChatEventListener chatEventListener) {
		owner= chatEventListener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		EMMessage message = intent.getParcelableExtra("message");
		String action = ((CmdMessageBody) message.getBody()).action;
		if(action.equals("addfriend")){
			UserDao userDao=new UserDao(context);
			FriendDao friendDao=new FriendDao(context);
			LocationDao locationDao=new LocationDao(context);
			try {
				// All attributes are read before anything is written, so an EaseMobException from
				// any one read ends the branch with nothing saved.
				String usernumber=message.getStringAttribute("usernumber");
				String uid=message.getStringAttribute("runuid");
				String headpic=message.getStringAttribute("headpic");
				String nickname=message.getStringAttribute("nickname");
				String easemobId=message.getStringAttribute("username");
				String gender=message.getStringAttribute("gender");

				String postime=message.getStringAttribute("posTime");
				String latitude=message.getStringAttribute("latitude");
				String longitude=message.getStringAttribute("longitude");

				EMUser user=new EMUser();
				UserProfile profile=new UserProfile();
				LocationInfo location=new LocationInfo();

				location.setLatitude(latitude);
				location.setLongitude(longitude);
				location.setTime(postime);
				profile.setUid(uid);
				profile.setUserNumber(usernumber);
				profile.setNickname(nickname);
				profile.setGender(gender);
				profile.setAvatarUrl(headpic);
				profile.setPosition(location);
				user.setUid(uid);
				user.setRemark("");
				user.setProfile(profile);
				// The username is derived from the user number through EncryptUtils, and the same
				// value is the key for the in-memory user map below.
				user.setUsername(EncryptUtils.encrypt(profile.getUserNumber(), "running", "md5"));
				if (StringUtils.isEmpty(profile.getNickname())) {
					user.setDisplayName(profile.getUserNumber() );
				} else {
					user.setDisplayName(profile.getNickname());
				}
				int locationId=-1,friendId=-1;
				if(profile!=null){
					if(location!=null)
						locationId=locationDao.saveLocation(location).intValue();
					friendId= friendDao.insertFriend(profile,0,locationId).intValue() ;
				}

				Map<String, EMUser> users =RunApplication.getInstance().getUsers();
				users.put(user.getUsername(), user);
				// The display name is passed as the key, so only a friend displayed as
				// item_new_friends would get an empty sort key.
				ChatHelper.assignSortLetter(user.getDisplayName(), user);
				RunApplication.getInstance().saveUsers(users);
				userDao.saveUser(user, friendId);

				// This post comes after both the map and the database are updated, so subscribers
				// that read users already see the new friend.
				EventBus.getDefault().post(new EmptyStringHolder(""));
				// Each static screen widget is touched in its own try block, so a screen that is
				// not open does not stop the other updates or the toast.
				try {
					MoreActivity.actionButton.setText("删除好友");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					PersonalMsgActivity.chatButton.setText("对话");
					PersonalMsgActivity.tempSessionLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					MainActivityNew.sessionButton.setText("对话");
					PersonalMsgActivity.tempSessionLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// A refresh runs once for each stranger conversation whose user name matches
					// the new friend's SDK id.
					for (int i = 0; i < MessageListFrag.strangerConversations.size(); i++) {
						if (MessageListFrag.strangerConversations.get(i).getUserName().equals(easemobId)) {
							RunFriendActivity.instance.refresh();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(context, user.getDisplayName()+"同意添加你为好友!", Toast.LENGTH_LONG).show();
			} catch (EaseMobException e) {
			
				e.printStackTrace();
			}
			
		}else if(action.equals("updateHeadpic")){
			// Every avatar update replaces the helper's BitmapUtils with a new instance.
			owner.helper.bitmapUtils=new BitmapUtils(owner.helper.context);
			try {
				String headpic=message.getStringAttribute("headpic");
				// A relative path gets the upload base URL in front: avatar/1.png becomes
				// uploadBaseUrl followed by avatar/1.png. A value that contains the HTTP scheme is
				// used unchanged.
				if(headpic.contains(ServerApi.httpScheme))
					owner.helper.bitmapUtils.a(headpic);
				else
					owner.helper.bitmapUtils.a(ServerApi.uploadBaseUrl+headpic);
			} catch (EaseMobException e) {
			
				e.printStackTrace();
			}
		}
	}


}
