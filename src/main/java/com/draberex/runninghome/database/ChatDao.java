/*
 * Holds the shared DatabaseHelper instance obtained from the given context.
 */
package com.draberex.runninghome.database;

import android.content.Context;

public class ChatDao {
	private DatabaseHelper dbHelper;

	public ChatDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
}
