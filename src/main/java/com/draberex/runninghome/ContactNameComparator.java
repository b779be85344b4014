/*
 * Orders contacts by the getImageUrl() string that each row displays, case-sensitively; compare
 * casts both arguments to Article before comparing.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.auth.Article;

import java.util.Comparator;

class ContactNameComparator implements Comparator {

	final AddContactFriendActivity activity;
	
	ContactNameComparator(AddContactFriendActivity activity){
		this.activity = activity;
	}

	public int compareByName(Article o1, Article o2) {
		return o1.getImageUrl().compareTo(o2.getImageUrl());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((Article) lhs, (Article) rhs);
	}

}
