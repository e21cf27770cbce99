/*
 * Stand-in for Google Play Services' Wearable DataApi over the in-process DataLayer: items are
 * kept by their wear://node/path URI; a put stores the item and hands a TYPE_CHANGED event to
 * every added DataListener; reading an absent item succeeds with no item.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;

public final class DataApi {
    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static final class DataItemResult implements Result {
        private final DataItem mDataItem;

        DataItemResult(DataItem dataItem) {
            mDataItem = dataItem;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }

        public DataItem getDataItem() {
            return mDataItem;
        }
    }

    DataApi() {
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(DataLayer.of(client).items.get(uri)));
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataLayer layer = DataLayer.of(client);
        Uri uri = new Uri.Builder().scheme("wear").authority(layer.localNode.getId())
                .path(request.getPath()).build();
        final DataItem item = new DataItem(uri, request.getData());
        layer.items.put(uri, item);
        for (final DataListener listener : new ArrayList<>(layer.dataListeners)) {
            DataLayer.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged(new DataEventBuffer(
                            Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
                }
            });
        }
        return new PendingResult<>(new DataItemResult(item));
    }

    /**
     * Returns nothing here, where the real DataApi.addListener returns a PendingResult<Status> for
     * the registration.
     */
    public void addListener(GoogleApiClient client, DataListener listener) {
        DataLayer.of(client).dataListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        DataLayer.of(client).dataListeners.remove(listener);
    }
}
