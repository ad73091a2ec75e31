/*
 * Stand-in for Google Play games services' status codes: success, and the failure the stand-in
 * answers for a room it cannot make or join.
 */
package com.google.android.gms.games;

public final class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	public static final int STATUS_REAL_TIME_ROOM_NOT_JOINED = 7004;
}
