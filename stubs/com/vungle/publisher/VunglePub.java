/*
 * Stand-in for Vungle's ad SDK entry point: it is not the ad service. It answers at once through
 * the listener it was handed: init caches one ad for a non-empty app id; playing a cached ad tells
 * onAdStart, onVideoView and onAdEnd, then caches the next ad (onCachedAdAvailable); with none
 * cached it tells onAdUnavailable. A run can read the sound setting of the last ad played and
 * whether ads are paused.
 */
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private static final int AD_MILLIS = 15000;

	private EventListener listener;
	private boolean adCached;
	private boolean paused;
	private boolean lastAdSoundEnabled;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		adCached = appId != null && appId.length() > 0;
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
	}

	public boolean isCachedAdAvailable() {
		return adCached;
	}

	public void playAd() {
		playAd(new AdConfig());
	}

	public void playAd(AdConfig config) {
		if (!adCached) {
			if (listener != null) listener.onAdUnavailable("No ad cached");
			return;
		}
		lastAdSoundEnabled = config.isSoundEnabled();
		if (listener != null) {
			listener.onAdStart();
			listener.onVideoView(true, AD_MILLIS, AD_MILLIS);
			listener.onAdEnd();
			listener.onCachedAdAvailable();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean wasLastAdSoundEnabled() {
		return lastAdSoundEnabled;
	}
}
