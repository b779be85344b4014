/*
 * Opens the detail screen for a tapped activity search result: the owner view when the current
 * user created the activity, and the visitor view otherwise.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.ActiveEntity;

/**
 * 
 * 活动搜索结果列表item点击事件监听
 * 
 */
class SearchResultActiveItemClickListener implements AdapterView.OnItemClickListener {

    SearchResultActiveItemClickListener(SearchResultActive searchActiveActitvity) {
        this.activity = searchActiveActitvity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Position 0 does nothing, and position p reads items.get(p - 1), so tapping position 3
        // opens entry 2.
        if (position > 0) {
            ActiveEntity activeEntity = (ActiveEntity) activity.items.get(position - 1);
            String uid = activeEntity.getUid();
            // Both branches pass the same aid extra; only the target screen depends on whether the
            // uid matches.
            if (activity.userId.equals(uid)) {
                Intent intent = new Intent(activity, MyActiveInfoActivity.class);
                intent.putExtra("aid", ((ActiveEntity) activity.items.get(position - 1)).getAid());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, NotMyActiveInfoActivity.class);
                intent.putExtra("aid", ((ActiveEntity) activity.items.get(position - 1)).getAid());
                activity.startActivity(intent);
            }
        }
    }

    final SearchResultActive activity;
}
