/*
 * Builds one CardView per suit and rank from the game's texture atlas and deals them out to player
 * hands. The constructor fills a per-suit table once, and deal reads it through a flattened view
 * each time it needs the whole deck. When the preferences ask for it, deal first gives each player
 * one random card of the chosen suit, then one random face card. It then spreads the remaining
 * unhighlighted cards round-robin. createCard and createCards build separate CardViews from
 * presets with the same atlas lookups, without touching the table.
 */
package com.calrator.callbreak.model2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.gametable.CardView;
import com.calrator.callbreak.gametable.PlayerHand;
import com.calrator.callbreak.model.CardPreset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Responsible for creating a deck of cards and distributing them to player.
 */
public final class Dealer {

    public static final Companion Companion = new Companion();
    private static final Suit[] SUITS = Suit.values();
    private static final Rank[] RANKS = Rank.values();
    /**
     * One list per suit, stored at the position of the suit's ordinal; the constructor adds them
     * in SUITS order so that get(suit.ordinal()) finds the right list.
     */
    private final List<List<CardView>> cardsBySuit = new ArrayList<>();
    private final GameMain game;

    /**
     * Each rank's front is looked up by the suit's image name with the rank ordinal as the atlas
     * index, and every card takes the back chosen by the card-back preference; each suit's list
     * ends up in rank order.
     */
    public Dealer(final GameMain main) {
        this.game = main;
        for (Suit suit : SUITS) {
            this.cardsBySuit.add(new ArrayList<>());
            for (Rank rank : RANKS) {
                AtlasRegion front = this.game.getAssets().getGameAtlas().findRegion(suit.getImageName(), rank.ordinal());
                AtlasRegion back = this.game.getAssets().getGameAtlas().findRegion("card_back", this.game.getPrefs().getCardBackIndex());
                // Every card gets its own dim region over the shared pixel texture.
                TextureRegion dim = new TextureRegion(this.game.getAssets().getPixelTexture());
                this.cardsBySuit.get(suit.ordinal()).add(new CardView(suit, rank, back, front, dim));
            }
        }
    }

    /**
     * Concatenates the suit lists into one list, suits first and then ranks, so the filters in
     * deal see the whole deck in a fixed order before shuffling.
     */
    private final List<CardView> allCards() {
        return kotlin.collections.CollectionsKt.flatten(cardsBySuit);
    }

    /**
     * Performs card distribution.
     *
     * @param players List of players over whom cards are distributed equally.
     *
     */
    public final void deal(List<PlayerHand> players) {
        if (game.getPrefs().isTrumpCardRequired()) {
            // every player first receives one card of the configured suit
            Collection<CardView> suitCards = new ArrayList<>();
            for (CardView card : allCards()) {
                // Suit.values()[suitIndex] throws ArrayIndexOutOfBoundsException unless the
                // preferred index is a valid suit position; highlighted cards are left out of the
                // pool.
                if (!card.isHighlighted() && card.getSuit() == Suit.values()[getGame().getPrefs().suitIndex()]) {
                    suitCards.add(card);
                }
            }
            List<CardView> shuffled = kotlin.collections.CollectionsKt.shuffled(suitCards);
            int index = 0;
            Iterator<PlayerHand> iterator = players.iterator();
            while (iterator.hasNext()) {
                PlayerHand player = iterator.next();
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                // Seat i gets the i-th card of the shuffled pool, so the pool must hold at least
                // as many cards as there are players, or get throws IndexOutOfBoundsException.
                player.addCard(shuffled.get(index));
                index++;
            }
        }
        if (game.getPrefs().isFaceCardRequired()) {
            // every player receives one card of rank Jack or higher
            Collection<CardView> faceCards = new ArrayList<>();
            for (CardView card : this.allCards()) {
                if (!card.isHighlighted() && card.getPip().getValue() >= Rank.Jack.getValue()) {
                    faceCards.add(card);
                }
            }
            List<CardView> shuffledFaceCards = kotlin.collections.CollectionsKt.shuffled(faceCards);
            int index = 0;
            Iterator<PlayerHand> iterator = players.iterator();
            while (iterator.hasNext()) {
                PlayerHand player = iterator.next();
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                player.addCard(shuffledFaceCards.get(index));
                index++;
            }
        }
        // The final pass takes every card not highlighted at this point, shuffles them and hands
        // them out one per seat in turn.
        Collection<CardView> remaining = new ArrayList<>();
        for (CardView card : allCards()) {
            if (!card.isHighlighted()) {
                remaining.add(card);
            }
        }
        Iterator<CardView> iterator = kotlin.collections.CollectionsKt.shuffled(remaining).iterator();
        int seat = 0;
        while (iterator.hasNext()) {
            CardView card = iterator.next();
            // Dealing starts at seat 0 and wraps after the last seat, so uneven counts favour the
            // lowest seats: 10 cards over 4 players give seats 0 and 1 three cards each and seats
            // 2 and 3 two. An empty player list with any card left throws
            // IndexOutOfBoundsException.
            players.get(seat).addCard(card);
            seat++;
            if (seat == players.size()) {
                seat = 0;
            }
        }
    }

    /**
     * Finds and returns a [CardView] corresponding to the given [CardPreset]
     *
     * @param cardPreset [CardPreset]
     * @return [CardView] corresponding to given [CardPreset]
     */
    public final CardView createCard(CardPreset cardPreset) {
        // Builds a new CardView rather than returning one from the deck; the preset's suit and pip
        // are positions in SUITS and RANKS, and an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        Suit suit = SUITS[cardPreset.getSuit()];
        Rank pip = RANKS[cardPreset.getPip()];
        AtlasRegion back = game.getAssets().getGameAtlas().findRegion("card_back", game.getPrefs().getCardBackIndex());
        AtlasRegion front = game.getAssets().getGameAtlas().findRegion(suit.getImageName(), pip.ordinal());
        TextureRegion dim = new TextureRegion(game.getAssets().getPixelTexture());
        return new CardView(suit, pip, back, front, dim);
    }

    /**
     * Finds and returns a list of [CardView]s corresponding to the given list of [CardPreset]
     *
     * @param list List of [CardPreset]
     * @return List of [CardView]
     */
    public final List<CardView> createCards(List<CardPreset> list) {
        // Uses the same lookups as createCard, once per preset in input order; an empty list gives
        // an empty list, and repeated presets give distinct CardView objects.
        List<CardView> cards = new ArrayList<>();
        Iterator<CardPreset> iterator = list.iterator();
        while (iterator.hasNext()) {
            CardPreset cardPreset = iterator.next();
            Suit suit = SUITS[cardPreset.getSuit()];
            Rank pip = RANKS[cardPreset.getPip()];
            AtlasRegion back = getGame().getAssets().getGameAtlas().findRegion("card_back", getGame().getPrefs().getCardBackIndex());
            AtlasRegion front = getGame().getAssets().getGameAtlas().findRegion(suit.getImageName(), pip.ordinal());
            TextureRegion dim = new TextureRegion(getGame().getAssets().getPixelTexture());
            cards.add(new CardView(suit, pip, back, front, dim));
        }
        return cards;
    }

    public final GameMain getGame() {
        return game;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
