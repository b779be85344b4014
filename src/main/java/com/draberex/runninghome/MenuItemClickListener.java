/*
 * Handles taps in the main menu popup. Positions 0 to 4 open, in order, the shop, personal record,
 * settings, integration and own-profile screens, and each then dismisses the activity's popup
 * window. Any other position does nothing and leaves the popup open.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivityNew activity;

    MenuItemClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        switch (position) {
            // In each case the screen is started first and the popup is dismissed afterwards.
            case 0:
                intent = new Intent(activity.context, ShopActivityNew.class);
                activity.startActivity(intent);
                activity.popupWindow.dismiss();
                break;
            case 1:
                intent = new Intent(activity.context, PersonalRecordActivity.class);
                activity.startActivity(intent);
                activity.popupWindow.dismiss();
                break;
            case 2:
                // setClass gives the same explicit target as the constructor form used in the
                // other cases.
                intent = new Intent();
                intent.setClass(activity.context, SettingActivity.class);
                activity.startActivity(intent);
                activity.popupWindow.dismiss();
                break;
            case 3:
                intent = new Intent(activity.context, IntegrationActivity.class);
                activity.startActivity(intent);
                activity.popupWindow.dismiss();
                break;
            case 4:
                intent = new Intent(activity.context, PersonSelfMsgActivity.class);
                activity.startActivity(intent);
                activity.popupWindow.dismiss();
                break;
        }
    }
}
