/*
 * Starts the libGDX game on Android and answers its PlatformServices calls. onCreate builds the
 * analytics tracker, the link launcher, the remote config loader and a no-op store, then hands
 * itself to GameMain and starts the app. Analytics, link and store calls go on to those helpers.
 * Ad, orientation and music calls only write to the log, and the ad and premium queries answer
 * false. AppConfig.consentStatus is filled in once after start and again each time the consent
 * form closes, so AppConfig.shouldDeferStartup sees the newest answer.
 */
package com.calrator.callbreak;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseManager;
import com.calrator.callbreak.ads.AuthorizationStatus;
import com.calrator.callbreak.analytics.AnalyticsTracker;
import com.calrator.callbreak.billing.NoOpStore;
import com.common.core.AnalyticsEvent;
import com.common.core.Card;
import com.common.core.ads.NativeAdType;
import com.shared.sdk.consent.ConsentService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The Android start: runs GameMain and answers its platform calls. Ads are not served here, so
 * ad calls are only logged.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformServices {
    private static final String TAG = "AndroidLauncher";
    private AnalyticsTracker analytics;
    private AppLinkLauncher links;
    private PurchaseManager store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this super call. The helpers below are built after it, with this
        // activity as their context.
        super.onCreate(savedInstanceState);
        analytics = new AnalyticsTracker(this);
        // The link launcher also takes the tracker, so it has to be built after it.
        links = new AppLinkLauncher(this, analytics);
        RemoteConfigLoader remoteConfig = new RemoteConfigLoader(analytics);
        store = new NoOpStore(this);
        GameMain game = new GameMain(this);
        // initialize starts the game loop with GameMain as the listener. From here on,
        // postRunnable queues work for the render thread.
        initialize(game, new AndroidApplicationConfiguration());
        // The consent answer arrives after start, as from a real consent SDK.
        postRunnable(() -> AppConfig.consentStatus = ConsentService.requestStatus());
        // fetchConfig receives the game, so it has to wait until GameMain exists.
        remoteConfig.fetchConfig(this, game);
    }

    @Override
    public AuthorizationStatus getTrackingStatus() {
        return AuthorizationStatus.NOT_REQUIRED;
    }

    @Override
    public void setOrientation(int orientation) {
        log(TAG, "setOrientation " + orientation);
    }

    @Override
    public void showInterstitial() {
        log(TAG, "showInterstitial");
    }

    @Override
    public boolean isNativeAdLoaded(NativeAdType type) {
        return false;
    }

    @Override
    public void logException(Throwable throwable) {
        analytics.recordException(throwable);
    }

    @Override
    public void logRoundEvent(String[] pairs) {
        analytics.logLevelEnd(pairs);
    }

    @Override
    public void setAdsEnabled(boolean state) {
        log(TAG, "setAdsEnabled " + state);
    }

    @Override
    public void rateUs() {
        links.rateGame();
    }

    @Override
    public void logNamedEvent(String eventName, String[] pairs) {
        analytics.logEventWithPairs(eventName, pairs);
    }

    @Override
    public void showToast(String string) {
        // A Toast must be shown from the Android UI thread, but the game calls in from its render
        // thread, so the work is handed to runOnUiThread.
        runOnUiThread(() -> Toast.makeText(this, string, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void shareGame() {
        links.shareGame();
    }

    @Override
    public void logEvent(AnalyticsEvent event, String[] pairs) {
        analytics.logEventWithPairs(event.name(), pairs);
    }

    @Override
    public void showNativeAd(boolean show, NativeAdType type) {
        log(TAG, "showNativeAd " + show + " " + type);
    }

    @Override
    public void shareOnSocial(Card socialID) {
        links.openSocialPage(socialID);
    }

    @Override
    public boolean hasPremium() {
        return false;
    }

    @Override
    public void sendEmail(String to) {
        links.sendFeedbackEmail(to);
    }

    @Override
    public void openMoreGames() {
        links.openMoreGames();
    }

    @Override
    public void logMessage(String msg) {
        log(TAG, msg);
    }

    @Override
    public void logNewGame(String[] pairs) {
        analytics.logLevelStart(pairs);
    }

    @Override
    public void setMusicEnabled(boolean state) {
        log(TAG, "setMusicEnabled " + state);
    }

    @Override
    public void initPlatform(GameMain gameMain) {
    }

    @Override
    public void openTrackingSettings() {
        // Opens the system details page for this app, where the user changes its permissions. The
        // page is addressed by a package: URI built from getPackageName().
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void sendFeedback(String emailID) {
        links.sendFeedbackEmail(emailID);
    }

    @Override
    public PurchaseManager getPaymentService() {
        // Returns the NoOpStore made in onCreate, or null if asked before onCreate has run.
        return store;
    }

    @Override
    public boolean isAppInstalled(String packageName) {
        return links.isPackageInstalled(packageName, this);
    }

    @Override
    public void setUserProperty(String key, String value) {
        analytics.setUserProperty(key, value);
    }

    @Override
    public void showConsentForm(Function0<Unit> switchScreen, Function0<Unit> formOpenCallback) {
        // The form is shown from a posted runnable. Once it closes, the consent status is read
        // again before switchScreen runs, so the next screen sees the new answer.
        postRunnable(() -> ConsentService.showForm(formOpenCallback::invoke, () -> {
            AppConfig.consentStatus = ConsentService.requestStatus();
            switchScreen.invoke();
        }));
    }
}
