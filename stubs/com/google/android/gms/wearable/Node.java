/* Stand-in for Google Play Services' Wearable Node: a device on the data layer, by its id. */
package com.google.android.gms.wearable;

public final class Node {
    private final String mId;

    Node(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
