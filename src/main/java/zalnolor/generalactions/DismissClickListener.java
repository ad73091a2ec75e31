/*
 * Handles the rating dialog's Cancel button by doing nothing; AlertDialog dismisses itself after
 * the click.
 */
package zalnolor.generalactions;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(final RatingDialogRunnable ratingDialogRunnable) {
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
