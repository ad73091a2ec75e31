/*
 * Stand-in for Google Play games services: the Games entry point and, in memory, the sign-in
 * service and the game's server behind it. It is not Google's service. One player account is on
 * the device, signed in at first. Each call answers at once through the listeners it was handed.
 * A Games call made while the client is not connected throws IllegalStateException, as the real
 * client does; creating or joining a room then answers with a failure status and no room.
 * Screens (leaderboard, achievements, waiting room, player picker, inbox, sign-in) are intents
 * that name them; a run plays a screen by answering its activity result. Runs steer the rest
 * through the run hooks at the end.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {
	public static final Api API = new Api();
	public static final String EXTRA_PLAYER_IDS = "player_ids";
	/** The player of the device's account. */
	private static final String PLAYER_ID = "me";

	/** Whether the device's account is signed in; a run that plays the sign-in screen sets it. */
	public static boolean accountSignedIn = true;
	private static Invitation openedFromInvitation;
	private static OnInvitationReceivedListener invitationListener;
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();
	private static final Set<String> unlockedAchievements = new LinkedHashSet<String>();
	private static final Map<String, Invitation> invitations = new HashMap<String, Invitation>();
	private static final Map<String, Room> rooms = new HashMap<String, Room>();
	private static final Map<String, RoomConfig> roomConfigs = new HashMap<String, RoomConfig>();
	private static int nextId = 1;

	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final InvitationsApi Invitations = new InvitationsApi();
	public static final PlayersApi Players = new PlayersApi();
	public static final RealTimeMultiplayerApi RealTimeMultiplayer = new RealTimeMultiplayerApi();

	public static void signOut(GoogleApiClient client) {
		checkConnected(client);
		accountSignedIn = false;
	}

	/** The hint of a new connection: the invitation the game was opened from, handed on once. */
	public static Bundle takeConnectionHint() {
		if (openedFromInvitation == null) {
			return null;
		}
		Bundle hint = new Bundle();
		hint.putParcelable(Multiplayer.EXTRA_INVITATION, openedFromInvitation);
		openedFromInvitation = null;
		return hint;
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	private static Intent screen(String name) {
		return new Intent("com.google.android.gms.games." + name);
	}

	public static final class LeaderboardsApi {
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Long best = bestScores.get(leaderboardId);
			// Always keeps the highest score, as a larger-is-better leaderboard does; in the real
			// service a smaller-is-better leaderboard keeps the lowest instead.
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}

		/** Names the leaderboard and carries its best score, when one was submitted. */
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkConnected(client);
			Intent intent = screen("SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
			if (bestScores.containsKey(leaderboardId)) {
				intent.putExtra("score", bestScores.get(leaderboardId).longValue());
			}
			return intent;
		}
	}

	public static final class AchievementsApi {
		public void unlock(GoogleApiClient client, String achievementId) {
			checkConnected(client);
			unlockedAchievements.add(achievementId);
		}

		public Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return screen("SHOW_ACHIEVEMENTS").putStringArrayListExtra("unlocked",
					new ArrayList<String>(unlockedAchievements));
		}
	}

	public static final class InvitationsApi {
		public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
			checkConnected(client);
			invitationListener = listener;
		}

		public Intent getInvitationInboxIntent(GoogleApiClient client) {
			checkConnected(client);
			return screen("SHOW_INVITATIONS");
		}
	}

	public static final class PlayersApi {
		public String getCurrentPlayerId(GoogleApiClient client) {
			checkConnected(client);
			// Always the fixed id "me" in this stub, whoever is signed in; the real service gives
			// the signed-in player's own id.
			return PLAYER_ID;
		}
	}

	public static final class RealTimeMultiplayerApi {
		public interface ReliableMessageSentCallback {
			void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
		}

		/**
		 * Makes a room of the signed-in player, each invited player and as many auto-matched players
		 * as the criteria's minimum, all connected.
		 */
		public void create(GoogleApiClient client, RoomConfig config) {
			if (!client.isConnected()) {
				config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, null);
				return;
			}
			List<Participant> others = new ArrayList<Participant>();
			for (String playerId : config.getInvitedPlayerIds()) {
				others.add(participant(playerId, playerId));
			}
			List<String> invited = participantIds(others);
			Bundle criteria = config.getAutoMatchCriteria();
			int autoMatched = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
			for (int i = 1; i <= autoMatched; i++) {
				others.add(participant("auto_" + nextId, "Auto-matched player " + i));
			}
			Room room = openRoom(config, others);
			config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
			RoomStatusUpdateListener status = config.getRoomStatusUpdateListener();
			status.onRoomConnecting(room);
			if (criteria != null) {
				status.onRoomAutoMatching(room);
			}
			if (!invited.isEmpty()) {
				status.onPeerInvitedToRoom(room, invited);
			}
			connectRoom(room, config, others);
		}

		/** Puts the signed-in player into the room of an invitation the stand-in holds. */
		public void join(GoogleApiClient client, RoomConfig config) {
			Invitation invitation = client.isConnected() ? invitations.remove(config.getInvitationId()) : null;
			if (invitation == null) {
				config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, null);
				return;
			}
			List<Participant> others = Collections.singletonList(invitation.getInviter());
			Room room = openRoom(config, others);
			config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
			config.getRoomStatusUpdateListener().onRoomConnecting(room);
			connectRoom(room, config, others);
		}

		public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
			checkConnected(client);
			Room room = rooms.remove(roomId);
			RoomConfig config = roomConfigs.remove(roomId);
			if (listener != null) {
				listener.onLeftRoom(room != null ? GamesStatusCodes.STATUS_OK
						: GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, roomId);
			}
			if (config != null) {
				config.getRoomStatusUpdateListener().onDisconnectedFromRoom(room);
			}
		}

		/** Delivers to an opponent in the room, who sends the message straight back. */
		public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
				byte[] messageData, String roomId, String recipientParticipantId) {
			checkConnected(client);
			int tokenId = nextId++;
			Room room = rooms.get(roomId);
			Participant recipient = room == null ? null : find(room, recipientParticipantId);
			boolean delivered = recipient != null && !PLAYER_ID.equals(recipient.getPlayerId());
			// The callback runs before the token id is returned, so a caller that matches
			// callbacks to tokens sees the callback first; the real service returns the token and
			// calls back later.
			if (callback != null) {
				callback.onRealTimeMessageSent(delivered ? GamesStatusCodes.STATUS_OK
						: GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED, tokenId, recipientParticipantId);
			}
			if (delivered) {
				roomConfigs.get(roomId).getMessageReceivedListener()
						.onRealTimeMessageReceived(new RealTimeMessage(messageData));
			}
			return tokenId;
		}

		public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
			checkConnected(client);
			// minParticipantsToStart is ignored here. The real waiting room uses it to decide when
			// enough players have joined to start.
			return screen("SHOW_WAITING_ROOM").putExtra("room_id", room.getRoomId());
		}

		public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
			checkConnected(client);
			return screen("SELECT_OPPONENTS").putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
		}
	}

	private static Participant participant(String playerId, String displayName) {
		return new Participant("p_" + nextId++, playerId, displayName, true);
	}

	private static List<String> participantIds(List<Participant> participants) {
		List<String> ids = new ArrayList<String>();
		for (Participant p : participants) {
			ids.add(p.getParticipantId());
		}
		return ids;
	}

	private static Participant find(Room room, String participantId) {
		for (Participant p : room.getParticipants()) {
			if (p.getParticipantId().equals(participantId)) {
				return p;
			}
		}
		return null;
	}

	private static Room openRoom(RoomConfig config, List<Participant> others) {
		Room room = new Room("room_" + nextId++);
		room.getParticipants().add(participant(PLAYER_ID, "Me"));
		room.getParticipants().addAll(others);
		rooms.put(room.getRoomId(), room);
		roomConfigs.put(room.getRoomId(), config);
		return room;
	}

	private static void connectRoom(Room room, RoomConfig config, List<Participant> others) {
		List<String> ids = participantIds(others);
		RoomStatusUpdateListener status = config.getRoomStatusUpdateListener();
		status.onPeerJoined(room, ids);
		status.onPeersConnected(room, ids);
		for (String id : ids) {
			status.onP2PConnected(id);
		}
		status.onConnectedToRoom(room);
		config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
	}

	// Run hooks: what the service or other players do, as a run asks.

	/** Back to the start: the account signed in, no scores, achievements, invitations or rooms. */
	public static void reset() {
		accountSignedIn = true;
		openedFromInvitation = null;
		invitationListener = null;
		bestScores.clear();
		unlockedAchievements.clear();
		invitations.clear();
		rooms.clear();
		roomConfigs.clear();
	}

	/** The game is opened from an invitation by the named player; the next connection hands it on. */
	public static Invitation openWithInvitation(String inviterName) {
		openedFromInvitation = hold(inviterName);
		return openedFromInvitation;
	}

	/** The named player invites the signed-in player; the stand-in holds it until joined or withdrawn. */
	public static Invitation receiveInvitation(String inviterName) {
		Invitation invitation = hold(inviterName);
		if (invitationListener != null) {
			invitationListener.onInvitationReceived(invitation);
		}
		return invitation;
	}

	public static void withdrawInvitation(String invitationId) {
		invitations.remove(invitationId);
		if (invitationListener != null) {
			invitationListener.onInvitationRemoved(invitationId);
		}
	}

	/** An opponent leaves the room: peer left, peers disconnected, P2P disconnected. */
	public static void opponentLeaves(String roomId, String participantId) {
		Room room = rooms.get(roomId);
		room.getParticipants().remove(find(room, participantId));
		List<String> ids = Collections.singletonList(participantId);
		RoomStatusUpdateListener status = roomConfigs.get(roomId).getRoomStatusUpdateListener();
		status.onPeerLeft(room, ids);
		status.onPeersDisconnected(room, ids);
		status.onP2PDisconnected(participantId);
	}

	/** An invited player declines: peer declined. */
	public static void inviteeDeclines(String roomId, String participantId) {
		Room room = rooms.get(roomId);
		room.getParticipants().remove(find(room, participantId));
		roomConfigs.get(roomId).getRoomStatusUpdateListener()
				.onPeerDeclined(room, Collections.singletonList(participantId));
	}

	private static Invitation hold(String inviterName) {
		Invitation invitation = new Invitation("inv_" + nextId++, participant(inviterName, inviterName));
		invitations.put(invitation.getInvitationId(), invitation);
		return invitation;
	}
}
