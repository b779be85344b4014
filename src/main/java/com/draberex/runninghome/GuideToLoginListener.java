/*
 * Click handler on the guide screen that opens LoginActivity and finishes the guide, so Back from
 * login doesn't return to it.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class GuideToLoginListener
        implements View.OnClickListener
{
    final GuideActvity activity;

    GuideToLoginListener(GuideActvity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
        this.activity.finish();
    }
}
