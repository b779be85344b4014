/*
 * Key declares no constants, so no Key value exists to look up.
 */
package com.draberex.runninghome.emmodel;

/** The chat model's setting keys (AccountSettingsModel keys its value map by them). */
public class DefaultHXSDKModel {
	public enum Key {
	}
}
