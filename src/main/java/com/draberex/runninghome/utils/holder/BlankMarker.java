/*
 * An empty class with no declared members, usable only as a type.
 */
package com.draberex.runninghome.utils.holder;

public class BlankMarker {
}
