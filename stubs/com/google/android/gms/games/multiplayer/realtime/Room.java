/*
 * Stand-in for a Google Play games services real-time room: its id and its participants.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
	private final String roomId;
	private final ArrayList<Participant> participants = new ArrayList<Participant>();

	public Room(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}

	public ArrayList<Participant> getParticipants() {
		return participants;
	}

	/** The participant id of the given player in this room, or null when the player is not in it. */
	public String getParticipantId(String playerId) {
		for (Participant p : participants) {
			if (p.getPlayerId().equals(playerId)) {
				return p.getParticipantId();
			}
		}
		return null;
	}
}
