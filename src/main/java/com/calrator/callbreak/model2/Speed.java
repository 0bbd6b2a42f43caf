package com.calrator.callbreak.model2;

/**
 * A larger delay is slower: SLOW 0.2 against FAST 0.1.
 */
public enum Speed {
    SLOW(0.2f),
    MEDIUM(0.15f),
    FAST(0.1f);

    private final float delay;

    private Speed(float f) {
        this.delay = f;
    }

    public final float getDuration() {
        return this.delay;
    }

    // The cards' own animations read it under this name.
    public final float getDelay() {
        return this.delay;
    }
}
