/*
 * Orders chat conversations newest first by the time of each one's last message, for sorting the
 * message list.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationComparator implements Comparator<EMConversation> {

    final MessageListFrag fragment;

    ConversationComparator(MessageListFrag fragment){
        this.fragment = fragment;
    }

    public int compareConversations(EMConversation s1, EMConversation s2) {
        EMMessage s2msg = s2.getLastMessage();
        EMMessage s1msg = s1.getLastMessage();
        // A deleted (cleared) chat has no last message; it counts as oldest.
        long t2 = s2msg == null ? 0 : s2msg.getMsgTime(), t1 = s1msg == null ? 0 : s1msg.getMsgTime();
        // Descending order: when rhs is newer the result is 1, so lhs sorts after it; for example
        // t1 = 100 and t2 = 200 gives 1.
        return t2 == t1 ? 0 : t2 > t1 ? 1 : -1;
    }

    @Override
    public int compare(EMConversation lhs, EMConversation rhs) {
        return compareConversations(lhs, rhs);    }

}
