/* Stand-in for Google Play Services' Status: a status code, 0 or less being success. */
package com.google.android.gms.common.api;

public final class Status {
    public static final Status SUCCESS = new Status(0);

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
