/*
 * Sorts EMUser entries for the group picker by username with case-sensitive String.compareTo. For
 * example, "amy" against "bob" returns a negative value, so amy comes first.
 */
package com.draberex.runninghome.emactivity;

import com.draberex.runninghome.emdomain.EMUser;

import java.util.Comparator;

class PickContactsUsernameComparator implements Comparator {

	final GroupPickContactsActivity activity;

	PickContactsUsernameComparator(GroupPickContactsActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public int compare(Object ti1, Object ti2) {
		return compareByUsername((EMUser)ti1,(EMUser) ti2);
	}
	public int compareByUsername(EMUser s1,EMUser s2){
		return s1.getUsername().compareTo(s2.getUsername());
	}

}
