/*
 * Stand-in for Google Play services' API token, which a client is built with (Games.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
