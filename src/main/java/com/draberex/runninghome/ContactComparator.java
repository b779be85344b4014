package com.draberex.runninghome;

import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.utils.StringUtils;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter (header, "#" after Z), then by nickname, or by name when the nickname is
 * empty, using case-sensitive String.compareTo.
 */
class ContactComparator implements Comparator {
	final TXLFrag fragment;

	ContactComparator(TXLFrag txlFrag) {
		fragment = txlFrag;
	}

	public int compare(EMUser lhs, EMUser rhs) {
		String username1 = StringUtils.isEmpty(lhs.getNick()) ? lhs.getName() : lhs.getNick();
		 String username2 = StringUtils.isEmpty(rhs.getNick()) ? rhs.getName() : rhs.getNick();
		String letter1 = lhs.getHeader().replace("#", "~"), letter2 = rhs.getHeader().replace("#", "~"); // "#" last, as on the sidebar
		return !letter1.equals(letter2) ? letter1.compareTo(letter2) : username1.compareTo(username2);
	}

	/**
	 * Bridge for the raw Comparator. Arguments that are not EMUser throw ClassCastException.
	 */
	public int compare(Object obj, Object obj1) {
		return compare((EMUser) obj, (EMUser) obj1);
	}

}
