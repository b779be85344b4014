/*
 * Runs a friend search when the keyboard's search action fires. It hides the keyboard and
 * URL-encodes the typed text. If the network is up, it starts a FriendSearchFetchTask kept on the
 * activity, with a URL for page 1. Otherwise it shows a network message dialog.
 */
package com.draberex.runninghome;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FriendSearchEditorListener implements OnEditorActionListener {
    final SearchFriendActivity activity;

    FriendSearchEditorListener(final SearchFriendActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ((InputMethodManager) this.activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String keyword = "";
            try {
                // UTF-8 is a charset every Java platform must support, so the catch only satisfies
                // the checked exception. If it were reached, keyword would stay empty.
                keyword = URLEncoder.encode(this.activity.searchInput.getText().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (ServerApi.isNetworkAvailable(this.activity)) {
                // A new task is built for each search, because an AsyncTask instance can be
                // executed only once.
                this.activity.searchTask = new FriendSearchFetchTask(this.activity);
                this.activity.searchUrl = ServerApi.buildSearchUserUrl(keyword, 1);
                this.activity.searchTask.execute(this.activity.searchUrl);
                System.out.println(this.activity.searchUrl);
            } else {
                DialogUtils.showMessageDialog(this.activity, "请检查您的网络");
            }
            // The search action is consumed even when the network is down.
            return true;
        }
        return false;
    }
}
