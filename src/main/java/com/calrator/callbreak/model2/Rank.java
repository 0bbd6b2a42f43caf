package com.calrator.callbreak.model2;

/**
 * Order matters: the ordinal is the atlas region index and the saved pip, Two first and Ace last.
 * value ranks the cards, Ace highest.
 */
public enum Rank {
    Two(2),
    Three(3),
    Four(4),
    Five(5),
    Six(6),
    Seven(7),
    Eight(8),
    Nine(9),
    Ten(10),
    Jack(11),
    Queen(12),
    King(13),
    Ace(14);

    private final int value;

    private Rank(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
