package com.draberex.map.marker.cluster;

/** The owner of a MarkerOverlay, as given to setOverlayListener. */
public interface MarkerOverlayListener {
}
