/*
 * Opens a profile screen for a tapped user search result. It opens the user's own profile when the
 * row's hashed user number matches the session key, and otherwise opens another user's profile
 * filled from the UserLevel entry in resultList.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserLevel;

/**
 * 
 * 搜索用户结果列表item点击事件监听
 * 
 */
class SearchResultUserItemClickListener implements AdapterView.OnItemClickListener {

    SearchResultUserItemClickListener(SearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    /**
     * If the session key equals the row's md5 user number, the user's own profile opens and no row data is
     * read. Otherwise every extra comes from resultList.get(position) with no row offset, so
     * position must index resultList directly.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The hash is computed once and used twice: for the session-key check and as the
        // toChatUsername extra.
        String userNumberMd5 = EncryptUtils.encrypt(((UserLevel) activity.resultList.get(position)).getMonthRuns(), "running", "md5");
        if (RunApplication.getInstance().getSessionKey().equals(userNumberMd5)) {
            // The own-profile screen gets no extras, so it needs nothing from the row.
            Intent intent = new Intent();
            intent.setClass(activity, PersonSelfMsgActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, PersonalMsgActivity.class);
            // Each extra is filled from the UserLevel getter on its line, and
            // resultList.get(position) is read again for every key.
            intent.putExtra("uid", ((UserLevel) activity.resultList.get(position)).getExp());
            intent.putExtra("nickname", ((UserLevel) activity.resultList.get(position)).getNextExp());
            intent.putExtra("headpicurl", ((UserLevel) activity.resultList.get(position)).getTotalRuns());
            intent.putExtra("licheng", ((UserLevel) activity.resultList.get(position)).getRank());
            intent.putExtra("gender", ((UserLevel) activity.resultList.get(position)).getTitle());
            intent.putExtra("age", ((UserLevel) activity.resultList.get(position)).getIconUrl());
            intent.putExtra("area", ((UserLevel) activity.resultList.get(position)).getGlobalRank());
            intent.putExtra("run_num", ((UserLevel) activity.resultList.get(position)).getWeekDistance());
            intent.putExtra("sign", ((UserLevel) activity.resultList.get(position)).getTotalDistance());
            intent.putExtra("level", ((UserLevel) activity.resultList.get(position)).getWeekRuns());
            // userNumber carries the unhashed value that the hash at the top was computed from.
            intent.putExtra("userNumber", ((UserLevel) activity.resultList.get(position)).getMonthRuns());
            intent.putExtra("from", "search");
            intent.putExtra("toChatUsername", userNumberMd5);
            // headPortraitAddress repeats getTotalRuns(), the same value sent as headpicurl.
            intent.putExtra("headPortraitAddress", ((UserLevel) activity.resultList.get(position)).getTotalRuns());
            activity.startActivity(intent);
        }

    }

    final SearchResultActivity activity;
}
