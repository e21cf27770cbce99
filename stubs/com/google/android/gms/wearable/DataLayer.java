/*
 * Part of the stand-in for Google Play Services' Wearable data layer (not a Play Services class):
 * the state that the real data layer keeps for a device and its paired peer. There is one layer
 * per application, shared by all its GoogleApiClients, and it is its own single node: the watch
 * face and the companion screen of one process read and write the same items. Items are kept by
 * their wear://node/path URI; events and messages go to the added listeners on the main looper.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class DataLayer {
    private static final Map<Context, DataLayer> LAYERS = new WeakHashMap<>();

    final Node localNode = new Node("local-node");
    final Map<Uri, DataItem> items = new HashMap<>();
    final List<DataApi.DataListener> dataListeners = new ArrayList<>();
    /** Each message listener with the client that added it: a client's own messages skip it. */
    final Map<MessageApi.MessageListener, GoogleApiClient> messageListeners = new LinkedHashMap<>();

    static synchronized DataLayer of(GoogleApiClient client) {
        Context application = client.getContext().getApplicationContext();
        DataLayer layer = LAYERS.get(application);
        if (layer == null) {
            layer = new DataLayer();
            LAYERS.put(application, layer);
        }
        return layer;
    }

    static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
