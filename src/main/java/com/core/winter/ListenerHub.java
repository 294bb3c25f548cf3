/*
 * Broadcasts AdEventData to every WinterListener in one shared static list, in registration order.
 * Each dispatch method drives one callback on the listeners, and trackEvent and trackCustomEvent
 * reuse that path for game events.
 */
package com.core.winter;

import java.util.ArrayList;
import java.util.List;

public class ListenerHub {
    /**
     * Shared by all callers with no locking, and nothing here removes entries.
     */
    public static List<WinterListener> listeners = new ArrayList<>();

    /**
     * Duplicates are kept, so a listener added twice gets each event twice. A null entry makes
     * every later dispatch throw a NullPointerException when the loop reaches it.
     */
    public static void addListener(WinterListener listener) {
        listeners.add(listener);
    }

    public static void dispatchLoad(AdEventData eventData) {
        int size = listeners.size();
        // The size is read once, so a listener added during this loop is not called in this pass.
        // An exception from any listener stops the loop, and the listeners after it miss the
        // event.
        for (int index = 0; index < size; index++) {
            listeners.get(index).onLoad(eventData);
        }
    }

    public static void dispatchPrepare(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onPrepare(eventData);
        }
    }

    public static void dispatchRefresh(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onRefresh(eventData);
        }
    }

    public static void dispatchImpression(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onImpression(eventData);
        }
    }

    public static void dispatchClose(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onLoad(eventData);
        }
    }

    public static void dispatchShow(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onReward(eventData);
        }
    }

    // Game events: an Adjust token in eventId and partner parameters in extras, or a named event
    // in adId with its parameters in stringParams.
    public static void trackEvent(AdEventData eventData) {
        // Game events reach listeners through onImpression, the same callback that
        // dispatchImpression uses.
        dispatchImpression(eventData);
    }

    /**
     * Custom events reach listeners through onDismiss.
     */
    public static void trackCustomEvent(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onDismiss(eventData);
        }
    }
}
