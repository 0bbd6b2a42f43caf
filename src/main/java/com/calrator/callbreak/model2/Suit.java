/*
 * Card suits; declaration order fixes the ordinals that index the per-suit lists and presets, and
 * the image name selects atlas regions.
 */
package com.calrator.callbreak.model2;

public enum Suit {
    Spades("spades", 0),
    Diamonds("diamonds", 1),
    Hearts("hearts", 2),
    Clubs("clubs", 3);

    private final String imageName;
    private final int index;

    private Suit(String imageName, int index) {
        this.imageName = imageName;
        this.index = index;
    }

    public final String getImageName() {
        return this.imageName;
    }
}
