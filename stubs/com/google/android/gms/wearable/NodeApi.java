/*
 * Stand-in for Google Play Services' Wearable NodeApi. The in-process DataLayer is a single node
 * that no peer joins or leaves, so node listeners are never called.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class NodeApi {
    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    public static final class GetLocalNodeResult implements Result {
        private final Node mNode;

        GetLocalNodeResult(Node node) {
            mNode = node;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        public Node getNode() {
            return mNode;
        }
    }

    NodeApi() {
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(new GetLocalNodeResult(DataLayer.of(client).localNode));
    }

    public void addListener(GoogleApiClient client, NodeListener listener) {
    }

    public void removeListener(GoogleApiClient client, NodeListener listener) {
    }
}
