package com.easemob.util;

import android.content.Context;

import java.io.File;

/** Stand-in for the chat SDK and its server (com.easemob): the chat's file folders. */
public class PathUtil {
	private static final PathUtil instance = new PathUtil();
	private File root;

	public static PathUtil getInstance() {
		return instance;
	}

	/** Called by EMChat.init: the folders lie under the app's external (else internal) files folder. */
	public void initDirs(Context context) {
		File base = context.getExternalFilesDir(null);
		root = new File(base != null ? base : context.getFilesDir(), "chat");
	}

	public File getImagePath() {
		return dir("image");
	}

	File dir(String name) {
		File dir = new File(root, name);
		dir.mkdirs();
		return dir;
	}
}
