/* Stand-in for Google Play Services' Wearable DataEventBuffer: the events handed to a listener. */
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

public final class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> mEvents;

    DataEventBuffer(List<DataEvent> events) {
        mEvents = events;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }

    public void close() {
    }
}
