/*
 * Rebuilds the message list: it clears the fragment's recent list and the static stranger list,
 * reloads conversations, then binds both lists to the search results.
 */
package com.draberex.runninghome;

class MessageRefreshTask implements Runnable {

    final MessageListFrag fragment;

    MessageRefreshTask(MessageListFrag fragment){
        this.fragment = fragment;
    }


    @Override
    public void run() {
        fragment.recentConversations.clear();
        MessageListFrag.strangerConversations.clear();
        fragment.reloadConversations();
        fragment.bindSearchResults(fragment.recentConversations, MessageListFrag.strangerConversations);
    }
}
