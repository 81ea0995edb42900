/*
 * Stand-in for Google Play services' base library (com.google.android.gms.common.ConnectionResult):
 * the type that GoogleApiClient.OnConnectionFailedListener receives. The stand-in client never
 * fails to connect, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
