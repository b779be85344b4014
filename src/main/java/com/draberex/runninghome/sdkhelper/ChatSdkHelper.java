/*
 * Abstract base that initialises the chat SDK once per application and routes its events to
 * overridable hooks. A subclass supplies the settings model through createModel, and may replace
 * createOptions and getUserProvider; if createModel returns null, AccountSettingsModel is used.
 * init2 must run first: it builds the model, confirms it is running in the main app process,
 * starts EMChat, applies options, then registers a connection listener whose events reach
 * onConnected, onConflict and onDisconnectError. Login state lives in the model; logout clears the
 * stored password through LogoutCallback.
 */
package com.draberex.runninghome.sdkhelper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.draberex.runninghome.chat.ChatOptions;
import com.draberex.runninghome.chat.NotificationProvider;

import java.util.Iterator;
import java.util.List;

public abstract class ChatSdkHelper {

    /**
     * Set by the constructor, so getInstance returns null until a subclass is created and
     * afterwards returns the most recently constructed helper.
     */
    private static ChatSdkHelper me = null;

    public Context context = null;

    protected BaseDataProvider model = null;

    // 连接监听器
    protected EMConnectionListener connectionListener = null;

    protected String username = null;
    protected String password = null;

    /**
     * Becomes true only after a successful main-process init, so a call from another process
     * returns false and leaves it false.
     */
    private boolean initialized = false;

    protected ChatOptions options = null;

    public ChatSdkHelper() {
        me = this;
    }

    public static ChatSdkHelper getInstance() {
        return me;
    }

    // 返回该程序的进程
    private String getProcessName(int pid) {
        // Walks the running processes for the one whose pid matches; an exception on one entry
        // skips it, and null is returned when none matches.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Requires model to be set and EMChat initialised, which init2 guarantees by calling this
     * afterwards. The local options is the SDK's own object; this.options below is the app-level
     * ChatOptions.
     */
    protected void initOptions() {
        Log.d("HXSDKHelper", "init HuanXin Options");

        // 获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 设置是否自动接受好友邀请
        options.setAcceptInvitationAlways(model.isAcceptInvitationAlways());
        options.setUseRoster(model.isAutoLogin());
        options.setRequireAck(model.isRequireACK());
        options.setRequireDeliveryAck(model.isRequireDeliveryAck());
        // 设置加载的历史消息为1条
        options.setNumberOfMessagesLoaded(1);

        // Subclass hooks: createOptions can return a custom ChatOptions and getUserProvider a
        // provider; the default provider is null.
        this.options = createOptions();
        this.options.init(context);
        this.options.setNotificationProvider(getUserProvider());

    }

    protected NotificationProvider getUserProvider() {
        return null;
    }

    protected ChatOptions createOptions() {
        return new ChatOptions();
    }

    protected abstract BaseDataProvider createModel();

    public BaseDataProvider getModel() {
        return this.model;
    }

    // 初始化环信SDK，一定要先调用init()
    public synchronized boolean init2(Context context) {
        if (!initialized) {
            this.context = context;

            // 设置Model
            model = createModel();
            if (model == null) {
                model = new AccountSettingsModel(this.context);
            }

            // The name is compared with the main package so a second process started for a remote
            // service does not initialise the SDK again; a null name also takes the false branch.
            int pid = android.os.Process.myPid();
            String processAppName = getProcessName(pid);

            // 判断进程,防止multiprocess两次init app
            // 如果app启用了远程的service，此application:onCreate会被调用2次
            // 为了防止环信SDK被初始化2次，加此判断
            if (processAppName != null && processAppName.equalsIgnoreCase("com.draberex.runninghome")) {
                // 初始化环信SDK,一定要先调用init()
                EMChat.getInstance().init(context);
                // Only the sandbox case changes the environment; otherwise EMChat keeps its
                // default.
                if (model.isSandboxMode()) {
                    EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
                }
                // debugmode设为false
                 if(model.isDebugMode()){
                 EMChat.getInstance().setDebugMode(false);
                 }

                Log.d("HXSDKHelper", "initialize EMChat SDK");
                // 在这里获取到UI层的options设置
                initOptions();

                // 加载完options设置,setter注册一些监听,防止系统自动登陆时报错
                registerConnectionListener();
                initialized = true;
                return true;
            } else {
                Log.e("HXSDKHelper", "enter the service process!");
                return false;
            }
        }
        // Repeat calls after success return true without doing any work.
        return true;
    }

    protected void registerConnectionListener() {
        Log.d("HXSDKHelper", "init listener");
        // 创建连接监听器
        connectionListener = new ConnectionEventListener(this);
        // 注册连接监听
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    protected void onConnected() {
    }

    protected void onConflict() {
    }

    protected void onDisconnectError(int errorCode) {
    }

    public void logout(final EMCallBack callback) {
        // The caller's callback is wrapped so the stored password is cleared before the caller
        // hears of success.
        EMChatManager.getInstance().logout(new LogoutCallback(this, callback));
    }

    public boolean isLoggedIn() {
        // Reads the model on every call rather than the cached fields, so clearing the password on
        // logout turns this false.
        return model.getUsername() != null && model.getPassword() != null;
    }

    // 获取当前登陆的username
    public String getUsername() {
        // Caches the first non-null value; later changes made directly through the model are not
        // seen here.
        if (username == null) {
            username = model.getUsername();
        }
        return username;
    }

    // 设置用户名
    public void setUsername(String username) {
        // A null name is ignored, and the cache is updated only if the model reports the write
        // succeeded.
        if (username != null && model.setUsername(username)) {
            this.username = username;
        }
    }

    // 设置密码
    public void setPassword(String pwd) {
        // null is accepted and is how logout clears the password.
        if (model.setPassword(pwd)) {
            password = pwd;
        }
    }

    public ChatOptions getOptions() {
        return options;
    }
}
