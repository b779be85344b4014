/*
 * Orders group conversations by the time of their last message so the most recent sorts first;
 * compare simply delegates to compareConversations.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

class ConversationTimeComparator
        implements Comparator<EMConversation>
{
    final GroupMessageFragment fragment;

    ConversationTimeComparator(GroupMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    // newest last message first
    public int compareConversations(EMConversation first, EMConversation second)
    {
        EMMessage secondLast = second.getLastMessage();
        EMMessage firstLast = first.getLastMessage();
        // Comparing instead of subtracting the long times keeps the result in int range; e.g.
        // first at 1000 and second at 2000 returns 1, so first sorts after second.
        return secondLast.getMsgTime() == firstLast.getMsgTime() ? 0
                : secondLast.getMsgTime() > firstLast.getMsgTime() ? 1 : -1;
    }

    @Override
    public int compare(EMConversation first, EMConversation second)
    {
        return compareConversations(first, second);
    }
}
