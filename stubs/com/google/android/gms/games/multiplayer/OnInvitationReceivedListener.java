/*
 * Stand-in for Google Play games services' listener for invitations to the signed-in player.
 */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
	void onInvitationReceived(Invitation invitation);

	void onInvitationRemoved(String invitationId);
}
