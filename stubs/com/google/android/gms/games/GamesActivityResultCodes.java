/*
 * Stand-in for Google Play games services' activity result codes: the one the waiting room gives
 * when the player leaves the room.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	public static final int RESULT_LEFT_ROOM = 10005;
}
