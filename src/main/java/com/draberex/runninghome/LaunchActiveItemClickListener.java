/*
 * Opens the detail screen for a tapped activity in LaunchActiveFragment. It picks
 * MyActiveInfoActivity when the activity's creator is the current user and NotMyActiveInfoActivity
 * otherwise. Both screens get the activity id as the "aid" extra.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.ActiveEntity;

class LaunchActiveItemClickListener implements AdapterView.OnItemClickListener {
    final LaunchActiveFragment fragment;

    LaunchActiveItemClickListener(LaunchActiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row positions are one ahead of dataList, so position 0 is ignored and position 3, for
        // example, reads dataList.get(2).
        if (position > 0) {
            String userId = ((ActiveEntity) fragment.dataList.get(position - 1)).getUserId();
            if (fragment.userId.equals(userId)) {// 自己发起的活动
                Intent intent = new Intent(fragment.context,
                        MyActiveInfoActivity.class);
                intent.putExtra("aid", ((ActiveEntity) fragment.dataList.get(position - 1)).getActiveId());
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.context,
                        NotMyActiveInfoActivity.class);
                intent.putExtra("aid", ((ActiveEntity) fragment.dataList.get(position - 1)).getActiveId());
                fragment.startActivity(intent);
            }
        }
    }
}
