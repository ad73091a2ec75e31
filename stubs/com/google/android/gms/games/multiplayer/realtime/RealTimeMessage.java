/*
 * Stand-in for a Google Play games services real-time message: who sent it and its bytes.
 */
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	private final String senderParticipantId;
	private final byte[] messageData;

	public RealTimeMessage(String senderParticipantId, byte[] messageData) {
		this.senderParticipantId = senderParticipantId;
		this.messageData = messageData;
	}

	public String getSenderParticipantId() {
		return senderParticipantId;
	}

	public byte[] getMessageData() {
		return messageData;
	}
}
