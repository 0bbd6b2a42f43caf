/*
 * Acts as the libGDX game entry point that owns the shared state (settings, assets, sounds, board
 * and screens) and forwards ads, analytics, sharing and purchases to the injected
 * PlatformServices. create() builds the settings, assets, sound manager and board in that order,
 * then starts the startup chain in addScreen. That chain shows age-gate, consent or force-update
 * dialogs, and each dialog's callback re-enters the chain until it ends on the loading screen.
 * initScreen builds the menu, game, rules, settings and about screens, shows the home screen and
 * restores a saved preset when one loads. Banner, interstitial and native ad calls are skipped
 * once the settings mark the player ad-free.
 */
package com.calrator.callbreak;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.common.core.AnalyticsEvent;
import com.common.core.Card;
import com.common.core.ads.AdType;
import com.common.core.ads.NativeAdType;
import com.calrator.callbreak.about.BaseScreen;
import com.calrator.callbreak.about.GameScreen;
import com.calrator.callbreak.about.MainMenuScreen;
import com.calrator.callbreak.about.MessageScreen;
import com.calrator.callbreak.cheat.CheatController;
import com.calrator.callbreak.model2.InputMode;
import com.calrator.callbreak.model2.ScreenSizeKt;
import com.calrator.callbreak.model2.Speed;
import com.calrator.callbreak.model2.UpdateType;
import com.calrator.callbreak.nativeads.NativeAdManager;
import com.calrator.callbreak.nativeads.NativeIconType;
import com.calrator.callbreak.preset.PresetStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GameMain extends Game {
    /**
     * This is the platform implementation that every analytics, ad, share and store call is
     * forwarded to. It is set once in the constructor.
     */
    private final PlatformServices platformServices;
    /**
     * Only initScreen fills this list, adding the five screens it builds; each call to initScreen
     * appends five more.
     */
    private final List<BaseScreen> screens;
    private final com.calrator.callbreak.panels.StoreManager paymentHelper;
    private final com.calrator.callbreak.config.ConfigManager configManager;
    private final NativeAdManager adManager;

    /**
     * Runs the startup checks in order and stops at the first one that applies: age gate, deferred
     * startup, generic consent, then force update. Only when none of them applies does it show the
     * loading screen. Each dialog's completion callback calls addScreen again, so the chain is
     * re-checked from the top after every dialog. A later check is reached only once the earlier
     * ones no longer apply.
     */
    private final void addScreen() {
        if (AppConfig.Companion.needsAgeGate(getPrefs())) {
            setScreen(new com.calrator.callbreak.dialogs.AgeGateScreen(this, ()-> {
                addScreen();
                return Unit.INSTANCE;
            }));
            return;
        }

        if (AppConfig.Companion.shouldDeferStartup()) {
            // postRunnable runs addScreenDeferred on the render thread before a later frame, so
            // this call returns first and the screen change happens outside it.
            Gdx.app.postRunnable(()-> addScreenDeferred(this));
            return;
        }

        if (AppConfig.Companion.needsGenericConsent(this.getPrefs())) {
            setScreen(new com.calrator.callbreak.about.GenericDialogScreen(this,
                    UpdateType.GENERIC_CONSENT,
                    ()-> {
                        addScreen();
                        return Unit.INSTANCE;
                    }));
            return;
        }

        if (this.configManager.isForceUpdate()) {
            setScreen(new com.calrator.callbreak.about.GenericDialogScreen(this,
                    UpdateType.FORCE_UPDATE,
                    ()-> {
                        addScreen();
                        return Unit.INSTANCE;
                    }));
            return;
        }

        // create() builds loadingScreen just before it first calls addScreen, so the field is set
        // by the time control reaches this line.
        setScreen(loadingScreen);
    }

    /**
     * Shows a LoadingScreen whose completion callback calls addScreen again, so the startup checks
     * resume from the top after the deferred step.
     */
    private static final void addScreenDeferred(GameMain game) {
        game.setScreen(new com.calrator.callbreak.dialogs.LoadingScreen(game,
                ()-> {
                    game.addScreen();
                    return Unit.INSTANCE;
                },
                false));
    }

    public final void setPrefs(GameSettings prefs) {
        this.prefs = prefs;
    }

    public final void shareGame() {
        this.platformServices.shareGame();
    }

    public final void setMusicEnabled(boolean state) {
        this.platformServices.setMusicEnabled(state);
    }

    public final void setSoundManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public final void setAssets(GameAssets assets) {
        this.assets = assets;
    }

    public final void setBackground(com.calrator.callbreak.board.BoardScreen background) {
        this.background = background;
    }

    public final void setHomeScreen(MainMenuScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    public final void setGameScreen(com.calrator.callbreak.about.GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    public final void setRuleScreen(com.calrator.callbreak.about.RulesScreen ruleScreen) {
        this.ruleScreen = ruleScreen;
    }

    public final void setSettingsScreen(com.calrator.callbreak.about.SettingsScreen settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    public final void setAboutScreen(com.calrator.callbreak.about.AboutScreen aboutScreen) {
        this.aboutScreen = aboutScreen;
    }

    /**
     * Built in create() before the startup chain starts; addScreen lands on it once every check
     * passes.
     */
    private MessageScreen loadingScreen;

    public final GameSettings getPrefs() {
        return prefs;
    }

    public final GameAssets getAssets() {
        return assets;
    }

    public final SoundManager getSoundManager() {
        return soundManager;
    }

    public final com.calrator.callbreak.board.BoardScreen getBackground() {
        return background;
    }

    public final com.calrator.callbreak.config.ConfigManager getConfigManager() {
        return this.configManager;
    }

    public final GameScreen getGameScreen() {
        return gameScreen;
    }

    public final MainMenuScreen getHomeScreen() {
        return homeScreen;
    }

    public final com.calrator.callbreak.panels.StoreManager getPaymentHelper() {
        return this.paymentHelper;
    }

    public final NativeAdManager getAdManager() {
        return this.adManager;
    }

    public final com.calrator.callbreak.about.RulesScreen getRuleScreen() {
        return ruleScreen;
    }

    public final com.calrator.callbreak.about.SettingsScreen getSettingsScreen() {
        return settingsScreen;
    }

    public final com.calrator.callbreak.about.AboutScreen getAboutScreen() {
        return aboutScreen;
    }

    public final com.calrator.callbreak.ads.AuthorizationStatus getTrackingStatus() {
        return this.platformServices.getTrackingStatus();
    }

    private final void setUserProperty(String key, String value) {
        this.platformServices.setUserProperty(key, value);
    }

    public final void logException(Throwable exception) {
        this.platformServices.logException(exception);
    }

    private final void logMessage(String message) {
        this.platformServices.logMessage(message);
    }

    public final void logNewGame(boolean isNewGame) {
        // Keys and values alternate in the array, e.g. a new game in round 3 sends {"is_new_game",
        // "true", "game_round", "3"}.
        this.platformServices.logNewGame(new String[]{"is_new_game", String.valueOf(isNewGame), "game_round", String.valueOf(getPrefs().getGameRound())});
    }

    public final void logRoundCompleted(boolean completed) {
        // Uses the same alternating key-value layout as logNewGame, with the current round read
        // from the settings.
        this.platformServices.logRoundEvent(new String[]{"game_round", String.valueOf(getPrefs().getGameRound()),
                "isCompleted", String.valueOf(completed)});
    }

    public final void reportSession() {
        // The session info string from the settings is what gets handed to the platform email
        // action.
        this.platformServices.sendEmail(getPrefs().getSessionInfo());
    }

    public final void removeAds() {
        // Sets the ad-free flag, disables banners, hides native icons and sets the ad type to
        // NATIVE. While isAdFree() reads true, showBannerAd, showInterstitial and showNativeAd
        // return without reaching the platform.
        getPrefs().setAdFree(true);
        this.platformServices.setAdsEnabled(false);
        this.adManager.hideAll();
        AppConfig.Companion.setAdType(AdType.NATIVE);
    }

    public final void trackEvent(AnalyticsEvent event, String... pair) {
        this.platformServices.logEvent(event, pair);
    }

    public final void trackNamedEvent(String event, String... pair) {
        this.platformServices.logNamedEvent(event, pair);
    }

    public final void shareOnSocial(Card socialID) {
        this.platformServices.shareOnSocial(socialID);
    }

    public final void rateUs() {
        this.platformServices.rateUs();
    }

    public final void openMoreGames() {
        this.platformServices.openMoreGames();
    }

    public final void sendFeedbackEmail(String emailID) {
        this.platformServices.sendFeedback(emailID);
    }

    public final void openTrackingSettings() {
        this.platformServices.openTrackingSettings();
    }

    public final void requestOrientation(int orientation) {
        this.platformServices.setOrientation(orientation);
    }

    public final void showToast(String msg) {
        this.platformServices.showToast(msg);
    }

    public final boolean isNativeAdLoaded(NativeAdType nativeAdType) {
        return this.platformServices.isNativeAdLoaded(nativeAdType);
    }

    public final boolean isAppInstalled(String packageName) {
        return this.platformServices.isAppInstalled(packageName);
    }

    public final void showBannerAd(boolean show) {
        // Once the player is ad-free, the banner can be neither shown nor hidden from here.
        if(getPrefs().isAdFree()) {
            return;
        }

        this.platformServices.setAdsEnabled(show);
    }

    public final void showConsentForm(Function0<Unit> switchScreen,
                                      Function0<Unit> formOpenCallback) {
        this.platformServices.showConsentForm(switchScreen, formOpenCallback);
    }

    public final void setUserProperties() {
        // Every value goes to the platform as a string, so the boolean hasCheat goes through
        // String.valueOf, store through toString and buildVariant through getValue.
        this.setUserProperty("productVer", AppConfig.appVersion);
        this.setUserProperty("locale", AppConfig.locale);
        this.setUserProperty("countryCode", AppConfig.countryCode);
        this.setUserProperty("language", AppConfig.language);
        this.setUserProperty("hasCheat", String.valueOf(AppConfig.hasCheat));
        this.setUserProperty("storeId", AppConfig.store.toString());
        this.setUserProperty("buildVariant", AppConfig.buildVariant.getValue());
    }

    public final void showInterstitial() {
        if(getPrefs().isAdFree()) {
            return;
        }

        this.platformServices.showInterstitial();
    }

    @Override
    public void create() {
        AppConfig.Companion config = AppConfig.Companion;

        // The game is attached to AppConfig only while GameSettings is constructed, and is
        // detached right after.
        config.attach(this);
        setPrefs(new GameSettings());
        config.detach(this);
        // The screen size comes from the platform premium flag and is applied before any assets or
        // screens are built.
        ScreenSizeKt.applyScreenSize(this.platformServices.hasPremium());
        setAssets(new GameAssets());
        // SoundManager queues its sound files on the asset manager as soon as it is built, so
        // prefs and assets must already exist here.
        setSoundManager(new SoundManager(
                getPrefs(), getAssets().getAssetManager()));

        setBackground(new com.calrator.callbreak.board.BoardScreen(this));
        // The platform's tracking status decides whether the iOS dialogs show.
        com.calrator.callbreak.ads.IosPlatform.companion.updateStatus(this);

        // Must exist before addScreen runs, because the last step of addScreen shows it.
        loadingScreen = new MessageScreen(this, false);
        addScreen();
        // The Back key is now consumed by the app instead of being passed on to the system.
        Gdx.input.setCatchKey(com.badlogic.gdx.Input.Keys.BACK, true);
    }

    @Override
    public void dispose() {
        // Only the assets are released here.
        getAssets().dispose();
    }

    public final void showNativeAd(boolean show,
                                   NativeAdType nativeAdType) {
        if (getPrefs().isAdFree()) {
            return;
        }

        this.platformServices.showNativeAd(show, nativeAdType);
        // After the platform shows a native ad, icons of type GOOGLE_NATIVE are removed from the
        // ad manager; hiding the ad leaves the icons in place.
        if (show) {
            this.adManager.removeIconsOfType(NativeIconType.GOOGLE_NATIVE);
        }
    }

    public final void exitApp() {
        Gdx.app.exit();
    }

    public final void initScreen() {
        this.logMessage("initScreen_started");
        //set game state base property
        GameState.Companion gameState = GameState.Companion;
        // The stored indices pick enum constants by position, so an index outside an enum's range
        // throws ArrayIndexOutOfBoundsException.
        gameState.setMode(InputMode.values()[getPrefs().inputModeIndex()]);
        gameState.setSpeed(Speed.values()[getPrefs().speedIndex()]);

        CheatController.companion.getOrCreate(this);
        setHomeScreen(new MainMenuScreen(this, false));
        setGameScreen(new com.calrator.callbreak.about.GameScreen(this, false));
        setRuleScreen(new com.calrator.callbreak.about.RulesScreen(this, true));
        setSettingsScreen(new com.calrator.callbreak.about.SettingsScreen(this, true));
        setAboutScreen(new com.calrator.callbreak.about.AboutScreen(this, true));

        // The home screen is shown before the store is installed and before the screens list is
        // filled.
        setScreen(getHomeScreen());
        if (AppConfig.storeEnabled) {
            this.paymentHelper.install(this);
        }

        kotlin.collections.CollectionsKt.addAll(this.screens, new BaseScreen[]{
                getGameScreen(),
                getHomeScreen(),
                getRuleScreen(),
                getSettingsScreen(),
                getAboutScreen()});

        //Reset to new game if saved preset doesn't exists
        if(getPrefs().getHasSavedGame()) {
            // loadPreset reports whether the preset could be restored. On false, clearing the flag
            // stops later getHasSavedGame checks from pointing at a preset that cannot be loaded.
            if(!PresetStore.Companion.loadPreset()) {
                getPrefs().setHasSavedGame(false);
            }
        }
        this.logMessage("initScreen_completed");
    }

    public final void initPlatform() {
        this.platformServices.initPlatform(this);
    }

    /**
     * Only the platform-bound helpers are created here. ConfigManager and NativeAdManager receive
     * this game before its constructor finishes, and the settings, assets, sounds and screens stay
     * null until create() and initScreen() assign them.
     */
    public GameMain(PlatformServices platformServices) {
        super();
        this.platformServices = platformServices;
        this.screens = new ArrayList<>();
        this.paymentHelper = new com.calrator.callbreak.panels.StoreManager(platformServices.getPaymentService());
        this.configManager = new com.calrator.callbreak.config.ConfigManager(this);
        this.adManager = new NativeAdManager(this);
    }

    /**
     * These public fields back the getters and setters. create() assigns prefs, assets,
     * soundManager and background, and initScreen() assigns the five screens.
     */
    public GameSettings prefs;
    public SoundManager soundManager;
    public GameAssets assets;
    public com.calrator.callbreak.board.BoardScreen background;
    public MainMenuScreen homeScreen;
    public com.calrator.callbreak.about.GameScreen gameScreen;
    public com.calrator.callbreak.about.RulesScreen ruleScreen;
    public com.calrator.callbreak.about.SettingsScreen settingsScreen;
    public com.calrator.callbreak.about.AboutScreen aboutScreen;
}
