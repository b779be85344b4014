/*
 * Turns emoji keys in message text into pictures. KEY finds candidates with one or two digits, and
 * number() keeps only 1 to 63. getSmiledText lays an ImageSpan over the key's own characters, so
 * the text is unchanged and copying it still gives the keys. The drawable is looked up by name at
 * run time, so each ee_n must exist as a drawable in the app package.
 */
package com.draberex.runninghome.emutils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji: each key ee_1 to ee_63 is the text "[ee_n]" in a message and shows as drawable ee_n.
 * The picker reads the keys by field name.
 */
public class SmileUtils {
	/**
	 * The highest valid key number; raising it needs matching fields and drawables.
	 */
	private static final int COUNT = 63;
	public static final String
			ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]", ee_6 = "[ee_6]", ee_7 = "[ee_7]",
			ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]", ee_11 = "[ee_11]", ee_12 = "[ee_12]", ee_13 = "[ee_13]", ee_14 = "[ee_14]",
			ee_15 = "[ee_15]", ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]", ee_21 = "[ee_21]",
			ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]", ee_25 = "[ee_25]", ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]",
			ee_29 = "[ee_29]", ee_30 = "[ee_30]", ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]",
			ee_36 = "[ee_36]", ee_37 = "[ee_37]", ee_38 = "[ee_38]", ee_39 = "[ee_39]", ee_40 = "[ee_40]", ee_41 = "[ee_41]", ee_42 = "[ee_42]",
			ee_43 = "[ee_43]", ee_44 = "[ee_44]", ee_45 = "[ee_45]", ee_46 = "[ee_46]", ee_47 = "[ee_47]", ee_48 = "[ee_48]", ee_49 = "[ee_49]",
			ee_50 = "[ee_50]", ee_51 = "[ee_51]", ee_52 = "[ee_52]", ee_53 = "[ee_53]", ee_54 = "[ee_54]", ee_55 = "[ee_55]", ee_56 = "[ee_56]",
			ee_57 = "[ee_57]", ee_58 = "[ee_58]", ee_59 = "[ee_59]", ee_60 = "[ee_60]", ee_61 = "[ee_61]", ee_62 = "[ee_62]", ee_63 = "[ee_63]";
	private static final Pattern KEY = Pattern.compile("\\[ee_(\\d{1,2})\\]");

	private static int number(Matcher m) {
		int n = Integer.parseInt(m.group(1));
		// Out-of-range numbers map to 0, which callers treat as no key. For example, [ee_0] and
		// [ee_99] match the pattern but give 0, and [ee_100] does not match at all.
		return n >= 1 && n <= COUNT ? n : 0;
	}

	public static boolean containsKey(String key) {
		Matcher m = KEY.matcher(key);
		// matches() requires the whole string to be one key, unlike find() in getSmiledText.
		return m.matches() && number(m) > 0;
	}

	/** The text with each emoji key drawn as its picture. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable span = Spannable.Factory.getInstance().newSpannable(text);
		Matcher m = KEY.matcher(text);
		while (m.find()) {
			int n = number(m);
			if (n > 0)
				span.setSpan(new ImageSpan(context, context.getResources().getIdentifier("ee_" + n, "drawable",
						context.getPackageName())), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
