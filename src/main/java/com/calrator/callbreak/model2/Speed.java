package com.calrator.callbreak.model2;

/**
 * A larger duration is slower: SLOW 0.2 against FAST 0.1.
 */
public enum Speed {
    SLOW(0.2f),
    MEDIUM(0.15f),
    FAST(0.1f);

    private final float duration;

    private Speed(float duration) {
        this.duration = duration;
    }

    public final float getDuration() {
        return this.duration;
    }
}
