package zalnolor.googleservices;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;

/**
 * The plugin as a game starts it: its activity launched, fresh singletons and stand-ins, and
 * "Game" as the Unity object that Google services answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningPlugin {
	ActivityController<TGGSActivity> controller;
	TGGSActivity activity;

	@Before
	public void launch() throws Exception {
		// Resets each private static instance, so that every test gets fresh singletons; otherwise
		// state carries over between tests in one JVM.
		for (Class<?> singleton : new Class<?>[] { GameUtil.class, TGGSPlusOneButton.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// These statics outlive an activity and are reset by hand too.
		GameUtil.mParentActivity = null;
		GameUtil.mHelper = null;
		GameUtil.mCurrentRoom = null;
		VungleAds.vungleAds = null;
		Games.reset();
		UnityPlayer.sent.clear();
		controller = Robolectric.buildActivity(TGGSActivity.class).setup();
		activity = controller.get();
		// Set after the activity starts; every message to Unity then goes to "Game".
		TGGSInterface.SetDelegate("Game");
	}

	void signIn() {
		TGGSInterface.SignIn(activity, "zalnolor.googleservices");
	}

	/** The screen the plugin started last, as started for result. */
	IntentForResult started() {
		// Takes the screen off Robolectric's queue, so a second call does not see it again; null
		// when none is left.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Answers the screen the plugin started last, as the player would, through the activity. */
	IntentForResult answer(int resultCode, Intent data) {
		IntentForResult screen = started();
		// The result goes through TGGSActivity.onActivityResult, as on a device.
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		return screen;
	}

	static boolean sent(String methodAndMessage) {
		// Messages carry the delegate's name, "Game", before the method.
		return UnityPlayer.sent.contains("Game." + methodAndMessage);
	}
}
