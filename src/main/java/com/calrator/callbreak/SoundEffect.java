/*
 * Lists the sound effects. Each value is a file base name under sounds/, and the declaration order
 * is the index SoundManager uses to find each loaded sound.
 */
package com.calrator.callbreak;

public enum SoundEffect {
    CARD_THROW("card_throw"),
    CLICK("click"),
    DRAW("draw"),
    WIN("win");

    private final String value;

    private SoundEffect(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
