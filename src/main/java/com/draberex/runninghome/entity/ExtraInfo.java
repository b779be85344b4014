/*
 * Empty type with no members; UserProfile.fromJson always sets its instance to null.
 */
package com.draberex.runninghome.entity;

public class ExtraInfo {
}
