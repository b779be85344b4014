/*
 * Opens the subcategory menu with the options of the selected category, taken from
 * GroupCategories.subCategories by categoryIndex.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

import com.draberex.runninghome.data.group.GroupCategories;

import java.util.ArrayList;

class GroupSubFilterOpenListener implements OnClickListener {
    final SearchGroupActivity activity;

    GroupSubFilterOpenListener(final SearchGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ArrayList list = new ArrayList();
        for (int i = 0; ; i++) {
            // categoryIndex must be a valid row of subCategories, or the lookup throws. An empty
            // row gives an empty menu.
            if (i >= GroupCategories.subCategories[this.activity.categoryIndex].length) {
                this.activity.showPullDownMenu(list, 2131231210, this.activity.subCategoryButton, 2);
                return;
            }
            list.add(GroupCategories.subCategories[this.activity.categoryIndex][i]);
        }
    }
}
