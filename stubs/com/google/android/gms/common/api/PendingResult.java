/*
 * Stand-in for Google Play Services' PendingResult. The in-process data layer has its answer at
 * once; the callback still comes later, on the main looper, as Play Services delivers it.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
