/*
 * Photo taps reuse OpenSpaceListListener unchanged, and this class adds nothing of its own.
 */
package com.draberex.runninghome;

/**
 * A tap on one of the profile's latest photos opens that user's space, where they are.
 */
class PhotoClickListener extends OpenSpaceListListener {
    PhotoClickListener(PersonalMsgActivity activity) {
        super(activity);
    }
}
