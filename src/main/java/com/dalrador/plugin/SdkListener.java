/*
 * Callbacks an SDK raises, fanned out to listeners by SdkListenerManager.
 */
package com.dalrador.plugin;

/**
 * SDK events that a host activity listens for through SdkListenerManager.
 */
public interface SdkListener {
    void onCallback();

    void onInitSucceed();
}
