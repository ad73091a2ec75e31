/*
 * Handles the rating dialog's Rate Now button by opening the stored market link with a view
 * intent.
 */
package zalnolor.generalactions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateNowClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String   marketLink;

	RateNowClickListener(final RatingDialogRunnable ratingDialogRunnable, final Activity activity,
			final String marketLink) {
		this.activity = activity;
		this.marketLink = marketLink;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)));
	}
}
