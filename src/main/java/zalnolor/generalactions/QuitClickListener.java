/*
 * Handles the rating dialog's Quit button by finishing the activity that showed the dialog.
 */
package zalnolor.generalactions;

import android.app.Activity;
import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	QuitClickListener(final RatingDialogRunnable ratingDialogRunnable, final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Ends the whole screen, not just the dialog.
		activity.finish();
	}
}
