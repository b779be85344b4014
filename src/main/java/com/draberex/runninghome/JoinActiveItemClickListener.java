/*
 * Opens the detail screen for a tapped activity in JoinActiveFragment's list, choosing the owner's
 * screen when the current user created it and the other screen otherwise; both receive the
 * activity id as the "aid" extra.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.entity.ActiveEntity;

class JoinActiveItemClickListener
        implements AdapterView.OnItemClickListener
{
    final JoinActiveFragment fragment;

    JoinActiveItemClickListener(JoinActiveFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // row 0 is not a data item; data rows are offset by one
        if (position > 0)
        {
            // e.g. a tap on position 3 reads dataList index 2.
            String creatorId = ((ActiveEntity)this.fragment.dataList.get(position - 1)).getUserId();
            // fragment.userId is the receiver of equals, so it must be non-null; a null creator id
            // just takes the else branch.
            if (this.fragment.userId.equals(creatorId))
            {
                Intent intent = new Intent(this.fragment.context, MyActiveInfoActivity.class);
                intent.putExtra("aid", ((ActiveEntity)this.fragment.dataList.get(position - 1)).getActiveId());
                this.fragment.startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this.fragment.context, NotMyActiveInfoActivity.class);
                intent.putExtra("aid", ((ActiveEntity)this.fragment.dataList.get(position - 1)).getActiveId());
                this.fragment.startActivity(intent);
            }
        }
    }
}
