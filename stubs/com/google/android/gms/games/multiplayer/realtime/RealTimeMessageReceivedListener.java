/*
 * Stand-in for Google Play games services' listener for messages received in a room.
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
	void onRealTimeMessageReceived(RealTimeMessage message);
}
