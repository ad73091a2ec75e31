/*
 * Exercises multiplayer rooms end to end through TGGSInterface. Each test signs in, creates or
 * joins a room, and answers the waiting room, player picker or invitation inbox through the
 * activity. It then asserts on the messages sent to the "Game" object and on participant queries.
 * Games' opponentLeaves, receiveInvitation, withdrawInvitation and inviteeDeclines play the other
 * players. Index 0 is the local player, and an index or id outside the room gives null.
 */
package zalnolor.googleservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;

public class RoomsTest extends RunningPlugin {

	/**
	 * With 1 and 1 as its counts the room gets one auto-matched opponent, two participants in all.
	 * The id is read from GameUtil's package-private mRoomId.
	 */
	private String autoMatchedRoom() {
		signIn();
		TGGSInterface.MPStartAutoMatch(1, 1);
		return GameUtil.getInstance().mRoomId;
	}

	@Test
	public void autoMatchedRoomReportsEachStatusAndTheWaitingRoom() {
		String roomId = autoMatchedRoom();
		IntentForResult waitingRoom = started();
		assertEquals(GameUtil.RC_WAITING_ROOM, waitingRoom.requestCode);
		assertEquals(roomId, waitingRoom.intent.getStringExtra("room_id"));
		String me = TGGSInterface.MPGetParticipantsAtIndex(0, "");
		String opponent = TGGSInterface.MPGetParticipantsAtIndex(1, "");
		// The list is everything Unity was sent, in order, so any extra, missing or reordered
		// message fails the test.
		assertEquals(Arrays.asList("Game.OnGPGSignedIn(SUCCESS)", "Game.OnTGGPGRoomCreated(true)",
				"Game.OnTGGPGRoomConnecting()", "Game.OnTGGPGRoomAutoMatching()",
				"Game.OnTGGPGRoomPeerStatusJoined()", "Game.OnTGGPGRoomPeerStatusConnected()",
				"Game.OnTGGPGRoomPeerStatusConnected(" + opponent + ")",
				"Game.OnTGGPGRoomStatusConnected(" + roomId + ")", "Game.OnTGGPGRoomConnected(true)"),
				UnityPlayer.sent);
		assertEquals(2, TGGSInterface.MPGetNumberOfParticipants());
		assertEquals("Me", TGGSInterface.MPGetParticipantName(me));
		// Two participants hold indexes 0 and 1, so index 2 is outside the room.
		assertNull(TGGSInterface.MPGetParticipantsAtIndex(2, ""));
		assertNull(TGGSInterface.MPGetParticipantName("nobody"));

		// The opponent leaving brings three messages and drops the count from 2 to 1.
		Games.opponentLeaves(roomId, opponent);
		assertTrue(sent("OnTGGPGRoomPeerStatusLeft()"));
		assertTrue(sent("OnTGGPGRoomPeerStatusDisconnected()"));
		assertTrue(sent("OnTGGPGRoomPeerStatusDisconnected(" + opponent + ")"));
		assertEquals(1, TGGSInterface.MPGetNumberOfParticipants());
	}

