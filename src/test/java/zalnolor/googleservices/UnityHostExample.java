package zalnolor.googleservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import zalnolor.generalactions.ZalnoLorUtilities;

/**
 * The start: plays Unity's part, on Robolectric. It launches the plugin's activity as Android
 * would, calls the plugin's static entry points as a game's scripts do, answers the Google screens
 * as a player would, and prints each message that Unity is sent. Not a test: run it with
 * mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private Activity activity;
	/**
	 * Index of the first message not printed yet, so each call prints only the messages it caused.
	 */
	private int shown = 0;

	private void call(String script, Runnable call) {
		System.out.println("> " + script);
		call.run();
		for (; shown < UnityPlayer.sent.size(); shown++) {
			System.out.println("  Unity is sent " + UnityPlayer.sent.get(shown));
		}
	}

	/**
	 * A screen must have been started for result; with none the intent lookup throws.
	 */
	private void playerAnswers(final int resultCode) {
		final IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		call("player answers " + screen.intent.getAction() + " with " + resultCode, new Runnable() {
			public void run() {
				shadowOf(activity).receiveResult(screen.intent, resultCode, null);
			}
		});
	}

	@Test
	public void playUnitysPart() {
		activity = Robolectric.buildActivity(TGGSActivity.class).setup().get();
		// Set before SignIn, so that the connection fails and the sign-in screen is shown.
		Games.accountSignedIn = false; // the player has not signed in on this device yet
		call("SetDelegate, MPSetDebugEnabled, SignIn", new Runnable() {
			public void run() {
				TGGSInterface.SetDelegate("GameManager");
				TGGSInterface.MPSetDebugEnabled();
				TGGSInterface.SignIn(activity, activity.getPackageName());
			}
		});
		// Set before the OK answer, because that answer connects again.
		Games.accountSignedIn = true; // the player signs in on the sign-in screen
		playerAnswers(Activity.RESULT_OK);
		call("SubmitScore, ShowLeaderboard, UnlockAchievement", new Runnable() {
			public void run() {
				TGGSInterface.SubmitScore("high_scores", 4200);
				TGGSInterface.ShowLeaderboard("high_scores");
				TGGSInterface.UnlockAchievement("first_game");
			}
		});
		// Cancels the leaderboard screen; unlocking an achievement starts none.
		playerAnswers(Activity.RESULT_CANCELED);
		call("MPStartAutoMatch(1, 1)", new Runnable() {
			public void run() {
				TGGSInterface.MPStartAutoMatch(1, 1);
			}
		});
		// OK on the waiting room keeps the room.
		playerAnswers(Activity.RESULT_OK);
		// Read only once the room exists, after the waiting room is answered.
		final String roomId = GameUtil.getInstance().mRoomId;
		call("MPSendData, MPLeaveRoom", new Runnable() {
			public void run() {
				TGGSInterface.MPSendData(roomId, "hello");
				TGGSInterface.MPLeaveRoom(roomId);
			}
		});
		call("EnablePlusOneButton, VungleAdsInitialize, VungleAdsPlayAd, ShowRatingDialog", new Runnable() {
			public void run() {
				TGGSInterface.EnablePlusOneButton(activity.getPackageName(), 1, 8, 40, 0, 2);
				VungleAds.VungleAdsInitialize(activity, "vungle-app-id", "AdsManager");
				VungleAds.VungleAdsPlayAd();
				ZalnoLorUtilities.ShowRatingDialog(activity, "market://details?id=" + activity.getPackageName());
			}
		});
	}
}
