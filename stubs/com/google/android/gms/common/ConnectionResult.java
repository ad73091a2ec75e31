/*
 * Stand-in for Google Play services' failed-connection result. Its resolution, when it has one,
 * starts the stand-in's sign-in screen for result; a run plays that screen (see Games).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final String SIGN_IN_SCREEN = "com.google.android.gms.SIGN_IN";

	private final Intent resolution;

	public ConnectionResult(Intent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		// Never throws SendIntentException here, unlike the real class.
		activity.startActivityForResult(resolution, requestCode);
	}
}