	/**
	 * Clearing UnityPlayer.sent between rooms makes each sent() check see only that room's
	 * messages. Left-room and back both leave, while OK keeps both participants.
	 */
	@Test
	public void waitingRoomLeftOrBackLeavesTheRoom() {
		autoMatchedRoom();
		answer(GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
		assertTrue(sent("OnTGGPGRoomLeft(true)"));
		assertEquals(0, TGGSInterface.MPGetNumberOfParticipants());

		UnityPlayer.sent.clear();
		autoMatchedRoom();
		answer(Activity.RESULT_CANCELED, null);
		assertTrue(sent("OnTGGPGRoomLeft(true)"));

		UnityPlayer.sent.clear();
		autoMatchedRoom();
		answer(Activity.RESULT_OK, null);
		assertFalse(sent("OnTGGPGRoomLeft(true)"));
		assertEquals(2, TGGSInterface.MPGetNumberOfParticipants());
	}

	@Test
	public void pickedPlayersThroughTheActivityMakeTheRoom() {
		signIn();
		TGGSInterface.MPInvitePlayer(1, 3);
		// One picked player plus auto-match counts of 1 and 2. The room ends with 3: the local
		// player, "ann" at index 1 and one auto-matched player.
		Intent picked = new Intent()
				.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("ann")))
				.putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1)
				.putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 2);
		IntentForResult picker = answer(Activity.RESULT_OK, picked);
		assertEquals(GameUtil.RC_SELECT_PLAYERS, picker.requestCode);
		// MPInvitePlayer's second argument, 3, reaches the picker as max_players.
		assertEquals(3, picker.intent.getIntExtra("max_players", 0));
		assertTrue(sent("OnTGGPGRoomPeerStatusInvited()"));
		assertTrue(sent("OnTGGPGRoomAutoMatching()"));
		assertTrue(sent("OnTGGPGRoomConnected(true)"));
		assertEquals(3, TGGSInterface.MPGetNumberOfParticipants());
		assertEquals("ann", TGGSInterface.MPGetParticipantName(TGGSInterface.MPGetParticipantsAtIndex(1, "")));

		// Without auto-matched players asked for, only the picked ones are in the room.
		UnityPlayer.sent.clear();
		TGGSInterface.MPInvitePlayer(1, 3);
		// Without auto-match extras only the local player and "bob" are in the room, giving 2.
		answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
				new ArrayList<String>(Arrays.asList("bob"))));
		assertFalse(sent("OnTGGPGRoomAutoMatching()"));
		assertEquals(2, TGGSInterface.MPGetNumberOfParticipants());
	}

	/**
	 * With debug enabled, a cancelled picker sends only the debug message and creates no room.
	 */
	@Test
	public void cancelledPickerOnlyTellsDebug() {
		TGGSInterface.MPSetDebugEnabled();
		signIn();
		TGGSInterface.MPInvitePlayer(1, 3);
		answer(Activity.RESULT_CANCELED, null);
		assertTrue(sent("OnTGGPGDebugMessage(User Cancelled)"));
		assertFalse(sent("OnTGGPGRoomCreated(true)"));
	}

	@Test
	public void invitationPickedInTheInboxIsJoined() {
		signIn();
		Invitation invitation = Games.receiveInvitation("Ann");
		TGGSInterface.MPShowInvitations();
		// The inbox answer carries the chosen invitation; joining it puts the inviter "Ann" at
		// index 1.
		IntentForResult inbox = answer(Activity.RESULT_OK,
				new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
		assertEquals(GameUtil.RC_INVITATION_INBOX, inbox.requestCode);
		assertTrue(sent("onActivityResultInvitation(Success:)"));
		assertTrue(sent("OnTGGPGRoomJoined(true)"));
		assertEquals("Ann", TGGSInterface.MPGetParticipantName(TGGSInterface.MPGetParticipantsAtIndex(1, "")));

		TGGSInterface.MPShowInvitations();
		// A cancelled inbox reports Failed rather than staying silent.
		answer(Activity.RESULT_CANCELED, null);
		assertTrue(sent("onActivityResultInvitation(Failed:)"));
	}

	@Test
	public void incomingInvitationsAcceptedOrWithdrawn() {
		signIn();
		Invitation first = Games.receiveInvitation("Ann");
		Invitation second = Games.receiveInvitation("Bob");
		assertTrue(sent("OnTGGPGGotInvitation(Bob)"));
		// Withdrawing Ann's invitation reports the cancel, so the accept below joins the one still
		// open, Bob's.
		Games.withdrawInvitation(first.getInvitationId());
		assertTrue(sent("OnTGGPGGotInvitationCancelled(Cancelled)"));
		TGGSInterface.MPAcceptWithNewInvite();
		assertTrue(sent("OnTGGPGRoomJoined(true)"));
		assertEquals("Bob", TGGSInterface.MPGetParticipantName(TGGSInterface.MPGetParticipantsAtIndex(1, "")));

		UnityPlayer.sent.clear();
		Invitation third = Games.receiveInvitation("Cy");
		// With its only new invitation withdrawn, accepting sends neither joined message.
		Games.withdrawInvitation(third.getInvitationId());
		TGGSInterface.MPAcceptWithNewInvite();
		assertFalse(sent("OnTGGPGRoomJoined(true)"));
		assertFalse(sent("OnTGGPGRoomJoined(false)"));
	}

	@Test
	public void dataGoesToEveryOtherParticipantOfTheCurrentRoom() {
		signIn();
		// Counts of 2 and 2 give two other participants, so one send reaches Unity twice; a room
		// id that is not current sends nothing.
		TGGSInterface.MPStartAutoMatch(2, 2);
		String roomId = GameUtil.getInstance().mRoomId;
		UnityPlayer.sent.clear();
		TGGSInterface.MPSendData(roomId, "move:e4");
		assertEquals(Arrays.asList("Game.OnTGGPGMessageRecieved(move:e4)", "Game.OnTGGPGMessageRecieved(move:e4)"),
				UnityPlayer.sent);

		UnityPlayer.sent.clear();
		TGGSInterface.MPSendData("another_room", "move:e5");
		assertTrue(UnityPlayer.sent.isEmpty());
	}

	@Test
	public void leaveRoomAndTheRoomIsGone() {
		String roomId = autoMatchedRoom();
		TGGSInterface.MPLeaveRoom(roomId);
		assertTrue(sent("OnTGGPGRoomLeft(true)"));
		assertTrue(sent("OnTGGPGRoomStatusDisconnected(" + roomId + ")"));
		assertEquals(0, TGGSInterface.MPGetNumberOfParticipants());
		assertNull(TGGSInterface.MPGetParticipantsAtIndex(0, ""));
		UnityPlayer.sent.clear();
		// Once the room is left, data sent to its old id produces no message.
		TGGSInterface.MPSendData(roomId, "late");
		assertTrue(UnityPlayer.sent.isEmpty());
	}

	@Test
	public void declinedInviteeAndRoomsWhileSignedOut() {
		signIn();
		TGGSInterface.MPInvitePlayer(1, 1);
		answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS,
				new ArrayList<String>(Arrays.asList("ann"))));
		Games.inviteeDeclines(GameUtil.getInstance().mRoomId, TGGSInterface.MPGetParticipantsAtIndex(1, ""));
		assertTrue(sent("OnTGGPGRoomPeerStatusDeclined()"));

		Games.receiveInvitation("Bob");
		// Bob's invitation arrives before sign-out, so the accept below has an invitation to try.
		// Both room calls report false instead of acting while signed out.
		TGGSInterface.SignOut();
		TGGSInterface.MPStartAutoMatch(1, 1);
		assertTrue(sent("OnTGGPGRoomCreated(false)"));
		TGGSInterface.MPAcceptWithNewInvite();
		assertTrue(sent("OnTGGPGRoomJoined(false)"));
	}
}
