/*
 * Sorts EMUser objects by username; the raw compare casts both arguments, so any other type in the
 * sorted list throws ClassCastException.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.emdomain.EMUser;

import java.util.Comparator;

/**
 * 字典排序
 */
class ActivePickContactsComparator implements Comparator {

    ActivePickContactsComparator(ActivePickContactsActivity activePickContactsActivity) {
        this.activity = activePickContactsActivity;
    }

    public int compare(Object user, Object user1) {
        return compareUsers((EMUser) user, (EMUser) user1);
    }

    public int compareUsers(EMUser user, EMUser user1) {
        // Order is case-sensitive by code unit: "Bob" comes before "alice" because 'B' (66) is
        // below 'a' (97).
        return user.getUsername().compareTo(user1.getUsername());
    }

    final ActivePickContactsActivity activity;
}
