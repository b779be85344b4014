/*
 * Local-database source for the chat helper's contacts and groups. ChatHelper creates it in
 * createModel and calls loadUsers and loadGroups the first time each is needed. ChatLogoutCallback
 * calls clearContacts after a logout succeeds.
 */
package com.draberex.runninghome.chat;

import android.content.Context;

import com.draberex.runninghome.database.DatabaseHelper;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.sdkhelper.AccountSettingsModel;

import java.util.Map;

public class ChatDataSource extends AccountSettingsModel {

	public ChatDataSource(Context context) {
		super(context);
	}

	/**
	 * Both start-up flags are fixed to true for this data source.
	 */
	@Override
	public boolean isLoadOnStart() {
		return true;
	}

	@Override
	public boolean isAutoLogin() {
		return true;
	}

	public Map<String, EMUser> loadUsers() {
		// A new DAO is built on every call, so each load reads the database again instead of
		// reusing earlier results.
		UserDao dao = new UserDao(context);
		return dao.loadUsers();
	}

	public Map<String, GroupInfo> loadGroups() {
		GroupDao dao = new GroupDao(context);
		return dao.getAllGroups();
	}

	public void clearContacts() {
		DatabaseHelper.getInstance(context).close2();
	}


}
