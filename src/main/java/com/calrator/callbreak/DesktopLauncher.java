package com.calrator.callbreak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.utils.JsonReader;
import com.calrator.callbreak.ads.AuthorizationStatus;
import com.common.core.AnalyticsEvent;
import com.common.core.Card;
import com.common.core.ads.NativeAdType;
import com.shared.sdk.consent.ConsentService;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import shared.common.core.AppLink;
import shared.common.core.LinkFactory;
import standin.StandInStore;

/**
 * The desktop start: the game in a 480x800 window. Links open in the browser; analytics go to the
 * log; ads, consent and the store are the stand-ins in stubs/.
 */
public final class DesktopLauncher implements PlatformServices {
    private static final String TAG = "Platform";
    private final AppLink links = LinkFactory.create(AppConfig.defaultPlatform, AppConfig.policyLinks, false,
            "com.calrator.callbreak");
    private final PurchaseManager store = new StandInStore();

    public DesktopLauncher() {
        // The status is read synchronously here, before GameMain is built, so
        // AppConfig.shouldDeferStartup has a status from the first frame.
        AppConfig.consentStatus = ConsentService.requestStatus();
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(AppConfig.appName);
        config.setWindowedMode(480, 800);
        GameMain game = new GameMain(new DesktopLauncher());
        // Run with -Dremoteconfig.file=path to test a config without a server. The file is a JSON
        // object whose callbreak_config key holds the config as a string, for example
        // {"fetchTimeInSec": 60}. That inner string replaces ConfigManager's defaults before the
        // application starts, which here sets the fetch time to 60.
        String remoteConfig = System.getProperty("remoteconfig.file");
        if (remoteConfig != null) {
            // The file holds what the remote config console would: key to string value.
            game.getConfigManager().setRemoteValue(new JsonReader().parse(new FileHandle(remoteConfig))
                    .getString(game.getConfigManager().getConfigKey()));
        }
        // The Lwjgl3Application constructor runs the loop and returns only when the window closes.
        // Gdx.app and Gdx.net exist only from this point on.
        new Lwjgl3Application(game, config);
    }

    /**
     * This goes through Gdx.app, so it must not be called before the application is running.
     */
    private void log(String message) {
        Gdx.app.log(TAG, message);
    }

    @Override public AuthorizationStatus getTrackingStatus() { return AuthorizationStatus.NOT_REQUIRED; }
    @Override public void setOrientation(int orientation) { }
    @Override public void showInterstitial() { log("interstitial ad (stand-in)"); }
    @Override public boolean isNativeAdLoaded(NativeAdType type) { return false; }
    @Override public void logException(Throwable throwable) { Gdx.app.error(TAG, "exception", throwable); }
    @Override public void logRoundEvent(String[] pairs) { log("round " + Arrays.toString(pairs)); }
    @Override public void setAdsEnabled(boolean state) { log("banner ads (stand-in) " + state); }
    @Override public void rateUs() { Gdx.net.openURI(links.getRateUrl()); }
    @Override public void logNamedEvent(String eventName, String[] pairs) { log(eventName + " " + Arrays.toString(pairs)); }
    @Override public void showToast(String string) { log("toast: " + string); }

    /** The menu's SHARE: the game's link goes to the clipboard. */
    @Override public void shareGame() {
        // The link goes to the clipboard. The toast below only reaches the log, because showToast
        // on desktop just logs.
        Gdx.app.getClipboard().setContents(links.getShareUrl());
        showToast("Link copied: " + links.getShareUrl());
    }

    @Override public void logEvent(AnalyticsEvent event, String[] pairs) { log(event + " " + Arrays.toString(pairs)); }
    @Override public void showNativeAd(boolean show, NativeAdType type) { log("native ad (stand-in) " + type + " " + show); }
    @Override public void shareOnSocial(Card socialID) { Gdx.net.openURI(socialID.getUrl()); }
    @Override public boolean hasPremium() { return false; }
    @Override public void sendEmail(String to) { log("session: " + to); }
    @Override public void openMoreGames() { Gdx.net.openURI(links.getMoreGamesUrl()); }
    @Override public void logMessage(String msg) { log(msg); }
    @Override public void logNewGame(String[] pairs) { log("new game " + Arrays.toString(pairs)); }
    @Override public void setMusicEnabled(boolean state) { }
    @Override public void initPlatform(GameMain gameMain) { }
    @Override public void openTrackingSettings() { log("tracking settings (stand-in)"); }
    /**
     * Builds a mailto link with the app name in the subject and spaces encoded. For Call Break it
     * ends in ?subject=Call%20Break%20Feedback.
     */
    @Override public void sendFeedback(String emailID) { Gdx.net.openURI("mailto:" + emailID + "?subject=" + AppConfig.appName.replace(" ", "%20") + "%20Feedback"); }
    @Override public PurchaseManager getPaymentService() { return store; }
    @Override public boolean isAppInstalled(String packageName) { return false; }
    @Override public void setUserProperty(String key, String value) { log("user property " + key + "=" + value); }

    @Override
    public void showConsentForm(Function0<Unit> switchScreen, Function0<Unit> formOpenCallback) {
        // The form answers on a later frame, as a real one would.
        Gdx.app.postRunnable(() -> ConsentService.showForm(formOpenCallback::invoke, () -> {
            // The status is read again before switchScreen, so the screen it opens sees the answer
            // just given.
            AppConfig.consentStatus = ConsentService.requestStatus();
            switchScreen.invoke();
        }));
    }
}
