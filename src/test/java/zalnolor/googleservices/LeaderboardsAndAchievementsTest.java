/*
 * Drives leaderboard and achievement calls through TGGSInterface after sign-in. Each test reads
 * back the screen started for result, whose extras show what was recorded.
 */
package zalnolor.googleservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

public class LeaderboardsAndAchievementsTest extends RunningPlugin {

	@Test
	public void submitScoreAndShowLeaderboard() {
		signIn();
		// Two scores of 120 and then 80 leave the board at 120, so the higher score is kept rather
		// than the last.
		TGGSInterface.SubmitScore("board", 120);
		TGGSInterface.SubmitScore("board", 80);
		TGGSInterface.ShowLeaderboard("board");
		IntentForResult screen = started();
		assertEquals(GameUtil.REQUEST_LEADERBOARD, screen.requestCode);
		assertEquals("board", screen.intent.getStringExtra("leaderboard_id"));
		assertEquals(120, screen.intent.getLongExtra("score", 0));
	}

	@Test
	public void unlockAndShowAchievementsOnlyWhenSignedIn() {
		signIn();
		TGGSInterface.UnlockAchievement("first_win");
		TGGSInterface.ShowAchievements();
		IntentForResult screen = started();
		assertEquals(GameUtil.REQUEST_ACHIEVEMENTS, screen.requestCode);
		assertEquals(Arrays.asList("first_win"), screen.intent.getStringArrayListExtra("unlocked"));

		// Stop disconnects the client, so the unlock below is dropped and no screen starts.
		TGGSInterface.Stop();
		TGGSInterface.UnlockAchievement("second_win");
		TGGSInterface.ShowAchievements();
		assertNull(started());
		// Signed out, the calls that need the client fail quietly, as the game keeps running.
		TGGSInterface.SubmitScore("board", 5);
		TGGSInterface.ShowLeaderboard("board");
		assertNull(started());
	}

	@Test
	public void twoUnlocksFromUnitysThreadBothCount() throws Exception {
		signIn();
		// The unlocks run on a thread other than main, as calls from Unity do. Joining the thread
		// and idling the main looper lets any work they posted finish before ShowAchievements,
		// which then lists both in call order.
		Thread unity = new Thread(new Runnable() {
			public void run() {
				TGGSInterface.UnlockAchievement("first_win");
				TGGSInterface.UnlockAchievement("second_win");
			}
		});
		unity.start();
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
		TGGSInterface.ShowAchievements();
		assertEquals(Arrays.asList("first_win", "second_win"),
				started().intent.getStringArrayListExtra("unlocked"));
	}
}
