/*
 * Click handler that opens the MyIntegration screen from IntegrationActivity without finishing it,
 * so Back returns to IntegrationActivity.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class IntegrationOpenListener
        implements View.OnClickListener
{
    final IntegrationActivity activity;

    IntegrationOpenListener(IntegrationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity, MyIntegration.class);
        this.activity.startActivity(intent);
    }
}
