/*
 * Turns calls made through a dynamic proxy into ad events. The shared InvocationHandler only acts
 * on the method named Constants.eventMethodName: it logs the event, wraps the name and parameter
 * map in an AdEventData and passes it to ListenerHub.dispatchImpression. A single instance is
 * reached through InstanceHolder.
 */
package com.core.winter;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class EventLogger {

    public static final String logTag = String.format("%s[%s]", Constants.tagPrefix, Constants.eventLoggerTag);

    /**
     * Both names are formatted from Constants parts as prefix, lowercase "winter", suffix and then
     * "Winter" plus a class suffix, joined by dots.
     */
    public static final String primaryUrl = String.format("%s.%s.%s.%s%s", Constants.packagePrefix, "Winter".toLowerCase(), Constants.packageSuffix, "Winter", Constants.primaryClassSuffix);
    public static final String secondaryUrl = String.format("%s.%s.%s.%s%s", Constants.packagePrefix, "Winter".toLowerCase(), Constants.packageSuffix, "Winter", Constants.secondaryClassSuffix);

    public static class InstanceHolder {
        public static final EventLogger instance = new EventLogger();
    }

    public InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Any exception, such as a short args array or a parameter map of another type, is
            // swallowed so the proxied call never throws.
            try {
                String methodName = method.getName();

                // Calls to every other method name are ignored.
                if (Constants.eventMethodName.equals(methodName)) {
                    // The first argument is the event name and the second is its string parameter
                    // map.
                    String name = String.valueOf(args[0]);
                    Map<String, String> extras = (Map<String, String>) args[1];

                    if (Constants.firstEventName.equals(name)) {
                        Log.i(logTag, String.format("ev: %s", Constants.firstEventLabel));
                    } else if (Constants.secondEventName.equals(name)) {
                        Log.i(logTag, String.format("ev: %s", Constants.secondEventLabel));
                    } else {
                        Log.i(logTag, String.format("ev: %s", name));
                    }

                    AdEventData adInfo = new AdEventData();
                    // The event name goes into adId, not eventId.
                    adInfo.adId = name;
                    adInfo.stringParams = extras;

                    ListenerHub.dispatchImpression(adInfo);
                }
            } catch (Exception e) {
            }

            // Every proxied call returns null, whatever method was called.
            return null;
        }
    };
}
