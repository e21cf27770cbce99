/*
 * Stand-in for Google Play Services' Wearable MessageApi over the in-process DataLayer. A message
 * to the layer's node reaches every MessageListener added through another client, as a message
 * from one device reaches the other. Any other node id reaches no one and fails.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MessageApi {
    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final class SendMessageResult implements Result {
        private final Status mStatus;

        SendMessageResult(Status status) {
            mStatus = status;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    /** The status code for a node that is not connected. */
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        DataLayer layer = DataLayer.of(client);
        if (!layer.localNode.getId().equals(nodeId)) {
            return new PendingResult<>(new SendMessageResult(new Status(TARGET_NODE_NOT_CONNECTED)));
        }
        final MessageEvent event = new MessageEvent(path, data);
        Map<MessageListener, GoogleApiClient> listeners =
                new LinkedHashMap<>(layer.messageListeners);
        for (final Map.Entry<MessageListener, GoogleApiClient> entry : listeners.entrySet()) {
            if (entry.getValue() != client) {
                DataLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onMessageReceived(event);
                    }
                });
            }
        }
        return new PendingResult<>(new SendMessageResult(Status.SUCCESS));
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).messageListeners.put(listener, client);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).messageListeners.remove(listener);
    }
}
