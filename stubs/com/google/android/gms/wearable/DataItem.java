/* Stand-in for Google Play Services' Wearable DataItem: the bytes stored under a wear:// URI. */
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {
    private final Uri mUri;
    private final byte[] mData;

    DataItem(Uri uri, byte[] data) {
        mUri = uri;
        mData = data;
    }

    public Uri getUri() {
        return mUri;
    }

    public byte[] getData() {
        return mData;
    }
}
