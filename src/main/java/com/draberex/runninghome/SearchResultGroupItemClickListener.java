/*
 * Opens GroupInfoActivity for a tapped group search result, copying the group's fields from its
 * GroupDetail entry into intent extras.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.GroupDetail;

/**
 * 
 * 搜索结果  item点击事件 监听
 * 
 */
class SearchResultGroupItemClickListener implements AdapterView.OnItemClickListener {

    SearchResultGroupItemClickListener(SearchResultGroup searchGroupResultActivity) {
        this.activity = searchGroupResultActivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position 0 is ignored, and position i reads items.get(i - 1), so tapping position 1
        // opens the first group.
        if (i > 0) {
            Intent intent = new Intent(activity, GroupInfoActivity.class);
            intent.putExtra("groupHXId", ((GroupDetail) activity.items.get(i - 1)).getEasemobId());
            intent.putExtra("groupname", ((GroupDetail) activity.items.get(i - 1)).getName());
            intent.putExtra("groupid", ((GroupDetail) activity.items.get(i - 1)).getGid());
            intent.putExtra("groupindroduce", ((GroupDetail) activity.items.get(i - 1)).getIntroduce());
            intent.putExtra("groupheadurl", ((GroupDetail) activity.items.get(i - 1)).getHeadPictureUrl());
            intent.putExtra("groupbg", ((GroupDetail) activity.items.get(i - 1)).getBgPictureUrl());
            intent.putExtra("groupkh", ((GroupDetail) activity.items.get(i - 1)).getCatchword());
            // groupadrr and location both carry getPosition(), so either key gives the same value.
            intent.putExtra("groupadrr", ((GroupDetail) activity.items.get(i - 1)).getPosition());
            intent.putExtra("groupownerId", ((GroupDetail) activity.items.get(i - 1)).getHostId());
            intent.putExtra("location", ((GroupDetail) activity.items.get(i - 1)).getPosition());
            // isfromChat is the constant "no" for every row; only the other extras change with the
            // tapped group.
            intent.putExtra("isfromChat", "no");
            activity.startActivity(intent);
        }
    }

    final SearchResultGroup activity;
}
