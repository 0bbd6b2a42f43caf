/*
 * Sends each analytics event to both Flurry and Firebase Analytics, and sends exceptions to
 * Firebase Crashlytics. The constructor fetches the Firebase instance kept in the field and starts
 * the Flurry agent, so it must run before any logging. The varargs methods take alternating key
 * and value strings and copy them into a Flurry map and a Firebase bundle in step. logLevelStart
 * opens a timed Flurry game_session event, and logLevelEnd closes it.
 */
package com.calrator.callbreak.analytics;

import android.content.Context;
import android.os.Bundle;

import com.common.core.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

import com.flurry.android.FlurryAgent;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTracker {
    private final FirebaseAnalytics firebase;

    public AnalyticsTracker(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(context)");
        firebase = instance;
        // Flurry agent setup
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .build(context, AnalyticsProvider.FLURRY.getApiKey());
    }

    public final void logLevelEnd(String... pair) {
        Intrinsics.checkNotNullParameter(pair, "pair");
        Map<String, String> params = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        // With an odd number of strings no pairs are copied, but both events are still sent with
        // empty parameters. For example, ("round","5","score","12") gives {round=5, score=12}, and
        // a repeated key keeps its last value.
        if (pair.length % 2 == 0) {
            for (int i = 0; i <pair.length ; i += 2) {
                params.put(pair[i], pair[i + 1]);
                bundle.putString(pair[i], pair[i + 1]);

            }
        }
        // Flurry gets the enum name LEVEL_END, while Firebase gets the lower-case level_end.
        FlurryAgent.logEvent(AnalyticsEvent.LEVEL_END.name(), params);
        firebase.logEvent("level_end", bundle);
        // Closes the timed game_session event that logLevelStart opened.
        FlurryAgent.endTimedEvent("game_session");
    }

    public final void logLevelStart(String... pair) {
        Intrinsics.checkNotNullParameter(pair, "pair");
        Map<String, String> params = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        if (pair.length % 2 == 0) {
            for (int i = 0; i < pair.length; i += 2) {
                params.put(pair[i], pair[i+1]);
                bundle.putString(pair[i], pair[i+1]);
            }
        }
        FlurryAgent.logEvent(AnalyticsEvent.LEVEL_START.name(), params);
        firebase.logEvent("level_start", bundle);
        // The true flag makes game_session a timed event, so Flurry measures it until logLevelEnd
        // ends it.
        FlurryAgent.logEvent("game_session", true);
    }

    public final void logEvent(AnalyticsEvent event, Map<String, String> data) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(data, "data");
        logEventByName(event.name(), data);
    }

    /**
     * Both services get the same event name, and each map entry becomes a string parameter in the
     * bundle.
     */
    public final void logEventByName(String eventName, Map<String, String> data) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(data, "data");
        FlurryAgent.logEvent(eventName, data);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        firebase.logEvent(eventName, bundle);
    }

    public final void logEventWithPairs(String event, String... pair) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(pair, "pair");
        // Unlike the level methods, an odd count of strings drops the whole event rather than
        // sending it empty.
        if (pair.length % 2 != 0) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        for (int i = 0; i < pair.length; i += 2) {
            params.put(pair[i], pair[i+1]);
            bundle.putString(pair[i], pair[i+1]);
        }
        FlurryAgent.logEvent(event, params);
        firebase.logEvent(event, bundle);
    }

    public final void logErrorEvent(AnalyticsEvent eventName, Map<String, String> data, Throwable e) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(e, "e");
        // Flurry gets the error with an empty message and the map as parameters, and Crashlytics
        // records it as a non-fatal exception.
        FlurryAgent.onError(eventName.name(), "", e, data);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public final void recordException(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    /**
     * Does no null checks of its own and passes both strings straight to Firebase.
     */
    public final void setUserProperty(String key, String value) {
        firebase.setUserProperty(key, value);
    }
}
