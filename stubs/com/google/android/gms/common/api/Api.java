/* Stand-in for Google Play Services' Api: the token that names an API to a GoogleApiClient. */
package com.google.android.gms.common.api;

public final class Api {
}
