package com.draberex.runninghome.utils.geo;

/**
 * The geo helper instance GeoUtils shares; the distance and correction work is in GeoUtils' own
 * static methods.
 */
public class GeoHelper {
}
