/*
 * Builder settings reach only the log here: build starts no session and installs no
 * uncaught-exception handler, unlike the real Flurry builder, which starts the agent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (com.flurry.android:analytics): events, timed events
 * and errors are written to the log instead of being sent.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent " + eventId + " " + parameters);
    }

    public static void logEvent(String eventId, boolean timed) {
        Log.i(TAG, "logEvent " + eventId + " timed=" + timed);
    }

    public static void endTimedEvent(String eventId) {
        Log.i(TAG, "endTimedEvent " + eventId);
    }

    public static void onError(String errorId, String message, Throwable exception, Map<String, String> parameters) {
        Log.w(TAG, "onError " + errorId + " " + message + " " + parameters, exception);
    }

    public static final class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "build key=" + apiKey + " logEnabled=" + logEnabled
                    + " captureUncaughtExceptions=" + captureUncaughtExceptions);
        }
    }
}
