/*
 * Selects the "all" gender tab in the friend filter. Each of the three choices has a checked and
 * an unchecked layout, and one layout of each pair is visible. A click shows this tab's checked
 * layout and the other two unchecked ones, then records 0 in genderFilter, which
 * FilterConfirmListener sends as an empty gender.
 */
package com.draberex.runninghome;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class FirstTabClickListener implements OnClickListener {
    final RunFriendActivity activity;
    private final LinearLayout allCheckedLayout;
    private final LinearLayout allUncheckedLayout;
    private final LinearLayout maleUncheckedLayout;
    private final LinearLayout maleCheckedLayout;
    private final LinearLayout femaleUncheckedLayout;
    private final LinearLayout femaleCheckedLayout;

    FirstTabClickListener(final RunFriendActivity activity, LinearLayout allCheckedLayout, LinearLayout allUncheckedLayout,
                          LinearLayout maleUncheckedLayout, LinearLayout maleCheckedLayout, LinearLayout femaleUncheckedLayout, LinearLayout femaleCheckedLayout) {
        this.activity = activity;
        this.allCheckedLayout = allCheckedLayout;
        this.allUncheckedLayout = allUncheckedLayout;
        this.maleUncheckedLayout = maleUncheckedLayout;
        this.maleCheckedLayout = maleCheckedLayout;
        this.femaleUncheckedLayout = femaleUncheckedLayout;
        this.femaleCheckedLayout = femaleCheckedLayout;
    }

    public void onClick(View view) {
        // If 0 is already selected, nothing changes, so repeat clicks do no work.
        if (this.activity.genderFilter != 0) {
            this.allCheckedLayout.setVisibility(View.VISIBLE);
            this.allUncheckedLayout.setVisibility(View.GONE);
            this.maleUncheckedLayout.setVisibility(View.VISIBLE);
            this.maleCheckedLayout.setVisibility(View.GONE);
            this.femaleUncheckedLayout.setVisibility(View.VISIBLE);
            this.femaleCheckedLayout.setVisibility(View.GONE);
            // The other two tab listeners use 1 and 2 for the male and female choices.
            this.activity.genderFilter = 0;
        }
    }

}
