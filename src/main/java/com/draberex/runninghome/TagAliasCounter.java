/*
 * Callback for a tag and alias result. It increments activity.mode only when the result code is 0;
 * any other code, the alias string and the tag set are ignored.
 */
package com.draberex.runninghome;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasCounter implements TagAliasCallback {
    final MainActivityNew activity;

    TagAliasCounter(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int arg0, String arg1, Set<String> arg2) {
        if (arg0 == 0) {
            activity.mode++;
        }
    }
}
