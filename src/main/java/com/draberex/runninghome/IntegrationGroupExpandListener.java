/*
 * Expand listener attached for IntegrationResFrag whose onGroupExpand body is empty, so expanding
 * a group runs nothing further.
 */
package com.draberex.runninghome;

import android.widget.ExpandableListView;

class IntegrationGroupExpandListener
        implements ExpandableListView.OnGroupExpandListener
{
    final IntegrationResFrag fragment;

    IntegrationGroupExpandListener(IntegrationResFrag fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition)
    {
    }
}
