package com.easemob.util;

import java.util.Locale;

/** Stand-in for the chat SDK and its server (com.easemob): file sizes as text. */
public class TextFormater {
	public static String getDataSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = size / 1024.0;
		int i = 0;
		while (value >= 1024 && i < units.length - 1) {
			value /= 1024;
			i++;
		}
		return String.format(Locale.US, "%.2f%s", value, units[i]);
	}
}
