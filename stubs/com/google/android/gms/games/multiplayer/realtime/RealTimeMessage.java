/*
 * Stand-in for a Google Play games services real-time message: its bytes.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * Only the bytes here. The real message also names its sender and whether it was sent reliably.
 */
public class RealTimeMessage {
	private final byte[] messageData;

	public RealTimeMessage(byte[] messageData) {
		this.messageData = messageData;
	}

	public byte[] getMessageData() {
		return messageData;
	}
}
