/*
 * Stand-in for Google Play Services' Wearable NodeApi. The in-process DataLayer is a single node
 * that no peer joins or leaves, so node listeners are never called. That node stands for both
 * devices, so it is also the one connected node each side sees.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.List;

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

    public static final class GetConnectedNodesResult implements Result {
        private final List<Node> mNodes;

        GetConnectedNodesResult(List<Node> nodes) {
            mNodes = nodes;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        public List<Node> getNodes() {
            return mNodes;
        }
    }

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new GetConnectedNodesResult(
                Collections.singletonList(DataLayer.of(client).localNode)));
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(new GetLocalNodeResult(DataLayer.of(client).localNode));
    }

    public void addListener(GoogleApiClient client, NodeListener listener) {
    }

    public void removeListener(GoogleApiClient client, NodeListener listener) {
    }
}
