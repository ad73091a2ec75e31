/*
 * Builds and shows the rating dialog, wiring Rate Now, Cancel and Quit to their listeners; run
 * creates views, so it must execute on the UI thread.
 */
package zalnolor.generalactions;

import android.app.Activity;
import android.app.AlertDialog;

class RatingDialogRunnable implements Runnable {
	private final Activity activity;
	private final String   marketLink;

	RatingDialogRunnable(final Activity activity, final String marketLink) {
		this.activity = activity;
		this.marketLink = marketLink;
	}

	@Override
	public void run() {
		AlertDialog.Builder ratingDialog = new AlertDialog.Builder(activity);
		ratingDialog.setTitle("Rate Me");
		ratingDialog.setMessage("Please take a moment to give 5 star ratings to improve this Application."
				+ "Thanks for your support!");

		ratingDialog.setNegativeButton("Rate Now", new RateNowClickListener(this, activity, marketLink));

		ratingDialog.setPositiveButton("Cancel", new DismissClickListener(this));

		ratingDialog.setNeutralButton("Quit", new QuitClickListener(this, activity));

		// show attaches the dialog to the activity's window, so the activity must still be
		// running.
		ratingDialog.show();
	}
}
