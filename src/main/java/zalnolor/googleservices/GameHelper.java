/*
 * Signs the player in to Google Play games services through one GoogleApiClient, whose connection
 * callbacks come back to this object. setup builds the client and stores the listener, so it must
 * run before onStart or any sign-in call. onStart and onStop connect and disconnect the client. A
 * failed connection that has a resolution starts the sign-in screen for result under RC_RESOLVE.
 * onActivityResult then either reconnects or reports failure and stops automatic resolution until
 * beginUserInitiatedSignIn. Every outcome reaches the GameHelperListener, and an invitation id
 * from a connection hint is kept until clearInvitation.
 */
package zalnolor.googleservices;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Signs the player in to Google Play games services for GameUtil: builds and connects the games
 * client, resolves a failed connection with the sign-in screen, and keeps the invitation that a
 * connection brought until it is cleared.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Gets each sign-in outcome; onSignInSucceeded also comes from beginUserInitiatedSignIn when
	 * the client is already connected.
	 */
	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	/**
	 * A bit flag tested with & against clientsToUse: 1 adds Games.API, while 0 adds no API and
	 * leaves build with nothing to build from, which the Play services builder rejects.
	 */
	public static final int CLIENT_GAMES = 1;
	// The request code of the sign-in screen; GameUtil.onActivityResult hands it back here.
	static final int RC_RESOLVE = 9001;

	private Activity mActivity;
	private final int mRequestedClients;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	private boolean mDebugLog = false;
	// Cleared when the player cancels the sign-in screen, so that no later connection failure
	// shows it again until the player asks to sign in.
	private boolean mAutoResolve = true;
	/**
	 * True from starting the sign-in screen until its result arrives or the start throws; it keeps
	 * a second screen from opening over the first.
	 */
	private boolean mExpectingResolution = false;
	/**
	 * The last failure, kept so that beginUserInitiatedSignIn can show its screen without
	 * connecting again; it is cleared on connect and on an OK answer, but not on a cancel.
	 */
	private ConnectionResult mConnectionResult = null;
	private String mInvitationId = null;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	void debugLog(String message) {
		if (mDebugLog)
			Log.d("GameHelper", "GameHelper: " + message);
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		mGoogleApiClient = builder.build();
	}

	/**
	 * The activity is taken anew because the sign-in screen is started from mActivity.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart: connecting");
		mGoogleApiClient.connect();
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mGoogleApiClient.disconnect();
	}

	/**
	 * The null check lets this be asked before setup has built a client.
	 */
	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	/**
	 * Setting mAutoResolve back to true lets a failure show the screen again after a cancel. With
	 * a failure stored, the screen opens at once; otherwise a new connect decides.
	 */
	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			debugLog("beginUserInitiatedSignIn: already signed in");
			mListener.onSignInSucceeded();
			return;
		}
		mAutoResolve = true;
		if (mConnectionResult != null) {
			resolveConnectionResult();
		} else {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Does nothing unless connected.
	 */
	public void signOut() {
		if (!isSignedIn()) {
			return;
		}
		debugLog("signOut");
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	public boolean hasInvitation() {
		return mInvitationId != null;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void clearInvitation() {
		mInvitationId = null;
	}

	/**
	 * Results with other request codes return at once, so every activity result can be passed in.
	 * Any code other than RESULT_OK, such as RESULT_CANCELED, counts as a cancel.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		mExpectingResolution = false;
		if (responseCode == Activity.RESULT_OK) {
			debugLog("onActivityResult: sign-in screen answered OK, connecting again");
			mConnectionResult = null;
			mGoogleApiClient.connect();
		} else {
			debugLog("onActivityResult: sign-in screen cancelled (" + responseCode + ")");
			mAutoResolve = false;
			mListener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		mConnectionResult = null;
		// The hint may be null, and an id is only overwritten when an invitation is present, so an
		// earlier id outlives connections that carry none.
		if (connectionHint != null) {
			Invitation invitation = connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
			if (invitation != null) {
				mInvitationId = invitation.getInvitationId();
			}
		}
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debugLog("onConnectionSuspended: " + cause);
		// Reconnects at once without telling the listener.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed");
		// Stored first because resolveConnectionResult reads the field rather than the argument.
		mConnectionResult = result;
		if (mAutoResolve && result.hasResolution()) {
			resolveConnectionResult();
		} else {
			mListener.onSignInFailed();
		}
	}

	/**
	 * Needs mConnectionResult to be non-null; both callers ensure it.
	 */
	private void resolveConnectionResult() {
		if (mExpectingResolution) {
			return; // the sign-in screen is already showing
		}
		if (!mConnectionResult.hasResolution()) {
			mListener.onSignInFailed();
			return;
		}
		try {
			// Set before the start so it is already true while the screen shows, and reset below
			// if the start throws.
			mExpectingResolution = true;
			mConnectionResult.startResolutionForResult(mActivity, RC_RESOLVE);
		} catch (IntentSender.SendIntentException e) {
			// The sign-in screen is gone; try connecting again.
			mExpectingResolution = false;
			mGoogleApiClient.connect();
		}
	}
}
