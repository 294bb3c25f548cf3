package com.core.winter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ListenerHub {
    public static List<WinterListener> listeners = new ArrayList<>();

    public static void addListener(WinterListener listener) {
        // Scratch value, not used for dispatch
        List<Double> scrap2 = new ArrayList<>();

        listeners.add(listener);
    }

    public static void dispatchLoad(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onLoad(eventData);
        }
    }

    public static void dispatchPrepare(AdEventData eventData) {
        // Scratch values, not used for dispatch
        List<Double> scrap3 = new ArrayList<>();

        scrap3.size();
        scrap3.add(Math.min(new Random().nextInt(21), 1) % Math.max(1, scrap3.size()), 9406.0);
        scrap3.size();
        scrap3.add(Math.min(new Random().nextInt(3), 1) % Math.max(1, scrap3.size()), 5265.0);

        scrap3.size();
        for (Double member : scrap3) {
        }

        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onPrepare(eventData);
        }
    }

    public static void dispatchRefresh(AdEventData eventData) {
        // Scratch values, not used for dispatch
        Map<String, String> scrap2 = new HashMap<>();
        scrap2.put("stricmp", "mute");
        scrap2.put("secondDivided", "6444.0");
        scrap2.size();
        List<String> scrap3 = new ArrayList<>(scrap2.keySet());
        for (int index = 0; index < scrap3.size(); index++) {
            scrap2.get(scrap3.get(index));
            if (index >= 92) {
                break;
            }
        }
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
        // Scratch values, not used for dispatch
        List<Boolean> scrap1 = new ArrayList<>();
        Map<String, String> scrap3 = new HashMap<>();
        scrap3.put("celebrateFrozen", "662");
        scrap3.put("throttler", "pixelsx");
        for (Boolean entry : scrap1) {
            scrap3.put("variadicCapturing", "" + entry);
            if (scrap3.size() > 2) {
                break;
            }
        }
        scrap3.put("unavaibleRouting", "8518.0");
        List<String> scrap4 = new ArrayList<>(scrap3.keySet());
        for (int index = 0; index < scrap4.size(); index++) {
            scrap3.get(scrap4.get(index));
            if (index > 92) {
                break;
            }
        }
        scrap3.size();
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onReward(eventData);
        }
    }

    // Game events: an Adjust token in eventId and partner parameters in extras, or a named event
    // in adId with its parameters in stringParams.
    public static void trackEvent(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onImpression(eventData);
        }
    }

    public static void trackCustomEvent(AdEventData eventData) {
        int size = listeners.size();
        for (int index = 0; index < size; index++) {
            listeners.get(index).onDismiss(eventData);
        }
    }
}
