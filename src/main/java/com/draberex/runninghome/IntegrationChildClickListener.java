/*
 * Child click handler for IntegrationResFrag's expandable list that does nothing and returns
 * false, leaving the click unconsumed so the list's default handling still runs.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.ExpandableListView;

class IntegrationChildClickListener
        implements ExpandableListView.OnChildClickListener
{
    final IntegrationResFrag fragment;

    IntegrationChildClickListener(IntegrationResFrag fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
    {
        return false;
    }
}
