/*
 * Click handler that closes IntegrationActivity by finishing it, returning to whatever screen lies
 * beneath it on the back stack.
 */
package com.draberex.runninghome;

import android.view.View;

class IntegrationFinishListener
        implements View.OnClickListener
{
    final IntegrationActivity activity;

    IntegrationFinishListener(IntegrationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        this.activity.finish();
    }
}
