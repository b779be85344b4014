/*
 * Click listener tied to GroupMessageFragment whose onClick is empty, so setting it makes clicks
 * do nothing.
 */
package com.draberex.runninghome;

import android.view.View;

class NoOpClickListener
        implements View.OnClickListener
{
    final GroupMessageFragment fragment;

    NoOpClickListener(GroupMessageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
    }
}
