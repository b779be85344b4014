/*
 * Handles a selection from a pull-down list on the group search screen: it shows the chosen entry
 * on the button and records the entry's position in the activity.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.view.PullDowmButton;
import com.draberex.runninghome.view.ItemSelectListener;

import java.util.List;

/**
 * 
 * 搜索群界面  下拉按钮
 * 
 */
class SearchGroupPullListener implements ItemSelectListener {

    /**
     * type selects which activity field stores the choice: 1 sets categoryIndex and 2 sets
     * secondIndex.
     */
    SearchGroupPullListener(SearchGroupActivity searchGroupActivity, PullDowmButton pulldowmbutton, List list, int type) {
        this.activity = searchGroupActivity;
        this.button = pulldowmbutton;
        this.items = list;
        this.type = type;
    }

    public void onItemSelected(int i) {
        button.setText((String)items.get(i));
        // The position is stored, not the text: position 2 with type 1 sets categoryIndex to 2,
        // and any type other than 1 or 2 only relabels the button.
        switch (type) {
        case 1:
            activity.categoryIndex = i;
            break;
        case 2:
            activity.secondIndex = i;
            break;
        }
    }

    final SearchGroupActivity activity;
    private final PullDowmButton button;
    private final List items;
    private final int type;

}
