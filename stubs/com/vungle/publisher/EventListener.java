/*
 * Stand-in for Vungle's ad event listener, with the events the plugin handles.
 */
package com.vungle.publisher;

public interface EventListener {
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdStart();

	void onAdEnd();

	void onCachedAdAvailable();

	void onAdUnavailable(String reason);
}
