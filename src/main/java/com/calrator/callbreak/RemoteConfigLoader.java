/*
 * Fetches Firebase Remote Config and hands the string stored under the config manager's key to
 * that manager. fetchConfig records the key, sets the minimum fetch interval from the global
 * property, installs the defaults and starts fetchAndActivate. When the fetch completes,
 * onFetchComplete either passes the fetched value on or logs a fetch error event.
 */
package com.calrator.callbreak;

import android.app.Activity;

import com.common.core.AnalyticsEvent;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.collections.MapsKt;

public final class RemoteConfigLoader {
    /**
     * On failure nothing reaches the config manager; only REMOTE_CONFIG_FETCH_ACTIVATE_ERROR is
     * logged, with an empty parameter map.
     */
    private static final void onFetchComplete(GameMain main,
                                              RemoteConfigLoader loader, Task task) {
        if (task.isSuccessful()) {
            main.getConfigManager().setRemoteValue
                    (loader.getConfigValue());
        } else {
            loader.getAnalyticsHelper().logEvent
                    (AnalyticsEvent.REMOTE_CONFIG_FETCH_ACTIVATE_ERROR, MapsKt.emptyMap());
        }
    }

    private final String getConfigValue() {
        return this.firebaseRemoteConfig.getString(this.configKey);
    }

    public final void fetchConfig(Activity activity, GameMain main) {
        this.configKey = main.getConfigManager().getConfigKey();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().
                setMinimumFetchIntervalInSeconds(main.getConfigManager().getGlobalProperty().getFetchTimeInSec()).build();
        this.firebaseRemoteConfig.setConfigSettingsAsync(settings);
        this.firebaseRemoteConfig.setDefaultsAsync(main.getConfigManager().getDefaults());
        // Registering the listener with the activity ties it to that activity's lifecycle, so it
        // is removed when the activity stops.
        this.firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> onFetchComplete(main, this, task));
    }

    public RemoteConfigLoader(com.calrator.callbreak.analytics.AnalyticsTracker analyticsHelper) {
        super();
        this.analyticsHelper = analyticsHelper;
        // The key stays empty until fetchConfig stores the real one, and that happens before the
        // fetch starts.
        this.configKey = "";
        this.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public final com.calrator.callbreak.analytics.AnalyticsTracker getAnalyticsHelper() {
        return this.analyticsHelper;
    }

    private final FirebaseRemoteConfig firebaseRemoteConfig;
    private String configKey;
    private final com.calrator.callbreak.analytics.AnalyticsTracker analyticsHelper;
    public static final RemoteConfigLoader.Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
