/*
 * Callback with no arguments, called by SlideAnimatorListener when a slide animation ends.
 */
package com.draberex.runninghome.view;

public interface FinishListener {
    void onFinish();
}
