/*
 * Process-wide singleton that is itself an SdkListener: code holding it raises an event once, and
 * it repeats that call on each registered listener in the order they were added.
 */
package com.dalrador.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each SDK event on to every listener registered at that moment.
 */
public class SdkListenerManager implements SdkListener {
    /**
     * Created lazily under the class lock in getInstance, so concurrent first calls still share
     * one instance.
     */
    private static SdkListenerManager mInstance;
    /**
     * Duplicates are allowed; a listener added twice is called twice, and one remove drops only
     * one entry.
     */
    private final List<SdkListener> mListeners = new ArrayList<>();

    public static synchronized SdkListenerManager getInstance() {
        if (mInstance == null) {
            mInstance = new SdkListenerManager();
        }
        return mInstance;
    }

    public synchronized void addListener(SdkListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeListener(SdkListener listener) {
        mListeners.remove(listener);
    }

    // A copy is walked, so a listener may unregister while it handles the event.
    private synchronized List<SdkListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    @Override
    public void onCallback() {
        for (SdkListener listener : listeners()) {
            listener.onCallback();
        }
    }

    @Override
    public void onInitSucceed() {
        for (SdkListener listener : listeners()) {
            listener.onInitSucceed();
        }
    }
}
