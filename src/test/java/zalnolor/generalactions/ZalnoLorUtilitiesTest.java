/*
 * Checks ZalnoLorUtilities' static helpers on a fresh Robolectric activity for each test. It reads
 * the intents the activity started, in order, and presses the buttons of the rating dialog.
 */
package zalnolor.generalactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ZalnoLorUtilitiesTest {
	/**
	 * Used both as the link the market intents must carry and as the argument that GetPackageName
	 * ignores.
	 */
	private static final String LINK = "market://details?id=com.example.game";
	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void openMarketViewsExactlyTheUrl() {
		ZalnoLorUtilities.OpenMarket(activity, LINK);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(LINK, started.getDataString());
	}

	/**
	 * Each call shows a new dialog. Idling the main looper runs what the click posted, such as the
	 * dialog's dismissal or a started activity, before the caller asserts.
	 */
	private AlertDialog showAndPress(int which) {
		ZalnoLorUtilities.ShowRatingDialog(activity, LINK);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Me", shadowOf(dialog).getTitle().toString());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * The button roles are not the usual ones: negative is "Rate Now", positive is "Cancel", and
	 * neutral is "Quit", which finishes the activity.
	 */
	@Test
	public void ratingDialogButtonsRateCancelAndQuit() {
		AlertDialog dialog = showAndPress(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Rate Now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(LINK, shadowOf(activity).getNextStartedActivity().getDataString());

		dialog = showAndPress(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(dialog.isShowing());
		// getNextStartedActivity consumes each intent, and the rate press's intent was already
		// taken above, so null shows that Cancel started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		dialog = showAndPress(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ownPackageNameWhateverTheLink() {
		// The result is the activity's own package, here the test's, for any link.
		assertEquals("zalnolor.googleservices", ZalnoLorUtilities.GetPackageName(activity, LINK));
	}

	@Test
	public void isAppInstalledGivesOneOrZero() {
		// The own package counts as installed and gives 1; an absent one gives 0.
		assertEquals(1, ZalnoLorUtilities.IsAppInstalled(activity, "zalnolor.googleservices"));
		assertEquals(0, ZalnoLorUtilities.IsAppInstalled(activity, "com.example.absent"));
	}
}
