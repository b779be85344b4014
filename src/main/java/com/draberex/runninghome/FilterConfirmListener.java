/*
 * Applies the friend-list filters when the filter dialog's confirm button is pressed. It closes
 * the dialog and turns the gender flag and each filter button's label into a query string. It then
 * passes these strings, with the fourth filter value, to friendList.filter for page 1.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class FilterConfirmListener implements OnClickListener {
    final RunFriendActivity activity;
    private final Dialog dialog;

    FilterConfirmListener(final RunFriendActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
        String gender = "";
        // 0 gives an empty gender, and 1 and 2 map to the two literals. Any other value also
        // leaves it empty.
        switch (this.activity.genderFilter) {
            case 0:
                gender = "";
                break;
            case 1:
                gender = "英雄";
                break;
            case 2:
                gender = "美人";
                break;
        }

        System.out.println("gender" + gender);

        String distance;
        // A label containing 以上 keeps the text before the first 'k' and adds a dash, so "10km以上"
        // gives "10-". Other labels keep only the text before 'k', so every label except 不限 must
        // contain 'k'.
        if (this.activity.distanceButton.getText().toString().equals("不限"))
            distance = "";
        else if (this.activity.distanceButton.getText().toString().contains("以上")) {
            String temp = this.activity.distanceButton.getText().toString();
            int i = temp.indexOf('k');
            distance = temp.substring(0, i) + "-";
        } else {
            distance = this.activity.distanceButton.getText().toString();
            distance = distance.substring(0, distance.indexOf('k'));
        }
        String age;
        // Any age label containing 以上 becomes the fixed "55-"; other labels are sent as they read.
        if (this.activity.ageButton.getText().toString().equals("不限"))
            age = "";
        else if (this.activity.ageButton.getText().toString().contains("以上"))
            age = "55-";
        else
            age = this.activity.ageButton.getText().toString();
        String online;
        // Any label other than the two literals sends "0".
        if (this.activity.onlineButton.getText().toString().equals("不限"))
            online = "";
        else if (this.activity.onlineButton.getText().toString().equals("在线"))
            online = "1";
        else
            online = "0";

        //筛选方法
        RunFriendActivity.friendList.filter(gender, this.activity.fourthFilterValue, distance, online, age, 1);
    }
}
