/*
 * Group click handler for IntegrationResFrag that returns false without acting, so
 * ExpandableListView performs its own expand or collapse of the tapped group.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.ExpandableListView;

class IntegrationGroupClickListener
        implements ExpandableListView.OnGroupClickListener
{
    final IntegrationResFrag fragment;

    IntegrationGroupClickListener(IntegrationResFrag fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id)
    {
        return false;
    }
}
