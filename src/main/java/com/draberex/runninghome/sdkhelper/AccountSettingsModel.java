/*
 * Default settings provider for the chat SDK helper. Speaker, sound and vibration flags are
 * delegated to the SdkSettings singleton, which the constructor initialises before any getter can
 * use it. Username and password are kept in the app's default SharedPreferences under the keys
 * "username" and "pwd". Auto-login is fixed to false.
 */
package com.draberex.runninghome.sdkhelper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emmodel.DefaultHXSDKModel;

import java.util.HashMap;
import java.util.Map;

/***
 * 环信SDK账号设置信息的类
 * */
public class AccountSettingsModel extends BaseDataProvider {
    
    UserDao userDao = null;
    protected Context context = null;
    protected Map<DefaultHXSDKModel.Key, Object> values = new HashMap<DefaultHXSDKModel.Key, Object>();

    public AccountSettingsModel(Context ctx) {
        context = ctx;
        // Must run before any setter or getter below, all of which go through
        // SdkSettings.getInstance().
        SdkSettings.init(context);
    }

    @Override
    public void setSpeakerEnabled(boolean enabled) {
        SdkSettings.getInstance().setSpeakerEnabled(enabled);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        SdkSettings.getInstance().setSoundEnabled(enabled);
    }

    @Override
    public void setVibrateEnabled(boolean enabled) {
        SdkSettings.getInstance().setVibrateEnabled(enabled);
    }

    @Override
    public boolean isAutoLogin() {
        // Always false; ChatSdkHelper.initOptions passes this value to setUseRoster.
        return false;
    }

    @Override
    public boolean isSpeakerEnabled() {
        return SdkSettings.getInstance().isSpeakerEnabled();
        
    }

    @Override
    public boolean setUsername(String username) {
        // commit() writes synchronously and returns whether it succeeded; ChatSdkHelper caches the
        // name only on true.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", username).commit();
    }

    @Override
    public String getUsername() {
    	//获取保存在SharedPreferences里面的用户名，若是没有则返回为空
        return PreferenceManager.getDefaultSharedPreferences(context).getString("username", null);
    }

    @Override
    public boolean setPassword(String password) {
        // Passing null removes the "pwd" key, so getPassword then returns null; this is how logout
        // ends the logged-in state.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pwd", password).commit();
    }

    @Override
    public String getPassword() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pwd", null);
    }

    @Override
    public boolean isSoundEnabled() {
        return SdkSettings.getInstance().isSoundEnabled();
    }

    @Override
    public boolean isVibrateEnabled() {
        return SdkSettings.getInstance().isVibrateEnabled();
    }
}
