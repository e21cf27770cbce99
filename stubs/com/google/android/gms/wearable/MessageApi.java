/*
 * Stand-in for Google Play Services' Wearable MessageApi over the in-process DataLayer. Whatever
 * the node id, a message reaches every MessageListener added through another client, as a
 * message from one device reaches the other; it always succeeds.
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
        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        final MessageEvent event = new MessageEvent(path, data);
        Map<MessageListener, GoogleApiClient> listeners =
                new LinkedHashMap<>(DataLayer.of(client).messageListeners);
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
        return new PendingResult<>(new SendMessageResult());
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).messageListeners.put(listener, client);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        DataLayer.of(client).messageListeners.remove(listener);
    }
}
