package com.bravafen.androidwear.radarwatchface;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Reads and writes the watch face's config item, /watch_face_config/Analog on this node.
 */
public final class AnalogWatchFaceUtil {
    /**
     * Used both as the put path and as the fetch URI's path, so reads find what writes store only
     * while the two agree.
     */
    private static final String PATH_WITH_FEATURE = "/watch_face_config/Analog";

    public interface FetchConfigDataMapCallback {
        /**
         * Gets the stored config, or an empty DataMap when there is none.
         */
        void onConfigDataMapFetched(DataMap config);
    }

    /**
     * Returns at once; the result reaches the caller only through the callback, after both
     * asynchronous steps complete.
     */
    public static void fetchConfigDataMap(final GoogleApiClient client,
                                          final FetchConfigDataMapCallback callback) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult localNodeResult) {
                        // The local node's id is the authority, so the lookup names the item this
                        // node itself put, not one from a peer.
                        Uri uri = new Uri.Builder().scheme("wear").path(PATH_WITH_FEATURE)
                                .authority(localNodeResult.getNode().getId()).build();
                        Wearable.DataApi.getDataItem(client, uri).setResultCallback(
                                new ResultCallback<DataApi.DataItemResult>() {
                                    @Override
                                    public void onResult(DataApi.DataItemResult result) {
                                        // Checks both the status and the item, because a
                                        // successful lookup with nothing stored also takes the
                                        // empty-map branch.
                                        if (result.getStatus().isSuccess() && result.getDataItem() != null) {
                                            callback.onConfigDataMapFetched(
                                                    DataMapItem.fromDataItem(result.getDataItem()).getDataMap());
                                        } else {
                                            callback.onConfigDataMapFetched(new DataMap());
                                        }
                                    }
                                });
                    }
                });
    }

    public static void putConfigDataItem(GoogleApiClient client, DataMap config) {
        // The returned pending result is not waited on, so this returns before the item is stored.
        Wearable.DataApi.putDataItem(client,
                PutDataRequest.create(PATH_WITH_FEATURE).setData(config.toByteArray()));
    }
}
