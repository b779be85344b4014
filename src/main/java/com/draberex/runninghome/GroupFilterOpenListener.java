/*
 * Opens the group category menu, filled from the activity's categories array, and resets the
 * subcategory button's label.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.ArrayList;

class GroupFilterOpenListener implements OnClickListener {
    final SearchGroupActivity activity;

    GroupFilterOpenListener(final SearchGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ArrayList list = new ArrayList();
        // The loop ends only through the return, once every category has been copied. An empty
        // array opens an empty menu.
        for (int i = 0; ; i++) {
            if (i >= this.activity.categories.length) {
                this.activity.showPullDownMenu(list, 2131231209, this.activity.categoryButton, 1);
                this.activity.subCategoryButton.setText("不限       ");
                return;
            }
            list.add(this.activity.categories[i]);
        }
    }
}
