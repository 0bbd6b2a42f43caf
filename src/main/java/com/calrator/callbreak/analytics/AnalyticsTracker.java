package com.calrator.callbreak.analytics;

import android.content.Context;
import android.os.Bundle;

import c.c.a.f_2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.i.c.k;

/**
 * Sends each event to both Firebase and the Flurry agent set up in the constructor; Crashlytics
 * takes only exceptions.
 */
public final class AnalyticsTracker {
    private final FirebaseAnalytics firebase;

    public AnalyticsTracker(Context context) {
        k.e(context, "context");

        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        k.d(instance, "getInstance(context)");
        firebase = instance;
        // Flurry agent setup
        new c.d.a.b_2.a_2()
                .c(true)
                .b(true)
                .a(context, AnalyticsProvider.FLURRY.getApiKey());
    }

    /**
     * Pairs run key, value, key, value. An odd count still sends level_end, with no parameters. A
     * repeated key keeps its last value.
     */
    public final void logLevelEnd(String... pair) {
        k.e(pair, "pair");
        Map<String, String> arrayMap = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        if (pair.length % 2 == 0) {
            for (int i = 0; i <pair.length ; i += 2) {
                arrayMap.put(pair[i], pair[i + 1]);
                bundle.putString(pair[i], pair[i + 1]);

            }
        }
        c.d.a.b_2.e(f_2.LEVEL_END.name(), arrayMap);
        firebase.logEvent("level_end", bundle);
        // Uses the same "game_session" name as logLevelStart, so rename both together.
        c.d.a.b_2.c("game_session");
    }

    /**
     * Follows the same pair rules as logLevelEnd: an odd count still logs level_start, with no
     * parameters.
     */
    public final void logLevelStart(String... pair) {
        k.e(pair, "pair");
        Map<String, String> arrayMap = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        if (pair.length % 2 == 0) {
            for (int i = 0; i < pair.length; i += 2) {
                arrayMap.put(pair[i], pair[i+1]);
                bundle.putString(pair[i], pair[i+1]);
            }
        }
        c.d.a.b_2.e(f_2.LEVEL_START.name(), arrayMap);
        firebase.logEvent("level_start", bundle);
        c.d.a.b_2.g("game_session", true);
    }

    public final void logEvent(f_2 faEvent, Map<String, String> data) {
        k.e(faEvent, "faEvent");
        k.e(data, "data");
        logEventByName(faEvent.name(), data);
    }

    /**
     * The name goes to Firebase unchanged, and Firebase drops names it does not accept, such as
     * ones over 40 characters.
     */
    public final void logEventByName(String faEvent, Map<String, String> data) {
        k.e(faEvent, "faEvent");
        k.e(data, "data");
        c.d.a.b_2.e(faEvent, data);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        firebase.logEvent(faEvent, bundle);
    }

    public final void logEventWithPairs(String event, String... pair) {
        k.e(event, "event");
        k.e(pair, "pair");
        // Unlike the level methods, an odd count logs nothing at all.
        if (pair.length % 2 != 0) {
            return;
        }
        Map<String, String> arrayMap = new LinkedHashMap<>();
        Bundle bundle = new Bundle();
        for (int i = 0; i < pair.length; i += 2) {
            arrayMap.put(pair[i], pair[i+1]);
            bundle.putString(pair[i], pair[i+1]);
        }
        c.d.a.b_2.e(event, arrayMap);
        firebase.logEvent(event, bundle);
    }

    public final void logErrorEvent(f_2 eventName, Map<String, String> data, Throwable e) {
        k.e(eventName, "eventName");
        k.e(data, "data");
        k.e(e, "e");
        // Only the throwable reaches Crashlytics; the event name and data go to this call alone.
        c.d.a.b_2.h(eventName.name(), "", e, data);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    public final void recordException(Throwable e) {
        k.e(e, "e");
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
