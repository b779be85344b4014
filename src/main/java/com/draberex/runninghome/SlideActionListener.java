/*
 * Adds no behaviour of its own. It only passes the main activity to LockScreenOpener, whose slide
 * handling it inherits.
 */
package com.draberex.runninghome;

/**
 * The main screen's slide view listener: the slide opens the lock-screen run view
 * (LockScreenOpener's job).
 */
class SlideActionListener extends LockScreenOpener {
    SlideActionListener(MainActivityNew activity) {
        super(activity);
    }
}
