/*
 * Stand-in for Google Play games services' room configuration: the listeners, the players to
 * invite, the auto-match criteria or the invitation to accept.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public final class RoomConfig {
	private final Builder builder;

	private RoomConfig(Builder builder) {
		this.builder = builder;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	/**
	 * The exclusive bit mask is ignored in this stub, and the bundle holds only the minimum and
	 * maximum; Google Play games services also puts the mask into the criteria bundle.
	 */
	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
			long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
		return criteria;
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return builder.roomUpdateListener;
	}

	public RealTimeMessageReceivedListener getMessageReceivedListener() {
		return builder.messageReceivedListener;
	}

	public RoomStatusUpdateListener getRoomStatusUpdateListener() {
		return builder.roomStatusUpdateListener;
	}

	public String getInvitationId() {
		return builder.invitationId;
	}

	public ArrayList<String> getInvitedPlayerIds() {
		return builder.playersToInvite;
	}

	public Bundle getAutoMatchCriteria() {
		return builder.autoMatchCriteria;
	}

	public static final class Builder {
		private final RoomUpdateListener roomUpdateListener;
		private RealTimeMessageReceivedListener messageReceivedListener;
		private RoomStatusUpdateListener roomStatusUpdateListener;
		private String invitationId;
		private final ArrayList<String> playersToInvite = new ArrayList<String>();
		private Bundle autoMatchCriteria;

		private Builder(RoomUpdateListener roomUpdateListener) {
			this.roomUpdateListener = roomUpdateListener;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			messageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			roomStatusUpdateListener = listener;
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			this.invitationId = invitationId;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			playersToInvite.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			this.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		/** The stand-in's messages need no sockets: accepted and left alone. */
		public Builder setSocketCommunicationEnabled(boolean enabled) {
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}
}
