/*
 * Wraps one libGDX Preferences store with a typed getter and setter per setting, each getter
 * naming the default used while its key is absent. Every setter writes through put, which flushes
 * at once, so a change is on disk before the call returns. resetToDefaults removes only the
 * settings-screen keys. After it, those getters fall back to their defaults, while the progress,
 * age, privacy, update and purchase flags survive.
 */
package com.calrator.callbreak;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The stored preferences, one key per setting.
 */
public final class GameSettings {
    /**
     * Preferences come from Gdx.app, so an instance can only be made once the application has
     * started.
     */
    private final Preferences prefs = Gdx.app.getPreferences("callbreak_settings");

    private boolean bool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private int integer(String key, int defaultValue) {
        return prefs.getInteger(key, defaultValue);
    }

    private void put(String key, boolean value) {
        // Flushing on every write costs one disk write per call, but no change waits for a later
        // flush.
        prefs.putBoolean(key, value).flush();
    }

    private void put(String key, int value) {
        prefs.putInteger(key, value).flush();
    }

    /** Puts every setting shown on the settings screen back to its default. */
    public void resetToDefaults() {
        // These twelve keys are the whole reset. firstTime, savedGame, age, privacyAccepted,
        // updateDeferred, consentGiven and adFree are not in the list, so a reset keeps them.
        // After a reset, speedIndex reads 1 again and roundsToPlay reads 5.
        for (String key : new String[]{"sound", "hints", "trumpCard", "faceCard", "throwTop", "tapToClear",
                "suit", "speed", "inputMode", "rounds", "theme", "cardBack"}) {
            prefs.remove(key);
        }
        // A single flush after all the removals writes the whole reset at once.
        prefs.flush();
    }

    public boolean isSoundEffects() { return bool("sound", true); }
    public void setSoundEffects(boolean value) { put("sound", value); }

    public boolean isShowHints() { return bool("hints", true); }
    public void setShowHints(boolean value) { put("hints", value); }

    public boolean isTrumpCardRequired() { return bool("trumpCard", false); }
    public void setTrumpCardRequired(boolean value) { put("trumpCard", value); }

    public boolean isFaceCardRequired() { return bool("faceCard", false); }
    public void setFaceCardRequired(boolean value) { put("faceCard", value); }

    public boolean isThrowTopCards() { return bool("throwTop", false); }
    public void setThrowTopCards(boolean value) { put("throwTop", value); }

    public boolean isTapToClear() { return bool("tapToClear", false); }
    public void setTapToClear(boolean value) { put("tapToClear", value); }

    /** The trump suit, as a position in Suit. */
    public int suitIndex() { return integer("suit", 0); }
    public void setSuitIndex(int value) { put("suit", value); }

    /** A position in Speed. */
    public int speedIndex() { return integer("speed", 1); }
    public void setSpeedIndex(int value) { put("speed", value); }

    /** A position in InputMode. */
    public int inputModeIndex() { return integer("inputMode", 0); }
    public void setInputModeIndex(int value) { put("inputMode", value); }

    public int roundsToPlay() { return integer("rounds", 5); }
    public void setRoundsToPlay(int value) { put("rounds", value); }

    /** The background colour, as a position in GameAssets' palette. */
    public int getBackgroundIndex() { return integer("theme", 0); }
    public void setBackgroundIndex(int value) { put("theme", value); }

    /** A clear background instead of the chosen colour; no control sets it, so colours show. */
    public boolean isDefaultTheme() { return bool("defaultTheme", false); }

    public int getCardBackIndex() { return integer("cardBack", 0); }
    public void setCardBackIndex(int value) { put("cardBack", value); }

    /** True until the rules have been seen once. */
    public boolean isFirstTime() { return bool("firstTime", true); }
    public void setFirstTime(boolean value) { put("firstTime", value); }

    /** True while a saved round waits to be continued. */
    public boolean getHasSavedGame() { return bool("savedGame", false); }
    public void setHasSavedGame(boolean value) { put("savedGame", value); }

    /**
     * 0 means no age is stored, and AppConfig.needsAgeGate shows the gate for any value of 0 or
     * less.
     */
    public int getAge() { return integer("age", 0); }
    public void setAge(int value) { put("age", value); }

    public boolean isPrivacyAccepted() { return bool("privacyAccepted", false); }
    public void setPrivacyAccepted(boolean value) { put("privacyAccepted", value); }

    public boolean isUpdateDeferred() { return bool("updateDeferred", false); }
    public void setUpdateDeferred(boolean value) { put("updateDeferred", value); }

    public void setConsentGiven(boolean value) { put("consentGiven", value); }

    public boolean isAdFree() { return bool("adFree", false); }
    /**
     * This is the inverse of adFree, so a fresh install, which has no adFree key, has ads enabled.
     */
    public boolean isAdsEnabled() { return !isAdFree(); }
    public void setAdFree(boolean value) { put("adFree", value); }

    /**
     * This getter and the next four have no setter in this class. They return their defaults
     * unless the key was written by other code.
     */
    public boolean wasRestored() { return bool("restored", false); }

    public int getGameRound() { return integer("gameRound", 0); }

    public boolean isLandscape() { return bool("landscape", false); }
    public int orientationIndex() { return integer("orientation", 0); }

    /**
     * Returns every stored key and value in the map's string form, such as {sound=false,
     * rounds=7}. Keys that were never written do not appear.
     */
    public String getSessionInfo() { return prefs.get().toString(); }
}
