/*
 * Stand-in for a Google Play games services room participant: a participant id, the player it
 * stands for, a display name and whether it is connected to the room.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {
	private final String participantId;
	private final String playerId;
	private final String displayName;
	private final boolean connectedToRoom;

	public Participant(String participantId, String playerId, String displayName,
			boolean connectedToRoom) {
		this.participantId = participantId;
		this.playerId = playerId;
		this.displayName = displayName;
		this.connectedToRoom = connectedToRoom;
	}

	public String getParticipantId() {
		return participantId;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isConnectedToRoom() {
		return connectedToRoom;
	}
}
