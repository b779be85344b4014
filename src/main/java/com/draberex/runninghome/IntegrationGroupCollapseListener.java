/*
 * Collapse listener for IntegrationResFrag's expandable list; its callback is empty, so collapsing
 * a group triggers no extra work.
 */
package com.draberex.runninghome;

import android.widget.ExpandableListView;

class IntegrationGroupCollapseListener
        implements ExpandableListView.OnGroupCollapseListener
{
    final IntegrationResFrag fragment;

    IntegrationGroupCollapseListener(IntegrationResFrag fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition)
    {
    }
}
