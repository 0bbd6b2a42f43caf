/*
 * Declares the platform-dependent actions the shared game code relies on: ads, analytics, sharing,
 * store links, email, orientation, tracking consent and in-app purchases. An implementation is
 * handed to GameMain's constructor, and GameMain forwards its calls here. For banner, interstitial
 * and native ads, GameMain first checks the ad-free setting.
 */
package com.calrator.callbreak;

import com.common.core.AnalyticsEvent;
import com.common.core.Card;
import com.common.core.ads.NativeAdType;
import com.calrator.callbreak.ads.AuthorizationStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PlatformServices {
    AuthorizationStatus getTrackingStatus();

    void setOrientation(int orientation);

    void showInterstitial();

    boolean isNativeAdLoaded(NativeAdType type);

    void logException(Throwable throwable);

    /**
     * The array alternates keys and values, as GameMain builds it from the round number and
     * completion flag.
     */
    void logRoundEvent(String[] pairs);

    void setAdsEnabled(boolean state);

    void rateUs();

    void logNamedEvent(String eventName,
                              String[] pairs);

    void showToast(String string);

    void shareGame();

    void logEvent(AnalyticsEvent event,
                         String[] pairs);

    void showNativeAd(boolean show, NativeAdType type);

    void shareOnSocial(Card socialID);

    boolean hasPremium();

    void sendEmail(String to);

    void openMoreGames();

    void logMessage(String msg);

    void logNewGame(String[] pairs);

    void setMusicEnabled(boolean state);

    void initPlatform(GameMain gameMain);

    void openTrackingSettings();

    void sendFeedback(String emailID);

    com.badlogic.gdx.pay.PurchaseManager getPaymentService();

    boolean isAppInstalled(String packageName);

    void setUserProperty(String key, String value);

    /**
     * Both callbacks are Kotlin lambdas returning Unit, and GameMain passes them on unchanged.
     */
    void showConsentForm(Function0<Unit> switchScreen,
                                Function0<Unit> formOpenCallback);
}
