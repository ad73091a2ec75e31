/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer): it is not the engine. It holds the
 * current activity and logs each message that the plugin sends to a Unity object, keeping them in
 * order so that a run can read what Unity was sent.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message sent, in order, as "object.method(message)". */
	public static final List<String> sent = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + "." + method + "(" + message + ")";
		Log.i("Unity", line);
		sent.add(line);
	}
}
