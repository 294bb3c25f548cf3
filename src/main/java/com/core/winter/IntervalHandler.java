/*
 * Sends a recurring "interval" impression to every listener in ListenerHub on the main looper,
 * with a gap that grows through a fixed schedule. schedule() posts the first message. After that,
 * each handleMessage call reports the running total, picks the next gap and posts the message
 * again, so the chain continues by itself.
 */
package com.core.winter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class IntervalHandler extends Handler {

    public static boolean debug = false;
    public static final String logTag = String.format("%s[%s]", Constants.tagPrefix, Constants.intervalTag);

    /**
     * Gaps are in seconds; the last one repeats once it is reached.
     */
    public final int[] intervals = new int[]{10, 20, 30, 60};
    public int index = 0;
    public int maxIndex = intervals.length - 1;
    public long delay = intervals[index] * 1000L;

    public long lastTime = 0;
    public long elapsed = 0;

    public static class InstanceHolder {
        public static final IntervalHandler instance = new IntervalHandler(Looper.getMainLooper());
    }

    public IntervalHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        // elapsed sums the scheduled gaps in seconds, not measured time: ticks report 10, 30, 60,
        // 120, then rise by 60 each time.
        elapsed += intervals[index];

        if (debug) Log.d(logTag, String.format("%s - %d:%d", Constants.intervalTickLabel, elapsed, index));

        Map<String, String> stringParams = new HashMap<>();
        stringParams.put(Constants.elapsedKey, Long.toString(elapsed));

        AdEventData eventInfo = new AdEventData();
        eventInfo.adId = Constants.intervalEventName;
        eventInfo.stringParams = stringParams;

        int size = ListenerHub.listeners.size();
        for (int i = 0; i < size; i++) {
            // Listeners are read by index using the size taken before the loop.
            ListenerHub.listeners.get(i).onImpression(eventInfo);
        }

        lastTime = System.currentTimeMillis();

        if (index < maxIndex) {
            index++;
        }

        // For example, after the first tick index becomes 1, so the next message is posted 20000
        // ms later.
        delay = intervals[index] * 1000L;

        sendEmptyMessageDelayed(19, delay);

        super.handleMessage(msg);
    }

    public void schedule() {

        lastTime = System.currentTimeMillis();

        // The first tick is posted after 10000 ms, the delay set when the object was built.
        sendEmptyMessageDelayed(19, delay);

        if (debug) Log.i(logTag, String.format("%s - %d", Constants.intervalStartLabel, delay));
    }

}
