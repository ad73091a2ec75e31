/*
 * Checks sign-in through TGGSInterface against Games.accountSignedIn. A signed-in account connects
 * at once. A signed-out one shows the sign-in screen under request code 9001, GameHelper's
 * RC_RESOLVE, and the player's answer decides. Further tests join an invitation from the
 * connection hint and check when debug messages are sent.
 */
package zalnolor.googleservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SignInTest extends RunningPlugin {

	@Test
	public void signInSignOutAndStop() {
		signIn();
		assertTrue(sent("OnGPGSignedIn(SUCCESS)"));
		assertEquals(1, TGGSInterface.IsSignedIn());

		// Stop disconnects without signing the account out, so the next signIn connects again;
		// SignOut also clears Games.accountSignedIn.
		TGGSInterface.Stop();
		assertEquals(0, TGGSInterface.IsSignedIn());

		signIn();
		assertEquals(1, TGGSInterface.IsSignedIn());
		TGGSInterface.SignOut();
		assertEquals(0, TGGSInterface.IsSignedIn());
		assertFalse(Games.accountSignedIn);
	}

	@Test
	public void signedOutShowsSignInScreenAndItsAnswerDecides() {
		Games.accountSignedIn = false;
		signIn();
		// Nothing is sent while the screen shows; the outcome comes only with the answer.
		assertTrue(UnityPlayer.sent.isEmpty());
		IntentForResult screen = answer(Activity.RESULT_CANCELED, null);
		assertEquals(ConnectionResult.SIGN_IN_SCREEN, screen.intent.getAction());
		assertEquals(9001, screen.requestCode);
		assertTrue(sent("OnGPGSignedIn(FAILURE)"));
		assertEquals(0, TGGSInterface.IsSignedIn());
		// After a cancel the helper shows no screen on its own: a plain reconnect just fails.
		GameUtil.getInstance().onStart();
		assertNull(started());

		// Signing in again is the player's own request: the screen shows again, and OK signs in.
		signIn();
		Games.accountSignedIn = true; // the player signs in on the screen
		// The answer travels through TGGSActivity.onActivityResult to GameHelper, which drops the
		// stored failure and connects, this time successfully.
		screen = answer(Activity.RESULT_OK, null);
		assertEquals(ConnectionResult.SIGN_IN_SCREEN, screen.intent.getAction());
		assertTrue(sent("OnGPGSignedIn(SUCCESS)"));
		assertEquals(1, TGGSInterface.IsSignedIn());
	}

	@Test
	public void invitationTheGameWasOpenedFromIsJoinedAtOnce() {
		// The invitation arrives in the connection hint, is joined right after sign-in, and the
		// helper's copy is cleared afterwards.
		Games.openWithInvitation("Ann");
		signIn();
		assertTrue(sent("OnGPGSignedIn(SUCCESS)"));
		assertTrue(sent("OnTGGPGRoomJoined(true)"));
		assertTrue(sent("OnTGGPGRoomConnected(true)"));
		assertEquals("Ann", TGGSInterface.MPGetParticipantName(TGGSInterface.MPGetParticipantsAtIndex(1, "")));
		assertFalse(GameUtil.mHelper.hasInvitation());
	}

	@Test
	public void debugMessagesReachUnityOnlyWhenEnabled() {
		signIn();
		// Debug is off for the first sign-in, so only the second one sends "No invitation".
		assertFalse(sent("OnTGGPGDebugMessage(No invitation)"));
		TGGSInterface.MPSetDebugEnabled();
		signIn();
		assertTrue(sent("OnTGGPGDebugMessage(No invitation)"));
	}
}
