/*
 * Shows another runner's profile page and keeps the local friend store in step with what the
 * server says about that runner. readIntent records where the page was opened from and fills uid,
 * toChatUsername and sometimes the whole profile from the Intent or from the cached users map.
 * onCreate then shows that data through showUser or refreshView and starts a PersonalMsgTask for
 * the URL built from the own id and uid. handleUserInfoResponse turns a reply, chosen by the
 * status code in m, into the profile fields, redraws through refreshView, and then updates,
 * inserts or deletes the local contact. bindViews must run before any of these touch the views.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.database.FriendDao;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.database.LocationDao;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emactivity.AlertDialog;
import com.draberex.runninghome.emactivity.ShowBigImage;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.LocationInfo;
import com.draberex.runninghome.entity.UserProfile;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMsgActivity extends Activity implements View.OnClickListener{
	private  RelativeLayout backLayout;
	private  RelativeLayout moreLayout;
	private  CircularImage avatarImage;
	private  ImageView bgImage;
	/**
	 * Public and static, so it can be reached through the class as well as through this page;
	 * bindViews assigns it each time a page is created.
	 */
	public static Button chatButton;
	private  TextView pointsText;//积分
	private  TextView distanceText; //总里程
	private  TextView levelText; //等级
	private  TextView nicknameText;  //昵称
	private  TextView remarkText; //备注
	private  TextView userNumberText; //userNumber
	private  TextView signText;   //签名
	private  TextView genderText; 	//性别
	private  TextView ageText; 		//年龄
	private  TextView areaText; 		//区域
	private  TextView dailyRunText; 	//每日跑
	private  TextView heightText; 		//身高
	private  TextView weightText; 		//体重
	private  TextView marathonText; 		//马拉松
	
	private  RelativeLayout trackLayout;// 轨迹布局
	private  RelativeLayout spaceLayout;// 空间布局
	private  Button addFriendButton; 	//加好友按钮
	/**
	 * Holds the add-friend controls; shown only while the viewed user is not in the users map, and
	 * static like chatButton.
	 */
	public static LinearLayout tempSessionLayout; //添加好友
	
	Dialog dialog;
	private PersonalMsgTask loadTask;
	private String requestUrl;  //请求地址
	/**
	 * Status code read by handleUserInfoResponse: 1001 parses a reply, 1002 reports a timeout,
	 * 1003 shows the server message; the initial 1000 matches no branch, so the handler does
	 * nothing.
	 */
	int m = 1000;  //类型
	/**
	 * Set to the latest created page in onCreate; showPhotos passes it to the dp conversion.
	 */
	public static PersonalMsgActivity instance = null;

	String nickname = "";  //昵称
	private String sign = "";   //签名
	String gender = "";   //性别
	private String age = "";   //年龄
	private String area = "";   //区域
	private String runNum = "";  //每日跑
	private String mileage = "";  //总里程
	private String level = "";  //等级
	String userNumber = ""; //运动号;
	/**
	 * Chat username of the viewed user and the key into the users map; recomputed from userNumber
	 * when a reply is parsed.
	 */
	String toChatUsername = "";  //运动号md5
	private String fromSource = "";  //来源
	private String height = ""; 	//身高
	private String weight = ""; 		//体重
	private String marathonScore = ""; 		//马拉松

	private String remarks = ""; //运动备注
	/**
	 * Raw isFriend value from the server; 0 means not a friend and any other value means friend.
	 */
	private  int isFriendFlag = 0;  //是否是好友
	private int points = 0;
	/**
	 * Read from the reply, copied to a new contact as text and passed to MoreActivity as an int.
	 */
	private int shielding = 0;
	private 	EMUser currentUser;
	/**
	 * Users map taken from RunApplication in onCreate; onResume and the reply handler test it by
	 * toChatUsername.
	 */
	private Map<String, EMUser> userMap;
	/**
	 * Photo paths from the latest reply; cleared before each refill so that repeated replies do
	 * not add duplicates.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	private ViewGroup photoContainer; //存放照片的容器
	String headPictureUrl = "";
	private  String bgPictureUrl = ""; //背景图片地址
	
	/**
	 * Region code to name table loaded from region.js; used to build the area text from the three
	 * codes.
	 */
	private Map<Integer, String> regionMap = new HashMap<Integer, String>();  //地区数组
	/**
	 * Codes from the reply; a code with no non-empty name in regionMap leaves the matching name
	 * field as it was.
	 */
	private int provinceCode = 0; // 省、市、县级地址编码
	private int cityCode = 0;
	private int countyCode = 0;
	private String provinceName="";  //省
	private String cityName="";   //市
	private String countyName="";  //县
		
	UserSession accountPrefs;// 当前账号
	private FriendDao conversationDao;
	private LocationDao locationDao;
	/**
	 * Decides the chat button text, the add-friend layout, the track layout and whether the reply
	 * adds or removes the local contact.
	 */
	private  boolean isMyFriend = false;
	/**
	 * Only the last inflated photo item stays in this field; each loop pass in showPhotos replaces
	 * it.
	 */
	private View photoItemView;
	private String myUserId;
	private Context context;
	private BitmapUtils bitmapUtils; 
	
	/**
	 * Target user id; it must be set before onCreate builds the request URL, and it is sent to the
	 * space, track, more and chat pages.
	 */
	String uid = ""; //用户ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_msg);
		context = this;
		bitmapUtils = new BitmapUtils(context);
		userMap = RunApplication.getInstance().getUsers();
		instance = this;
		regionMap = AdressActivity.loadRegions(this, "region.js");  //获取地区数组信息
		// Views are bound before readIntent and the branches below, because showUser and
		// refreshView write to them.
		bindViews();
		readIntent();    //解析跳转意图
		accountPrefs = new UserSession(this);
		// Own user id from the session store; it becomes the first part of the request URL.
		myUserId = accountPrefs.getValues().get("id").toString();
		conversationDao = new FriendDao(this);
		locationDao = new LocationDao(this);
		dialog = new Dialog(this, R.style.dialog_progress);
		// With no source, or an unknown one, uid comes straight from the "uid" extra; the other
		// sources pick it as shown below.
		if(StringUtils.isEmpty(fromSource)){
			uid = getIntent().getExtras().getString("uid");
		}else{
			if(fromSource.equals("txl")||fromSource.equals("nearby")){
				uid = getIntent().getExtras().getString("uid");
				// For contacts and nearby users a cached entry, if any, replaces uid with the
				// profile's own uid and fills the screen before the server replies.
				currentUser =	(EMUser)RunApplication.getInstance().getUsers().get(toChatUsername);

				if(currentUser!=null){
					uid = currentUser.getProfile().getUid();
					showUser(currentUser);
				}
			
			}else if(fromSource.equals("search")){
				// Search results already carry the profile in the Intent, so they are drawn at
				// once.
				refreshView();
			}else if(fromSource.equals("chat")){
				Map<String, EMUser> users  = RunApplication.getInstance().getUsers();
				
				// From a chat, a known contact is shown from cache with the chat button greyed and
				// disabled; an unknown one only gets its uid from "runuid".
				if(users.containsKey(toChatUsername)){
					currentUser = users.get(toChatUsername);
					showUser(currentUser);
					chatButton.setBackgroundResource(R.drawable.button_gray_selector);
					chatButton.setEnabled(false);
				}else{
					uid = getIntent().getExtras().getString("runuid");
				}
				
			}else{
				uid= getIntent().getExtras().getString("uid");
			}
		}
		// With no network nothing is requested; the page keeps whatever the Intent or cache gave
		// and shows a message.
		if(!ServerApi.isNetworkAvailable(context)){
			avatarImage.setImageResource(R.drawable.default_avatar);
			DialogUtils.showMessageDialog(context, "请检查您的网络");
			refreshView();
		}else{
			loadTask = new PersonalMsgTask(PersonalMsgActivity.this);
			requestUrl = ServerApi.buildUserInfoUrl(myUserId, uid);
			// The task runs asynchronously, so the fields filled by the reply arrive only after
			// onCreate has returned.
			loadTask.execute(requestUrl);
			System.out.println(requestUrl+"***");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the page, so a friend added or removed elsewhere switches the
		// button between chat and temporary session; a stored remark replaces the shown name.
		if(userMap.containsKey(toChatUsername)){
			chatButton.setText("对话");
			tempSessionLayout.setVisibility(View.GONE);
			
			EMUser user = userMap.get(toChatUsername);
			if(!StringUtils.isEmpty(user.getRemark()))
				nicknameText.setText(user.getRemark());
		}else{
			chatButton.setText("临时会话");
			tempSessionLayout.setVisibility(View.VISIBLE);
		}
	}

	final void handleUserInfoResponse(String message, String result) {
		// m picks the branch; any value other than 1001, 1002 or 1003 leaves the page unchanged.
		if (m == 1002) { // 表示服务器相应超时
			DialogUtils.showMessageDialog(context, "服务器响应超时,查询失败");

		} else if (m == 1003) {
			// An empty server message falls back to the timeout text.
			if (!StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(context, message);
			} else {
				DialogUtils.showMessageDialog(context, "服务器响应超时,查询失败");
			}
		} else if (m == 1001) {
			try {
				JSONObject json = new JSONObject(result);
				// Top-level keys hold the relation (remarks, shielding, isFriend); the profile
				// sits under "user", read as a string and parsed again into its own object.
				remarks = json.optString("remarks");
				shielding = json.optInt("shielding");
				isFriendFlag = json.optInt("isFriend");
				String usrInfo = json.optString("user");
				JSONObject userInfo = new JSONObject(usrInfo);
				nickname = userInfo.optString("nickname");
				sign = userInfo.optString("sign");
				gender = userInfo.optString("gender");
				age = userInfo.optString("age");
				mileage = userInfo.optString("mileage");
				level = userInfo.optString("lvl");
				runNum = userInfo.optString("theDailyRunning");
				userNumber = userInfo.optString("userNumber");
				height = userInfo.optString("height");
				weight = userInfo.optString("weight");
				marathonScore= userInfo.optString("marathonScore");
				// Numeric keys read with optInt come back as 0 when missing, so a missing region
				// code becomes 0.
				points = userInfo.optInt("points");
				provinceCode = userInfo.optInt("province");
				cityCode = userInfo.optInt("city");
				countyCode = userInfo.optInt("county");
				// Names are overwritten only when found. Example: province found as A, city code
				// unknown, county found as C, with no earlier city name: area becomes "A" + "" +
				// "C", joined with no separator.
				if(!StringUtils.isEmpty(regionMap.get(provinceCode)))
					provinceName=regionMap.get(provinceCode);
				if(!StringUtils.isEmpty(regionMap.get(cityCode)))
					cityName=regionMap.get(cityCode);
				if(!StringUtils.isEmpty(regionMap.get(countyCode)))
					countyName=regionMap.get(countyCode);
				area = provinceName+cityName+countyName;
				
				String headPicture = userInfo.optString("headPicture", "");
				String bgPicture = userInfo.optString("bgPicture", "");  //背景图片
				// Both pictures arrive as JSON text holding a picAddr; empty text gives an empty
				// URL, and text that is not JSON throws into the parse-error toast below.
				if(StringUtils.isEmpty(bgPicture)){
					bgPictureUrl ="";
				}else{
					JSONObject userObj = new JSONObject(bgPicture);
					bgPictureUrl = userObj.optString("picAddr");
				}
				if (StringUtils.isEmpty(headPicture)) {
					headPictureUrl = "";
				} else {
					JSONObject picObj = new JSONObject(headPicture);
					headPictureUrl = picObj.optString("picAddr");
				}
				photoList.clear();
				JSONArray array = userInfo.optJSONArray("latestTrendsPicAddrList");
				// A missing or empty list leaves photoList empty, so refreshView does not call
				// showPhotos.
				if(array!=null&&array.length()>0){
					for(int i=0;i<array.length();i++){
						photoList.add(array.getString(i));
					}
				}
						
				// 用户名
				toChatUsername = EncryptUtils.encrypt(userNumber, "running", "md5");

				
				// toChatUsername, just derived from userNumber with the same EncryptUtils call
				// used for new contacts' usernames, is the key tested below.
				if(isFriendFlag==0){
					isMyFriend = false;
				}else{
					isMyFriend = true;
				}
				// The screen is redrawn with the parsed values before the local store is changed.
				refreshView();
				// 如果是好友，就保存该用户到数据库
				if(isMyFriend){
					// A friend already in the users map has its cached profile updated in place
					// and written back through updateFriend.
					EMUser	user = userMap.get(toChatUsername);
					if(user!=null){  //如果数据库存在改用户值，更新一下
						UserProfile profile  = user.getProfile();
						profile.setNickname(nickname);
						profile.setSign(sign);
						profile.setGender(gender);
						profile.setAge(age);
						profile.setAddress(area);
						profile.setMileage(mileage);
						profile.setLevel(level);
						profile.setDailyRunning(runNum);
						profile.setUserNumber(userNumber);
						profile.setHeight(height);
						profile.setWeight(weight);
						profile.setMarathonScore(marathonScore);
						profile.setAvatarUrl(headPictureUrl); 
						conversationDao.updateFriend(profile);		
						// 保存位置信息
						String locationId = profile.getPosition().getLocation();
						// The new position reuses the location id already stored on the profile,
						// so updateLocation overwrites that row.
						LocationInfo location = new LocationInfo(
								userInfo.optString("posTime"),
								userInfo.optString("longitude"),
								userInfo.optString("latitude"));
						location.setLocation(locationId);
						locationDao.updateLocation(location);
					}else{   //如果数据库不存在改用户，就添加一下
						
						// A friend not yet cached gets a new user with fresh DAO instances; these
						// local DAOs hide the fields of the same names.
						EMUser newuser = new EMUser();
						UserDao dao = new UserDao(context);
						FriendDao conversationDao = new FriendDao(context);
						LocationDao locationDao= new LocationDao(context);
						UserProfile profile  = new UserProfile();
						LocationInfo location  = new LocationInfo();
						location.setLatitude(userInfo.optString("latitude"));
						location.setLongitude(userInfo.optString("longitude"));
						location.setTime(userInfo.optString("posTime"));
						profile.setUid(userInfo.optString("uid"));
						profile.setUserNumber(userNumber);
						profile.setNickname(nickname);
						profile.setGender(gender);
						profile.setAvatarUrl(headPictureUrl);
						profile.setMileage(mileage);
						profile.setPosition(location);
						newuser.setUid(userInfo.optString("uid"));
						newuser.setRemark(remarks);
						newuser.setShielding(shielding+"");

						newuser.setProfile(profile);
						newuser.setUsername(EncryptUtils.encrypt(profile.getUserNumber(), "running", "md5"));//根据运行号生成
						if(StringUtils.isEmpty(profile.getNickname())){
							// With no nickname the user number serves as the display name and as
							// the text that assignSortLetter works from.
							newuser.setNick(profile.getUserNumber());
						}else{
							newuser.setNick(profile.getNickname());	
						}
						// Order matters: the location is saved first because insertFriend needs
						// its id, and the friend row comes before saveUser, which takes the
						// returned position; either id stays -1 if its step is skipped.
						int position = -1;
						if (profile != null) {
							int locationId = -1;
							if (location != null) {
								locationId = locationDao.saveLocation(location).intValue();
							}
							position = conversationDao.insertFriend(profile, 0, locationId).intValue();
							; // 保存好友到数据库
						}
						// The new user is put in the in-memory map, given a sort letter from its
						// nick, and the map is saved back before the database row is written.
						Map<String, EMUser> msers = RunApplication.getInstance().getUsers();
						msers.put(newuser.getUsername(), newuser);
						ChatHelper.assignSortLetter(newuser.getNick(), newuser);
						RunApplication.getInstance().saveUsers(msers);
						dao.saveUser(newuser, position);
					}
				}else{
					// When the server says not a friend but the user is still cached, the contact,
					// its map entry, its chat conversation and its invite messages are all
					// removed.
					if(userMap.containsKey(toChatUsername)){
						UserDao instance = new UserDao(context);
						instance.deleteUser(toChatUsername);
						RunApplication.getInstance().getUsers().remove(toChatUsername);
						InviteMessageDao dao2 = new InviteMessageDao(context);				
						EMChatManager.getInstance().clearConversation(toChatUsername);	
						dao2.deleteMessage(toChatUsername);
					}
				}
			} catch (JSONException e) {
				// Any JSON failure stops the handler where it is, so fields set before the error
				// keep their new values.
				Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Reads the "from" extra and fills the fields that source carries; a null Intent leaves every
	 * field at its initial value.
	 */
	private void readIntent(){
		Intent intent = getIntent();
		if (intent!=null) {
			fromSource = intent.getStringExtra("from");  //来源
			if(StringUtils.isEmpty(fromSource)){
				uid = intent.getStringExtra("uid");
			}else if(fromSource.equals("nearby")){
				uid = intent.getStringExtra("uid");
			}else if(fromSource.equals("txl")){
				// Contacts opened from the list must be in the users map, since uid and userNumber
				// are read from that entry without a null check.
				isMyFriend = true;
				toChatUsername = intent.getStringExtra("toChatUsername");
				uid = RunApplication.getInstance().getUsers().get(toChatUsername).getProfile().getUid();
				userNumber =RunApplication.getInstance().getUsers().get(toChatUsername).getProfile().getUserNumber();
			}else if(fromSource.equals("search")){
				// Search results carry the whole profile as extras; the mileage comes under the
				// "licheng" key and the avatar path under "headPortraitAddress".
				uid = intent.getStringExtra("uid");
				gender = intent.getStringExtra("gender");
				age = intent.getStringExtra("age");
				mileage = intent.getStringExtra("licheng");
				gender = intent.getStringExtra("gender");
				nickname = intent.getStringExtra("nickname");
				userNumber = intent.getStringExtra("userNumber");
				sign = intent.getStringExtra("sign");
				area = intent.getStringExtra("area");
				runNum = intent.getStringExtra("run_num");
				level = intent.getStringExtra("level");
				toChatUsername = intent.getStringExtra("toChatUsername");
				headPictureUrl = intent.getStringExtra("headPortraitAddress");
				
				// Friendship here is decided only by membership in the local users map.
				isMyFriend = RunApplication.getInstance().getUsers().containsKey(toChatUsername);
			}else if(fromSource.equals("chat")){
				// From a chat the target's uid comes under "runuid", not "uid".
				toChatUsername = intent.getStringExtra("toChatUsername");
				isMyFriend = RunApplication.getInstance().getUsers().containsKey(toChatUsername);
				uid = intent.getStringExtra("runuid");
			}else{
				uid = intent.getStringExtra("uid");
			}
		
		}
	}
	/**
	 * Finds every view and registers this activity as the single click listener for the tappable
	 * parts.
	 */
	private void bindViews(){	
		photoContainer = (ViewGroup) findViewById(R.id.photo_container); //照片容器
		bgImage = (ImageView) findViewById(R.id.mer_bg_image);   //背景图片
		avatarImage = (CircularImage) findViewById(R.id.mer_head_image);   //头像
		pointsText = (TextView) findViewById(R.id.mer_mileage);
		distanceText = (TextView) findViewById(R.id.mer_distance);
		nicknameText = (TextView) findViewById(R.id.mer_nickname);
		remarkText = (TextView) findViewById(R.id.mer_remark);
		userNumberText = (TextView) findViewById(R.id.rl_mer_number);
		signText = (TextView) findViewById(R.id.mer_sign);
		levelText = (TextView) findViewById(R.id.mer_level);
		genderText = (TextView) findViewById(R.id.mer_gender);
		ageText = (TextView) findViewById(R.id.mer_age);
		areaText = (TextView) findViewById(R.id.mer_address);
		dailyRunText = (TextView) findViewById(R.id.mer_dailyrun);
		heightText  = (TextView) findViewById(R.id.mer_height);
		weightText = (TextView) findViewById(R.id.mer_weight);
		marathonText = (TextView) findViewById(R.id.mer_marathon_score);
		backLayout  = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout .setOnClickListener(this);
		moreLayout  = (RelativeLayout) findViewById(R.id.more_layout);
		moreLayout .setOnClickListener(this);
		chatButton = (Button) findViewById(R.id.chat_button);
		// The chat button starts grey; showUser and refreshView switch it to blue.
		chatButton.setBackgroundResource(R.drawable.button_gray_selector);
		chatButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		// 底下二个只有临时会话才显示
		tempSessionLayout = (LinearLayout) findViewById(R.id.temporary_session_layout);
		addFriendButton =	(Button) findViewById(R.id.add_friend_button);
		addFriendButton.setOnClickListener(this);
		spaceLayout = (RelativeLayout) findViewById(R.id.space_layout);
		spaceLayout.setOnClickListener(this);
		
		trackLayout = (RelativeLayout) findViewById(R.id.track_layout);
		trackLayout.setOnClickListener(this);
		bgImage.setOnClickListener(this);
		
	}
	/**
	 *  显示用户信息
	 * @param user
	 */
	private void showUser(EMUser user) {
		// Fills the page from a cached contact; uid is taken from its profile so the request in
		// onCreate asks for this user.
		uid = user.getProfile().getUid();
		chatButton.setBackgroundResource(R.drawable.button_blue_selector);
		distanceText.setText("总里程:"+user.getProfile().getMileage()+"公里");
		signText.setText(user.getProfile().getSign());
		genderText.setText(user.getProfile().getGender());
		areaText.setText(user.getProfile().getAddress());
		ageText.setText( user.getProfile().getAge());
		levelText.setText(user.getProfile().getLevel());
		dailyRunText.setText(user.getProfile().getDailyRunning());
		// The name line uses the activity fields userNumber, nickname and remarks rather than the
		// cached profile, so it shows whatever readIntent set.
		nicknameText.setText(StringUtils.displayName(userNumber, nickname,remarks));
		// The nickname line is shown when a remark exists but is never hidden here; refreshView
		// handles hiding.
		if(!StringUtils.isEmpty(remarks)){  //有备注，就另外显示昵称
			remarkText.setVisibility(View.VISIBLE);
			remarkText.setText("昵称"+StringUtils.displayName(userNumber, nickname));
		}
		headPictureUrl = user.getProfile().getAvatarUrl();
		// Avatar paths that contain the HTTP scheme are used as they are; others are treated as
		// relative and prefixed with the upload base URL.
		if(StringUtils.isEmpty(headPictureUrl)){
			avatarImage.setImageResource(R.drawable.default_avatar);
		}else{
			if(headPictureUrl.contains(ServerApi.httpScheme)){  
				bitmapUtils.display(avatarImage, headPictureUrl);
			}else{  
				bitmapUtils.display(avatarImage, ServerApi.uploadBaseUrl+user.getProfile().getAvatarUrl());
			}
		}
	}
	
	/**
	 * 显示最新图集
	 */
	private void showPhotos(){
		// Old photo views are removed first so that each call rebuilds the strip from photoList.
		photoContainer.removeAllViews();
		LinearLayout.LayoutParams params;
		ScreenMetrics metrics = new ScreenMetrics(this);
		// Square side for each photo: screen width minus a 150 dp margin, split in four, minus 20.
		// Example: a 1080 px screen where 150 dp comes to 450 px gives 630 / 4 = 157, minus 20 =
		// 137 px.
		int width = metrics.getWidth() - StringUtils.dpToPx(instance,150.0F);
		width = width/4 - 20;
		params = new LinearLayout.LayoutParams(width, width);
		ImageView photoImage;
		for (int i = 0; i < photoList.size(); i++) {
			// Each path gets its own inflated item; photo paths are always prefixed with the
			// upload base URL.
			photoItemView = LayoutInflater.from(this).inflate(R.layout.custom_photo_item, null);
			photoImage = (ImageView) photoItemView.findViewById(R.id.iv_photo_url);
			photoImage.setLayoutParams(params);
			bitmapUtils.a(R.drawable.ic_launcher);
			bitmapUtils.b(R.drawable.ic_launcher);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(photoImage, ServerApi.uploadBaseUrl+photoList.get(i));
			photoItemView.setPadding(0, 10, 20, 10);
			// Every photo opens the same listener, regardless of which photo was tapped.
			photoItemView.setOnClickListener(new OpenSpaceListListener(this));
			photoContainer.addView(photoItemView);
		}
	}
	
	
	
	
	/**
	 * 根据不同的条件来刷新界面
	 */
	private void refreshView() {
		// No source and any source other than chat give the same button logic; from a chat the
		// button is disabled and its text is not changed.
		if(StringUtils.isEmpty(fromSource)){
			chatButton.setBackgroundResource(R.drawable.button_blue_selector);
			chatButton.setEnabled(true);
			if(!isMyFriend){  //不仅不是我的好友，而且我本地通信录没有
				chatButton.setText("临时会话");
				tempSessionLayout.setVisibility(View.VISIBLE);
			}else{
				chatButton.setText("对话");
				tempSessionLayout.setVisibility(View.GONE);
			}
		}else if(fromSource.equals("chat")){
			chatButton.setBackgroundResource(R.drawable.button_gray_selector);
			chatButton.setEnabled(false);
		}else{
			chatButton.setBackgroundResource(R.drawable.button_blue_selector);
			chatButton.setEnabled(true);
			if(!isMyFriend){  //不仅不是我的好友，而且我本地通信录没有
				chatButton.setText("临时会话");
				tempSessionLayout.setVisibility(View.VISIBLE);
			}else{
				chatButton.setText("对话");
				tempSessionLayout.setVisibility(View.GONE);
			}
			
		}
		// The track layout is only ever made visible here, never hidden.
		if(isMyFriend){  //是我的好友，显示轨迹layout
			trackLayout.setVisibility(View.VISIBLE);
		}
		// An empty mileage shows as "0km"; otherwise the value gets a "km" suffix.
		if(StringUtils.isEmpty(mileage)){
			distanceText.setText("0km");
		}else
		distanceText.setText(mileage+"km");
		pointsText.setText(points+"");
		signText.setText(sign);
		genderText.setText(gender);
		if(StringUtils.isEmpty(area)){
			areaText.setText("");
		}else
		areaText.setText(area);
		ageText.setText( age);
		levelText.setText(level);
		heightText.setText(height);
		weightText.setText( weight);
		dailyRunText.setText( runNum );
		marathonText.setText(marathonScore);
		nicknameText.setText(StringUtils.displayName(userNumber, nickname,remarks));
		// When a remark is set, the name line shows the remark and a second line shows the
		// nickname; without one that line is hidden.
		if(!StringUtils.isEmpty(remarks)){  //有备注，就另外显示昵称
			remarkText.setVisibility(View.VISIBLE);
			remarkText.setText("昵称:"+StringUtils.displayName(userNumber, nickname));
		}else{
			remarkText.setVisibility(View.GONE);
		}
		userNumberText.setText(userNumber);
		// With no avatar URL a default picture is chosen by gender: empty or equal to the woman
		// string gives the default avatar, any other value gives the boy picture.
		if(StringUtils.isEmpty(headPictureUrl)){ // 如果后端没传头像地址
			
			if(StringUtils.isEmpty(gender)){
				avatarImage.setImageResource(R.drawable.default_avatar);
			}else if(gender.equals(getString(R.string.woman))){
				avatarImage.setImageResource(R.drawable.default_avatar);
			}else{ //男
				avatarImage.setImageResource(R.drawable.boy);
			}
			
		}else{  //如果传了头像地址
			if(headPictureUrl.contains(ServerApi.httpScheme)){  
				bitmapUtils.a(headPictureUrl);
				bitmapUtils.b(headPictureUrl);
				bitmapUtils.display(avatarImage, headPictureUrl);
			}else{  
				bitmapUtils.a(ServerApi.uploadBaseUrl+headPictureUrl);
				bitmapUtils.b(ServerApi.uploadBaseUrl+headPictureUrl);
				bitmapUtils.display(avatarImage, ServerApi.uploadBaseUrl+headPictureUrl);
			}
		}
		
		// The background is loaded only when a path exists, always prefixed with the upload base
		// URL; with no path the previous image stays.
		if(!StringUtils.isEmpty(bgPictureUrl)){
			bitmapUtils.display(bgImage, ServerApi.uploadBaseUrl+bgPictureUrl);
		}
		
		//最新照片呢
		if(photoList!=null && !photoList.isEmpty()){
			// An empty list skips this call, so the photo strip keeps any views it already had.
			showPhotos();
		}
			
	}

	/**
	 * 添加好友
	 */
	ProgressDialog progressDialog;

	/**
	 * Refuses to add oneself (session key equals toChatUsername) or an existing friend; either
	 * case opens an alert page instead.
	 */
	private void addFriend() {
		if(RunApplication.getInstance().getSessionKey().equals(toChatUsername)){  //添加自己，提示不能添加自己
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "不能添加自己"));
		}else if (RunApplication.getInstance().getUsers().containsKey(toChatUsername)) { // 已是好友
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你的好友"));
		} else {

			// The dialog is kept in a field rather than a local, so it can still be reached after
			// this method returns while the request thread runs.
			progressDialog = new ProgressDialog(this);
			String strin = getResources().getString(R.string.add_to_the_throng);
			progressDialog.setMessage(strin);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The add request runs on a new background thread so the UI thread is not blocked.
			new Thread(new PersonalMsgAddContactRunnable(this)).start();
		}

	}

	/**
	 * Lets other classes read the current chat username, which may change after a server reply.
	 */
	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		// Routes every registered view's click by id; ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.back_layout:  //返回到来源界面
			this.finish();
			break;
		case R.id.more_layout:
			// An empty nickname falls back to the user number, as on the space page.
			intent = new Intent();
			intent.setClass(this, MoreActivity.class);
			intent.putExtra("toChatUsername", toChatUsername);
			intent.putExtra("uid", uid);
			intent.putExtra("nickname", nickname.equals("")?userNumber:nickname);
			intent.putExtra("headPortraitAddress", headPictureUrl);
			intent.putExtra("gender", gender);
			intent.putExtra("shielding", shielding);
			intent.putExtra("IsMyFriend", isMyFriend);
			
			// Opened for a result with request code 1004.
			this.startActivityForResult(intent, 1004);
			
			break;
		case R.id.mer_bg_image:  //查看背景大图
			// Taps on the background do nothing when no background path exists.
			if(!StringUtils.isEmpty(bgPictureUrl)){
				intent = new Intent();
				intent.setClass(context, ShowBigImage.class);
				intent.putExtra("remotepath", ServerApi.uploadBaseUrl+bgPictureUrl);		
				startActivity(intent);
			}
			break;
		case R.id.mer_head_image:    //查看头像大图
			intent = new Intent();
			intent.setClass(context, ShowBigImage.class);
			// The head image always opens the big-image page, with the same scheme test as the
			// avatar; an empty path still opens it, with the base URL alone.
			if(headPictureUrl.contains(ServerApi.httpScheme)){  
				intent.putExtra("remotepath", headPictureUrl);		
			}else{  
				intent.putExtra("remotepath", ServerApi.uploadBaseUrl+headPictureUrl);		
			}
			startActivity(intent);
			break;
		case R.id.add_friend_button:
			addFriend();
			break;
		case R.id.space_layout: //空间布局
							// 跳转至空间布局
			intent = new Intent(this, SpaceListActivity.class);
			// The space page gets uid, display name, avatar path and gender.
			intent.putExtra("uid", uid);
			intent.putExtra("nickname", nickname.equals("")?userNumber:nickname);
			intent.putExtra("headPortraitAddress", headPictureUrl);
			intent.putExtra("gender", gender);
			startActivity(intent);
			break;
		case R.id.track_layout: //轨迹布局
			intent = new Intent();
			intent.setClass(this, MyTrackList.class);
			intent.putExtra("uid", uid);
			// ismytrack false marks the track list as someone else's.
			intent.putExtra("ismytrack", false);
			startActivity(intent);
			break;
		case R.id.chat_button:  //发消息按钮
			// Chat opens only when a chat username is known.
			if (!StringUtils.isEmpty(toChatUsername)) {
				intent = new Intent();
				intent.setClass(this, ChatActivity.class);
				intent.putExtra("userId", toChatUsername);
				// The chat title is the name line's current text, which may be the remark rather
				// than the nickname.
				intent.putExtra("runname", nicknameText.getText().toString());
				intent.putExtra("usernumber", userNumber);
				intent.putExtra("runuid", uid);
				intent.putExtra("headPortraitAddress", headPictureUrl);
				intent.putExtra("gender", gender);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	

}
