package com.draberex.runninghome.utils.holder;

/**
 * Posted when a finished run is too short to keep (under 5 m); the main screen shows a toast.
 */
public class EmptyTrackHolder {
}
