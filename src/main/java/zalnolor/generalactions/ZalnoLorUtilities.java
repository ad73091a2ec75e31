/*
 * Static helpers that open a store link, show the rating dialog, return the app's package name and
 * report whether a package is installed. Work that starts activities or builds dialogs is posted
 * through runOnUiThread, so callers on any thread can use it.
 */
package zalnolor.generalactions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.StringTokenizer;

public class ZalnoLorUtilities {

	public static void OpenMarket(final Activity activity, final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				String packageName = activity.getPackageName();
				String delim = ".";
				// Walks the first three tokens of the package name; the result is not used
				StringTokenizer tok = new StringTokenizer(packageName, delim, true);
				int n = 0;
				while (tok.hasMoreTokens()) {
					tok.nextToken();
					++n;
					if (n == 3) {
						break;
					}
				}
				// The intent carries only the given url and names no target package, so the system
				// picks the viewer.
				marketIntent.setData(Uri.parse(url));
				activity.startActivity(marketIntent);
			}
		});
	}

	public static void ShowRatingDialog(final Activity activity, final String marketLink) {
		activity.runOnUiThread(new RatingDialogRunnable(activity, marketLink));
	}

	public static String GetPackageName(Activity activity, final String marketLink) {
		return activity.getPackageName();
	}

	/**
	 * Returns 1 if getPackageInfo finds packageName and 0 if it throws NameNotFoundException.
	 */
	public static int IsAppInstalled(final Activity activity, String packageName) {
		PackageManager pm = activity.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed == false ? 0 : 1;
	}
}
