/*
 * Filters the adapter's conversations by a typed prefix. performFiltering runs on the Filter's
 * worker thread and builds the list of matches. publishResults then runs on the UI thread, copies
 * that list into the adapter's conversationList and notifies the adapter.
 */
package com.draberex.runninghome.emadapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

class ConversationFilter extends Filter {
    final ConversationAdapter outer;
    /**
     * Source list for prefix matching; if it is null it is replaced by an empty list, which then
     * matches nothing.
     */
    List<EMConversation> conversations = null;

    public ConversationFilter(ConversationAdapter roote, List list) {
        super();
        outer = roote;
        conversations = list;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // We implement here the filter logic
        if (conversations == null) {
            conversations = new ArrayList<EMConversation>();
        }
        // A null or empty constraint returns outer.copyConversationList rather than this filter's
        // own list.
        if (constraint == null || constraint.length() == 0) {
            // No filter implemented we return all the list
            results.values = outer.copyConversationList;
            results.count = outer.copyConversationList.size();
        } else {
            // We perform filtering operation
            String prefixString = constraint.toString();
            final int count = conversations.size();
            final ArrayList<EMConversation> newConversations = new ArrayList<EMConversation>();

            for (int i = 0; i < count; i++) {
                EMConversation conversation = conversations.get(i);
                String name = conversation.getUserName();
                // A group conversation is matched by its group name, and the user name is kept
                // when no group is found.
                EMGroup group = EMGroupManager.getInstance().getGroup(name);
                if (group != null)
                    name = group.getGroupName();
                // Matching is case-sensitive. For the name "Morning Run Club", "Run" fails the
                // whole-name test but matches the second word, and the break adds the conversation
                // at most once.
                if (name.startsWith(prefixString)) {
                    newConversations.add(conversation);
                } else {
                    final String[] words = name.split(" ");
                    for (String word : words) {
                        if (word.startsWith(prefixString)) {
                            newConversations.add(conversation);
                            break;
                        }
                    }
                }
            }
            results.values = newConversations;
            results.count = newConversations.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        outer.conversationList.clear();
        outer.conversationList.addAll((List<EMConversation>) results.values);
        // Zero results invalidates the data set instead of only signalling a change.
        if (results.count > 0) {
            outer.notifyDataSetChanged();
        } else {
            outer.notifyDataSetInvalidated();
        }

    }

}
