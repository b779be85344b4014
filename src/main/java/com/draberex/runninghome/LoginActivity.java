/*
 * Drives the login screen: account-and-password login, QQ, WeChat and Weibo authorisation, and the
 * follow-up chat-server login and friend-list download. A button click goes through onClick to
 * validateAndLogin and loginWithAccount, which start a ProgressRequestTask; handleLoginResult and
 * handleAltLoginResult parse the user JSON into userSession and post a message to the
 * LoginHandler. For WeChat, onResume reads the stored union id, reverse-geocodes the last fix, and
 * onRegeocodeSearched passes the profile fields to registerUser. loadUserInfo asks for friends,
 * and handleFriendsResult stores them in UserDao and RunApplication before opening
 * MainActivityNew. The three handle methods branch on the shared responseState field, which this
 * class never assigns after its initial 1000.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.draberex.runninghome.session.UserPrefs;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.auth.TokenStore;
import com.draberex.runninghome.auth.WeiboSsoLogin;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;
import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.net.f;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /** 用户名输入框 */
    private MyEditText usernameEdit;
    /** 密码输入框 */
    private MyEditText passwordEdit;
    /** 登陆按钮 */
    private Button loginButton;
    /** 注册按钮 */
    private TextView registerText;
    /** 忘记密码 */
    private TextView forgetPwdText;
    /** QQ登陆 */
    private RelativeLayout qqLayout;
    /** 微信登陆 */
    private RelativeLayout weixinLayout;
    /** 微博登陆 */
    private RelativeLayout weiboLayout;
    /** 扩展登陆 */
    private RelativeLayout extraLayout;

    /** 登陆任务 */
    private ProgressRequestTask loginTask;
    /** 第三方登陆注册任务 */
    private LoginRequestTask registerTask;
    /** 获取用户好友列表的请求 */
    private ServerRequestTask friendsTask;
    /** 请求接口 */
    private String loginParams;
    /**
     * Third-party registration URL built by registerUser and given to registerTask; it becomes ""
     * when URL encoding throws.
     */
    private String registerParams;
    /** 服务器响应状态,1000表示请求还未处理。 1001表示服务器响应正常 。1002表示服务器响应超时。1003表示解析异常。*/
    int responseState = 1000;

    /**
     * Set only by handleLoginResult, from the "uid" field; handleAltLoginResult leaves it
     * unchanged.
     */
    private String userId;

    /**
     * Same object as this; used where an Activity is needed for intents, the QQ user-info call and
     * the WeChat check.
     */
    Activity activity;
    /**
     * Static reference that onCreate overwrites with the most recently created login screen.
     */
    public static LoginActivity instance=null;
    /**
     * Static, so the QQ client created in initViews outlives one activity instance and is reused
     * on the next onCreate.
     */
    static Tencent tencent;
    /** 第三方登陆后的用户个人信息 */
    private com.tencent.connect.a_2 qqUserInfo;

    /** 用于记录并保存登陆用户的数据 */
    UserSession userSession = new UserSession(this);
    /** 微博授权 */
    private com.sina.weibo.sdk.a.a_2 weiboSsoHandler;
    /** 微博授权 */
    private com.sina.weibo.sdk.a.a.a weiboAuthHandler;
    WeiboSsoLogin userHelper;
    /** 微博授权信息 */
    b preferences;

    /** 显示等待对话框 */
    Dialog progressDialog;
    /** 消息——登陆成功 */
    private final int msgSuccess = 3;
    /** 消息——关闭等待对话框 */
    private final int msgDismiss = 4;
    /** 环信——登陆 */
    boolean loginResult;
    /** 环信——登陆，是否正在登陆。 */
    boolean loggingIn;
    /** 环信——登陆密码 */
    String encryptedPassword;
    /** 用于从本地读取存储的昵称 */
    private UserPrefs localData = new UserPrefs(this);

    /** 自定义登陆成功Handler */
    Handler handler = new LoginHandler(this);
    /**
     * The codes 5 to 9 stay distinct from msgSuccess and msgDismiss; only 3, 4 and 9 are sent from
     * this class.
     */
    private final int msgFriends = 5;
    private final int msgRegisterOk = 6;
    private final int msgFailed = 7;
    private final int msgRetry = 8;
    private final int msgAltSuccess = 9;

    /**
     * 第三方登陆，注册之前需要获取的参数，获取后传递给请求接口
     */
    String preferredName = "";
    /**
     * For WeChat login onResume fills this with the stored union id, which registerUser sends as
     * the user id.
     */
    String userNumber = "";
    /**
     * onResume fills the WeChat-related fields; sign, gender, height, weight and age keep "" and
     * are sent empty.
     */
    String nickName = "";
    String userTel = "";
    String userEmail = "";
    String profileSign = "";
    String profileGender = "";
    String profileHeight = "";
    String profileWeight = "";
    String profileAge = "";
    String loginType = "";
    /**
     * "latitude,longitude" captured once in onCreate, passed to registerUser in its cityCode slot;
     * stays "" when no fix existed then.
     */
    String location = "";
    /**
     * Null until onRegeocodeSearched sets it; onResume's no-location branch sends whatever value
     * it holds.
     */
    String address;

    /** 微博网络请求回调 */
    f requestListener = new WeiboLoginCallback(this);

    /**
     * 布局启动时被调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        instance=this;
        activity=this;

        // The WeChat API object is created and registered here so that forwardWeixinLogin can
        // later send its SendAuth request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 开始定位
        LocationTracker.getInstance().start();
        // 获取目前位置-纬度，经度
        if (LocationTracker.getInstance().getLastLocation() != null) {
            // With a fix at 31.2, 121.5 this stores "31.2,121.5".
            location = LocationTracker.getInstance().getLastLocation().getLatitude() + "," + LocationTracker.getInstance().getLastLocation().getLongitude();
        }

        // initViews looks views up by id, so it must run after setContentView.
        initViews();
    }

    /**
     * 点击事件处理方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 后台验证登陆，1.传手机号和密码

            case R.id.btn_login:
                validateAndLogin();
                break;
            // 跳转到注册页面
            case R.id.tv_register_now:
                Intent regisIntent = new Intent();
                regisIntent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(regisIntent);
                break;
            // 忘记密码
            case R.id.tv_forget_password:
                Intent forgetIntent = new Intent();
                forgetIntent.setClass(LoginActivity.this,ForgetPwdActivity.class);
                startActivity(forgetIntent);
                break;
            // 三方登录
            case R.id.rl_qq_login:
                // The QQ branch shows the wait dialog and starts QQ authorisation with scope "all"
                // only when tencent.b() returns false.
                if (!tencent.b()) {
                    DialogUtils.showWaitDialog(progressDialog);
                    tencent.a(this, "all", new QqAuthListener(this));
                }
                break;

            case R.id.rl_weixin_login:
                forwardWeixinLogin();
                break;
            // 微博登录
            case R.id.rl_weibo_login:
                // The wait dialog is shown before the Weibo handlers are built; it is not
                // dismissed here.
                DialogUtils.showWaitDialog(progressDialog);
                forwardWeiboLogin();
                break;
            // Clicks on the extra login area are accepted but do nothing.
            case R.id.rl_extra_login:
                break;
        }
    }

    /**
     * 完成布局控件与本地控件变量的关联
     */
    private void initViews() {
        // The geocoder is created before any onResume can call requestAddress, and its listener is
        // this activity.
        geocodeSearch=new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        usernameEdit = (MyEditText) findViewById(R.id.et_username);
        passwordEdit = (MyEditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.tv_register_now);
        registerText.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_password);
        forgetPwdText.setOnClickListener(this);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_qq_login);
        qqLayout.setOnClickListener(this);
        weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin_login);
        weixinLayout.setOnClickListener(this);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_weibo_login);
        weiboLayout.setOnClickListener(this);
        extraLayout = (RelativeLayout) findViewById(R.id.rl_extra_login);
        extraLayout.setOnClickListener(this);
        // 提示用户上一次登陆时间
        preferences = TokenStore.loadToken(this);
        // 如果已经登录则显示上一次登陆时间
        if (preferences.a()) {
            // Only when the stored token passes its check is the last-login text prepared.
            showLastLogin(true);
        }
        // Reuses the static QQ client if an earlier instance already created it.
        if (tencent == null) {
            tencent = Tencent.a("YOUR_QQ_APP_ID", this);
        }
        // Created once here, and shown or dismissed by the click paths, the chat login and
        // onResume.
        progressDialog = new Dialog(this, R.style.dialog);
    }

    private GeocodeSearch geocodeSearch;
    public void requestAddress(LatLonPoint point) {
        // Asks AMap for the address within a 200 m radius of the point in AMap coordinates; the
        // answer arrives asynchronously in onRegeocodeSearched.
        RegeocodeQuery query=new RegeocodeQuery(point, 200F, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /** 显示上次登录时间 */
    final void showLastLogin(boolean isVisible) {
        // Builds the welcome text from the stored token's values, with the time rendered as
        // yyyy/MM/dd HH:mm:ss.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String loginTime = fmt.format(new Date(preferences.d()));
        String info = String.format(getString(R.string.welcome_last_use), preferences.c(), loginTime);
        // When isVisible is true the last-login title is prepended on its own line.
        if (isVisible) {
            info = getString(R.string.last_login_title) + "\n" + info;
        }
    }

    /**
     *
     * @param errorMsg
     * @param responseMsg
     */
    final void handleLoginResult(String errorMsg, String responseMsg) {
        // On timeout only the dismiss message is posted and a toast is shown; state 1000 matches
        // no branch and does nothing.
        if (responseState == 1002) {
            // 更新界面
            Message msg = new Message();
            msg.what = msgDismiss;
            handler.sendMessage(msg);
            Toast.makeText(LoginActivity.this, "服务器响应超时", Toast.LENGTH_LONG).show();
        } else if (responseState == 1003) {
            // 更新界面
            Message msg = new Message();
            msg.what = msgDismiss;
            handler.sendMessage(msg);
            // 没有错误信息时在界面提示一个“登录失败”
            if (StringUtils.isEmpty(errorMsg))
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        } else if (responseState == 1001) {
            try {
                // 解析字符串
                JSONObject object = new JSONObject(responseMsg);
                // 将loginTimes传给DialogUtils
                DialogUtils.lastTimestamp=object.optInt("loginTimes");
                // The display name falls back to userNumber when nickname is empty, so
                // {"nickname":"","userNumber":"R1"} gives "R1".
                String alias;
                if (StringUtils.isEmpty(object.optString("nickname")))
                    alias = object.optString("userNumber");
                else
                    alias = object.optString("nickname");

                // headPicture is itself a JSON string; {"picAddr":"a.jpg"} yields "a.jpg", while a
                // missing field or the text "null" yields "".
                String headUrl = object.optString("headPicture", "");
                if (headUrl.equals("null") || StringUtils.isEmpty(headUrl))
                    headUrl = "";
                else {
                    JSONObject npic = new JSONObject(headUrl);
                    headUrl = npic.optString("picAddr");
                }
                // Kept in the field as well as passed to saveUser below.
                userId = object.optString("uid");


                // 保存用户数据
                boolean dataOK = userSession.saveUser("success",
                        object.optString("uid"), alias,
                        object.optString("userNumber"),
                        object.optString("tel"),
                        passwordEdit.getText().toString().trim(), headUrl,
                        object.optString("sign"), object.optString("age"),
                        object.optString("lvl"), object.optString("mileage"),
                        object.optString("points"), object.optString("gender"),
                        object.optString("weight"), object.optString("height"),
                        object.optInt("province"), object.optInt("city"),
                        object.optInt("county"), object.optString("detailAddr"));

                // getString throws when "invisible" is absent, so the catch shows the parse toast
                // and no success message is posted.
                if (object.getString("invisible").equals("0")) {
                    userSession.setInvisible(false);
                } else
                    userSession.setInvisible(true);
                // The success message is posted only when saveUser reports it stored the data.
                if (dataOK) {
                    // 更新界面
                    Message msg = new Message();
                    msg.what = msgSuccess;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                Toast.makeText(LoginActivity.this, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param errorMsg
     * @param responseMsg
     */
    final void handleFriendsResult(String errorMsg, String responseMsg) {
        // Timeout and parse failures both clear the saved user, undoing the session stored during
        // login.
        if (responseState == 1002) {
            Toast.makeText(LoginActivity.this, "服务器响应超时,登录失败", Toast.LENGTH_LONG).show();
            userSession.clearUser();

        } else if (responseState == 1003) {
            userSession.clearUser();
            if (StringUtils.isEmpty(errorMsg))
                Toast.makeText(LoginActivity.this, "服务器响应超时,登录失败", Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(LoginActivity.this, "解析错误", Toast.LENGTH_LONG).show();
                userSession.clearUser();
            }
        } else if (responseState == 1001) {
            try {
                // The response must be a JSON array of friend objects; anything else throws into
                // the catch, which clears the user.
                JSONArray array = new JSONArray(responseMsg);
                Map<String, EMUser> users = new HashMap<String, EMUser>();
                List<EMUser> userlist = new ArrayList<EMUser>();
                for (int i = 0; i < array.length(); i++) {
                    // Entries for which fromJson returns null are skipped.
                    EMUser user = EMUser.fromJson(array.getJSONObject(i), this);
                    if (user != null) {
                        userlist.add(user);
                    }
                }
                // Each friend gets a group letter, then is keyed by username, so a duplicate
                // username keeps the last entry.
                for (EMUser user : userlist) {
                    assignGroupLetter(user.getHxId(), user);
                    users.put(user.getUsername(), user);
                }
                //设置用于存储好友列表的数据库
                UserDao dao = new UserDao(LoginActivity.this);
                //清除原有的好友记录
                dao.clearUsers();
                //写入数据库
                dao.saveUsers(users);
                // A fixed pseudo-contact for requests and notifications, with empty header and
                // zero counts; it is not put into users or the database.
                EMUser newFriends = new EMUser();
                newFriends.setUsername("item_new_friends");
                newFriends.setNick("申请与通知");
                newFriends.setUnreadMsgCount(0);
                newFriends.setInvitationCount(0);
                newFriends.setHeader("");
                // The pseudo-contact and the friend map are both handed to the application object
                // for later screens.
                RunApplication.getInstance().saveCurrentUser(newFriends);
                RunApplication.getInstance().saveUsers(users);

                // Reaching here means the friend list was stored, so the main screen opens.
                Intent intent = new Intent();
                intent.setClass(activity, MainActivityNew.class);
                startActivity(intent);

                // Finishing removes the login screen from the back stack.
                finish();
            } catch (JSONException e) {
                userSession.clearUser();
                Toast.makeText(LoginActivity.this, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /** 处理登陆结果，成功后发送msgAltSuccess消息 */
    final void handleAltLoginResult(String errorMsg, String responseMsg) {
        // Same parsing as handleLoginResult, except userId is not set, an empty error text on
        // failure shows the timeout message, and success posts msgAltSuccess.
        if (responseState == 1002) {
            // 更新界面
            Message msg = new Message();
            msg.what = msgDismiss;
            handler.sendMessage(msg);
            Toast.makeText(LoginActivity.this, "服务器响应超时", Toast.LENGTH_LONG).show();
        } else if (responseState == 1003) {
            // 更新界面
            Message msg = new Message();
            msg.what = msgDismiss;
            handler.sendMessage(msg);
            if (StringUtils.isEmpty(errorMsg))
                Toast.makeText(LoginActivity.this, "服务器响应超时", Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_LONG).show();
            }
        } else if (responseState == 1001) {
            try {
                // 解析字符串
                JSONObject object = new JSONObject(responseMsg);
                // 将loginTimes传给DialogUtils
                DialogUtils.lastTimestamp=object.optInt("loginTimes");
                // Same fallback as in handleLoginResult: empty nickname means userNumber is used.
                String alias;
                if (StringUtils.isEmpty(object.optString("nickname")))
                    alias = object.optString("userNumber");
                else
                    alias = object.optString("nickname");

                // A non-empty value other than "null" is parsed as JSON and its picAddr taken.
                String headUrl = object.optString("headPicture", "");
                if (headUrl.equals("null") || StringUtils.isEmpty(headUrl))
                    headUrl = "";
                else {
                    JSONObject npic = new JSONObject(headUrl);
                    headUrl = npic.optString("picAddr");
                }

                // Stores the password currently in the password box, which may be empty after a
                // third-party login.
                boolean dataOK = userSession.saveUser("success",
                        object.optString("uid"), alias,
                        object.optString("userNumber"),
                        object.optString("tel"),
                        passwordEdit.getText().toString().trim(), headUrl,
                        object.optString("sign"), object.optString("age"),
                        object.optString("lvl"), object.optString("mileage"),
                        object.optString("points"), object.optString("gender"),
                        object.optString("weight"), object.optString("height"),
                        object.optInt("province"), object.optInt("city"),
                        object.optInt("county"), object.optString("detailAddr"));

                // A missing "invisible" field throws and ends in the parse-error toast.
                if (object.getString("invisible").equals("0")) {
                    userSession.setInvisible(false);
                } else
                    userSession.setInvisible(true);
                // Only a successful save posts msgAltSuccess.
                if (dataOK) {
                    // 更新界面
                    Message msg = new Message();
                    msg.what = msgAltSuccess;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                Toast.makeText(LoginActivity.this, "解析错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /** 第三方登陆后需要调用该方法将解析到的第三方数据发送到注册登陆接口 */
    final void registerUser(String prefName, String userId, String nickname,
                            String tel, String email, String sign, String gender,
                            String height, String weight, String age, String cityCode,
                            String address) {
        // 清除数据
        localData.clear2();
        // clear2 runs before this check, so local data is cleared even when no network request
        // follows.
        if (ServerApi.isNetworkAvailable(LoginActivity.this)) {
            // 初始化后台请求
            registerTask = new LoginRequestTask(LoginActivity.this);
            try {
                // Nickname, email, weight and age are URL-encoded as UTF-8; the other values go
                // into the URL as given.
                registerParams = ServerApi.buildThirdPartyLoginUrl(prefName,
                        userId, URLEncoder.encode(nickname, "UTF-8"),
                        tel, URLEncoder.encode(email, "UTF-8"),
                        sign, gender, height,
                        URLEncoder.encode(weight, "UTF-8"), URLEncoder.encode(age, "UTF-8"), "",
                        cityCode, address);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On an encoding failure the task still runs, with an empty URL.
                registerParams = "";
            }
            // A new LoginRequestTask is created per call, so earlier tasks are not reused.
            registerTask.execute(registerParams);
        } else {
            DialogUtils.showMessageDialog(LoginActivity.this,
                    "您的网络没连接好，请检查后重试！");
        }
    }

    /**
     * 验证用户名与密码的有效性之后，登陆网络。
     */
    public boolean validateAndLogin() {
        // Returns true once both boxes pass the checks, even when loginWithAccount then finds no
        // network.
        boolean success = false;
        // Each failing check focuses the empty box, forces the keyboard open and shows the same
        // enter_num message.
        if (StringUtils.isEmpty(usernameEdit.getText())) {
            usernameEdit.requestFocus();
            showKeyboard(usernameEdit);
            DialogUtils.showMessageDialog(LoginActivity.this,
                    getString(R.string.enter_num));
        } else if (usernameEdit.getText().equals("")) {
            usernameEdit.requestFocus();
            showKeyboard(usernameEdit);
            DialogUtils.showMessageDialog(LoginActivity.this,
                    getString(R.string.enter_num));
        } else if (StringUtils.isEmpty(passwordEdit.getText())) {
            passwordEdit.requestFocus();
            showKeyboard(passwordEdit);
            DialogUtils.showMessageDialog(LoginActivity.this,
                    getString(R.string.enter_num));
        } else if (passwordEdit.getText().equals("")) {
            passwordEdit.requestFocus();
            showKeyboard(passwordEdit);
            DialogUtils.showMessageDialog(LoginActivity.this,
                    getString(R.string.enter_num));
        } else {
            success = true;
            // Both values are trimmed only here, when handed to the request.
            loginWithAccount(usernameEdit.getText().toString().trim(),
                    passwordEdit.getText().toString().trim());
        }
        return success;
    }

    /**
     * 打开输入法键盘
     *
     * @param txtSearchKey
     */
    private void showKeyboard(View txtSearchKey) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
    }

    /** 使用帐号登陆 */
    private void loginWithAccount(String userName, String password) {
        // Stays "" without a location fix, so the login URL carries an empty location.
        String locs = "";
        if (LocationTracker.getInstance().getLastLocation() != null) {
            locs = LocationTracker.getInstance().getLastLocation().getLatitude() + "," + LocationTracker.getInstance().getLastLocation().getLongitude();
        }
        // Without a network a message dialog is shown and no task starts.
        if (ServerApi.isNetworkAvailable(this)) {
            // 初始化后台请求
            loginTask = new ProgressRequestTask(this);
            // The password is not put into the URL; it goes to the task as a separate form
            // argument.
            loginParams = ServerApi.buildLoginUrl(userName, "",locs);
            loginTask.execute(loginParams, ServerApi.buildPasswordForm(password));
        } else {
            DialogUtils.showMessageDialog(LoginActivity.this, "您的网络没连接好，请检查后重试！");
        }
    }

    /**
     * 环信登陆
     */
    public boolean loginToChatServer(boolean flag) {
        // Sets the shared static sessionKey before the chat login starts.
        RunApplication.sessionKey = "我的昵称";
        // Reset first, so the return value is false unless something changes it before the method
        // returns.
        loginResult = false;
        // 环信账号使用加密后的用户账户
        String userName = EncryptUtils.encrypt(userSession.getUserInfo().get("usernumber").toString(), "running", "md5");
        // With flag true the chat password equals the hashed user name; otherwise it is the
        // password box hashed the same way.
        if (flag) {
            encryptedPassword = userName;
        } else {
            encryptedPassword = EncryptUtils.encrypt(passwordEdit.getText().toString(), "running", "md5");
        }
        // Stops with false if either hash is empty, before the dialog or login starts.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(encryptedPassword)) {
            return false;
        }
        // Marks the chat login as in progress before the wait dialog is shown and the login call
        // made.
        loggingIn = true;
        DialogUtils.showWaitDialog(progressDialog);
        long clickTime = System.currentTimeMillis();
        // ChatLoginCallback receives the hashed user name for use when the login answers.
        EMChatManager.getInstance().login(userName, encryptedPassword, new ChatLoginCallback(this, userName));
        return loginResult;
    }

    /**
     * 第三方登陆，三方授权之后获得用户的一些界面要求显示的基本信息。
     */
    public void fetchQqUserInfo() {
        // Runs only when a QQ client exists and tencent.b() returns true; the listener receives
        // the profile data.
        if (tencent != null && tencent.b()) {
            qqUserInfo = new com.tencent.connect.a_2(activity, tencent.e());
            qqUserInfo.a(new QqLoginListener(this));
        }
    }

    /** 获取用户好友列表，请求的userId从本地session获得 */
    protected void loadUserInfo() {
        // The friends URL is built from the session's "id" and stored in loginParams, overwriting
        // the login URL.
        friendsTask = new ServerRequestTask(this);
        loginParams = ServerApi.buildAllFriendsUrl(userSession.getUserInfo().get("id").toString());
        friendsTask.execute(loginParams);
        System.out.println(loginParams);
    }

    /** 微信登陆 */
    private IWXAPI wxApi;
    private void forwardWeixinLogin() {
        // When WeChat isn't ready only a toast is shown and no request is sent.
        if(ServerApi.isWeChatReady(activity,wxApi)){
            DialogUtils.showWaitDialog(progressDialog);
            SendAuth.Req req=new SendAuth.Req();
            // Requests user-info scope with a fixed state value.
            req.scope="snsapi_userinfo";
            req.state="runninghome";
            // If sending fails the dialog is closed at once; on success it stays until onResume
            // finds no union id and dismisses it.
            if (!wxApi.sendReq(req)) {
                DialogUtils.dismissDialog(progressDialog);
            }
        }else{
            Toast.makeText(activity,"您没有安装微信",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 微博登陆
     */
    private void forwardWeiboLogin() {
        // Builds the Weibo auth objects with the app key, redirect URL and permission list, then
        // starts authorisation with a WeiboAuthCallback.
        weiboSsoHandler = new com.sina.weibo.sdk.a.a_2(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog," + "invitation_write");
        weiboAuthHandler = new com.sina.weibo.sdk.a.a.a(LoginActivity.this, weiboSsoHandler);
        weiboAuthHandler.a(new WeiboAuthCallback(this));
    }

    /**
     * Results for the Weibo activity go to weiboAuthHandler; before any Weibo login it is null and
     * the result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboAuthHandler != null) {
            weiboAuthHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * Also runs on return from WeChat: an empty stored union id just closes the wait dialog, a
     * non-empty one starts third-party registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(localData.getUnionId())) {
            DialogUtils.dismissDialog(progressDialog);
        } else {
            // 微信授权后读取本地保存的用户信息
            nickName = localData.getNickname();
            userEmail = localData.getSex();
            // The QQ session is logged out because this login goes through WeChat.
            tencent.logout(this);
            loginType = "weixin";
            userNumber = localData.getUnionId();
            userTel = localData.getHeadUrl();
            // With a fix, registration waits for the reverse-geocode callback; without one it runs
            // at once with the current address.
            if (LocationTracker.getInstance().getLastLocation() != null)
            requestAddress(new LatLonPoint(LocationTracker.getInstance().getLastLocation().getLatitude(), LocationTracker.getInstance().getLastLocation().getLongitude()));
            else registerUser(loginType, userNumber, nickName, userTel, userEmail, profileSign, profileGender, profileHeight, profileWeight, profileAge, location, address);
        }

    }

    /**
     * Forward geocoding results are not used; the method exists for the listener interface.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 0 with a formatted address gives a value, e.g. "X Road" becomes "X Road附近";
        // codes 27, 32 and all others give "".
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
            } else {
                address = "";
            }
        } else if (rCode == 27) {
            address = "";
        } else if (rCode == 32) {
            address = "";
        } else {
            address = "";
        }
        //调用注册请求
        registerUser(loginType, userNumber, nickName, userTel, userEmail, profileSign, profileGender, profileHeight, profileWeight, profileAge, location,
                address);
    }

    /** 设置好友按昵称首字母分组的标题 */
    protected void assignGroupLetter(String hxid, EMUser user) {
        // The group title uses the nickname, or the chat id when the nickname is empty.
        String headerName = null;
        if (!StringUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getHxId();
        }
        // 添加特殊的username
        if (hxid.equals("item_new_friends")) {
            // The pseudo-contact keeps an empty header so it is not grouped.
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            // Names starting with a digit, e.g. "123run", go under "#".
            user.setHeader("#");
        } else {
            // Takes the first character's pinyin conversion and keeps its first letter in upper
            // case; a target of "li" gives "L".
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            // Anything outside a to z after lower-casing, such as a symbol, falls back to "#".
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
}
