/*
 * Receives the JPush alias result; a response code of 0 increments the activity's mode, which
 * stops JPushAliasTimer from setting the alias again.
 */
package com.draberex.runninghome;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {

    final JPushAliasTimer timer;

    AliasCallback(JPushAliasTimer timer){
        this.timer = timer;
    }
    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        if (responseCode == 0) {
            ++timer.activity.mode;
        }

    }
}
