/*
 * Static helpers that keep no state of their own except four public static fields, which screens
 * read and write directly; these values last only as long as the process.
 */
package com.draberex.runninghome.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Message and wait dialogs, the phone check, and a few values that screens share.
 */
public class DialogUtils {
	/** Location update interval in ms (main map and nearby map). */
	public static long delayMillis = 2000;
	/** loginTimes of the last login reply. */
	public static long lastTimestamp;
	/** The launched-events list reloads on resume while this is true. */
	public static boolean isShowing;
	/** The joined-events list reloads on resume while this is true. */
	public static boolean isCancelable;

	public static void showMessageDialog(Context context, String message) {
		// Shows at once a dialog with one button and no listener, so pressing the button only
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void showWaitDialog(Dialog dialog) {
		// Both dialog helpers accept null and check isShowing, so repeated show or dismiss calls
		// do nothing.
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/** A mainland mobile number: 11 digits, starting 13 to 19. */
	public static boolean isValidPhone(String phone) {
		// matches must cover the whole string: "13800000000" passes, while "12800000000", a
		// 10-digit number or a leading + fails.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
