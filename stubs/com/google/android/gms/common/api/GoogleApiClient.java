/*
 * Stand-in for Google Play services' client. It connects at once to the in-memory sign-in
 * service of Games: with the device's account signed in it reports onConnected, handing on the
 * invitation the game was opened from; signed out, onConnectionFailed with the sign-in screen as
 * resolution.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context, ConnectionCallbacks callbacks,
				OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			if (apis.isEmpty()) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return new GoogleApiClient(callbacks, failedListener);
		}
	}

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/**
	 * Calls back before connect returns, unlike Play services, which connects asynchronously and
	 * reports later.
	 */
	public void connect() {
		if (connected) {
			return;
		}
		if (!Games.accountSignedIn) {
			failedListener.onConnectionFailed(new ConnectionResult(new Intent(ConnectionResult.SIGN_IN_SCREEN)));
			return;
		}
		connected = true;
		callbacks.onConnected(Games.takeConnectionHint());
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
