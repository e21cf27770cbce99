/*
 * Stand-in for Google Play Services' ConnectionResult (not served in a usable form). The
 * in-process data layer never fails to connect, so none is ever made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
