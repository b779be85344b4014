/*
 * Deletes a contact off the UI thread in three steps: from the chat server, then from the local
 * database, then from the in-memory user map keyed by username. It then posts a success or error
 * runnable back to the UI thread.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;

class DeleteContactTask implements Runnable {
	final TXLFrag fragment;
	private final ProgressDialog dialog;
	private final EMUser user;

	DeleteContactTask(TXLFrag contactsFragment,
			EMUser user, ProgressDialog progressdl) {
		fragment = contactsFragment;
		this.user = user;
		dialog = progressdl;
	}

	public void run() {
		try {
			EMContactManager.getInstance().deleteContact(user.getUsername());
		    UserDao userDao = new UserDao(fragment.getActivity());
	        userDao.deleteUser(user.getUsername());
			RunApplication.getInstance().getUsers().remove(user.getUsername());
			// This line is reached only if all three removals return without throwing. An
			// exception at any step skips the remaining steps and goes to the error runnable, and
			// earlier steps stay done.
			fragment.getActivity().runOnUiThread(new DeleteContactSuccessRunnable(this, dialog, user));
		} catch (Exception e) {
			fragment.getActivity().runOnUiThread(new DeleteContactErrorRunnable(this, dialog, e));
		}
	}
}
