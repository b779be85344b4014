/*
 * Static text helpers: empty and blank checks, display-name fallbacks, dp to pixel conversion
 * under three names, a uri-to-path lookup, and logging under the runninghome tag. The phone check
 * calls DialogUtils, so both classes share one rule.
 */
package com.draberex.runninghome.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class StringUtils {
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		// Text made only of whitespace also counts as blank: " " is blank but not empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isValidPhone(String phone) {
		return DialogUtils.isValidPhone(phone);
	}

	/** The first value unless it is empty, else the second. */
	public static String firstNonEmpty(String first, String second) {
		// An empty first value gives back second as it is, even when second is empty or null.
		return isEmpty(first) ? second : first;
	}

	/** The nickname, or the user number when there is none. */
	public static String displayName(String userNumber, String nickname) {
		return firstNonEmpty(nickname, userNumber);
	}

	/** The remark, else the nickname, else the user number. */
	public static String displayName(String userNumber, String nickname, String remark) {
		// Example: remark "", nickname "runner" and number "123" give "runner"; with no nickname
		// either, the result is "123".
		return firstNonEmpty(remark, displayName(userNumber, nickname));
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, so 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	/** The file path of a file: or media content: uri, or null when it has none. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// Other schemes are looked up in the content resolver by the images DATA column; a null
		// cursor or an empty result gives null, and the cursor is closed either way.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static void logMessage(String message) {
		Log.i("runninghome", message);
	}
}
