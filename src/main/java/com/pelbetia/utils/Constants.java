/*
 * Holds one shared action string for Android intents.
 */
package com.pelbetia.utils;

public class Constants {
	public static final String submit_30_action = "android.intent.30submit";
}
