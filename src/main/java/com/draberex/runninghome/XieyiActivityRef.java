/*
 * Holds a fixed reference to an XieyiActivity and has no behaviour of its own.
 */
package com.draberex.runninghome;

class XieyiActivityRef {
    final XieyiActivity activity;

    XieyiActivityRef(XieyiActivity xieyiActivity) {
        this.activity = xieyiActivity;
    }
}
