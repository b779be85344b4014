/*
 * Loads older chat history when the message list comes to rest scrolled to the top. Only the idle
 * scroll state acts. With the first visible row at position 0, no load in progress and
 * hasMoreMessages set, it pulls up to 20 earlier messages from the local database, before the
 * adapter's message at position 0, then refreshes the list. A short batch clears hasMoreMessages,
 * which stops later loads.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    LoadMoreScrollListener(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (view.getFirstVisiblePosition() == 0 && !activity.isLoading) {
                    // hasMoreMessages false means history is exhausted, so no further loads run.
                    if (activity.hasMoreMessages) {
                        activity.loadingBar.setVisibility(View.VISIBLE);
                        List<EMMessage> messages;
                        try {
                            // chatType 1 uses the single-chat query and any other value uses the
                            // group query; both start from the message id at adapter position 0.
                            if (activity.chatType == 1)
                                messages = activity.conversation
                                        .loadMoreMsgFromDB(activity.messageAdapter.getMessage2(0).getMsgId(),
                                                20);
                            else
                                messages = activity.conversation
                                        .loadMoreGroupMsgFromDB(
                                                activity.messageAdapter.getMessage2(0).getMsgId(), 20);
                        } catch (Exception e1) {
                            // Any exception from the lookup hides the loading bar and returns,
                            // leaving hasMoreMessages unchanged.
                            activity.loadingBar.setVisibility(View.GONE);
                            return;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }

                        if (messages.size() != 0) {
                            activity.messageAdapter.notifyDataSetChanged();
                            // Moves the list to the last index of the loaded batch, e.g. 20 loaded
                            // messages select position 19.
                            activity.messageList.setSelection(messages.size() - 1);
                            // A batch smaller than the page size of 20, e.g. 7, is taken as the
                            // end of history, so no further loads run.
                            if (messages.size() != 20)
                                activity.hasMoreMessages = false;
                        } else {
                            activity.hasMoreMessages = false;
                        }
                        activity.loadingBar.setVisibility(View.GONE);
                        activity.isLoading = false;
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

}
