/*
 * Holds the cards played in one trick, each mapped to the hand that played it, in the order they
 * were added. addCard moves a card out of a player's hand into the trick. The query methods then
 * derive the leader, the highest card of a suit or the winner from that ordered map. collectTo
 * animates every card to the winner and empties the trick at once. restoreCards and syncPositions
 * rebuild a trick from a saved map and put its cards back in place.
 */
package com.calrator.callbreak.model2;

import com.calrator.callbreak.GameState;
import com.calrator.callbreak.gametable.CardView;
import com.calrator.callbreak.gametable.PlayerHand;
import com.calrator.callbreak.model.Board;
import com.calrator.callbreak.model.CardPreset;
import com.calrator.callbreak.model.TurnPreset;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Trick {

    /**
     * A LinkedHashMap keeps play order, which leaderIndex, collectTo and toSnapshot rely on;
     * adding a card already present replaces its player but keeps its first position.
     */
    private final Map<CardView, PlayerHand> cardsToPlayers = new LinkedHashMap<>();

    private final Set<CardView> playedCards() {
        return this.cardsToPlayers.keySet();
    }

    /**
     * Records the card before removing it from the hand; the same hand object stays as the value
     * for later lookups.
     */
    public final void addCard(CardView card, PlayerHand player) {
        this.cardsToPlayers.put(card, player);
        player.removeCard(card);
    }

    public final CardView getHighestOfSuit(Suit suit) {
        CardView highest = null;
        int highestValue = 0;
        for (CardView card : cardsToPlayers.keySet()) {
            if (card.getSuit() != suit) {
                continue;
            }
            int value = card.getPip().getValue();
            // Only a strictly higher value replaces the current best, so on equal values the card
            // played first is kept; with no card of the suit the result is null.
            if (highest == null || highestValue < value) {
                highest = card;
                highestValue = value;
            }
        }
        return highest;
    }

    /**
     * An empty trick falls back to GameState's picked index minus one, with 3 when that is
     * negative; index 0 gives 3.
     */
    public final int leaderIndex() {
        if (this.cardsToPlayers.isEmpty()) {
            int index = GameState.Companion.getPickedIndex() - 1;
            return index < 0 ? 3 : index;
        } else {
            // With cards on the table, the player of the most recently added card is used, and
            // that player's seat ordinal is returned.
            return kotlin.collections.CollectionsKt.last(this.cardsToPlayers.values()).getSeat().ordinal();
        }
    }

    /**
     * Returns null for a card that is not in this trick.
     */
    public final PlayerHand getPlayerOnBoard(CardView card) {
        return cardsToPlayers.get(card);
    }

    /**
     * Copies each card's suit and pip, together with its player, into TurnPresets in play order,
     * so the Board lists turns as they were played.
     */
    public final Board toSnapshot() {
        List<TurnPreset> list = new ArrayList<>();
        for (Map.Entry<CardView, PlayerHand> entry : cardsToPlayers.entrySet()) {
            CardView key = entry.getKey();
            PlayerHand value = entry.getValue();
            list.add(new TurnPreset(new CardPreset(key.getSuit(), key.getPip()), value));
        }
        return new Board(list);
    }

    public final CardView findWinner(Suit trumpSuit, Suit suit) {
        List<CardView> trumps = new ArrayList<>();
        for (CardView card : this.cardsToPlayers.keySet()) {
            if (card.getSuit() == trumpSuit) {
                trumps.add(card);
            }
        }
        // the highest trump wins; without trumps the highest card of the led suit wins
        CardView winning = null;
        int winningValue = 0;
        // Example: with Spades as trump and Hearts led, the cards Hearts 10, Hearts 12 and Spades
        // 3 give Spades 3; with no Spades, Hearts 12 wins. Null is returned when neither the trump
        // nor the led suit was played.
        if (!trumps.isEmpty()) {
            for (CardView card : trumps) {
                int value = card.getPip().getValue();
                if (winning == null || winningValue < value) {
                    winning = card;
                    winningValue = value;
                }
            }
        } else {
            for (CardView card : this.cardsToPlayers.keySet()) {
                if (card.getSuit() != suit) {
                    continue;
                }
                int value = card.getPip().getValue();
                if (winning == null || winningValue < value) {
                    winning = card;
                    winningValue = value;
                }
            }
        }
        return winning;
    }

    public final boolean containsSuit(Suit suit) {
        Set<CardView> set = playedCards();
        // The key set is always a Collection, so this check only skips the loop for an empty
        // trick, which answers false.
        if (!(set instanceof Collection) || !set.isEmpty()) {
            Iterator<CardView> iterator = set.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getSuit() == suit) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A trick is complete at four cards, one per seat.
     */
    public final boolean isFull() {
        return cardsToPlayers.size() == 4;
    }

    public final boolean isIncomplete() {
        return cardsToPlayers.size() < 4;
    }

    public final void collectTo(final Function1<? super PlayerHand, Unit> winCallback, final PlayerHand winner, Speed speed) {
        Iterator<CardView> iterator = cardsToPlayers.keySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            final int i = index;
            index++;
            if (i < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            final CardView card = iterator.next();
            // Each card is set to no rotation and drawn behind its siblings before it fades and
            // moves to the winner's centre, which is read once when this method runs.
            card.setRotation(0);
            card.toBack();
            // The animation steps are timed by speed.getDuration().
            card.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
                            com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(speed.getDuration()),
                            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(winner.getCenterPosition().x, winner.getCenterPosition().y, speed.getDuration())),
                    com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
                        public final void run() {
                            // Removes the card from its parent once it arrives; the callback runs
                            // only for the card at position 3, so a trick of fewer than four cards
                            // never reports its winner.
                            card.remove();
                            // the fourth card's animation reports the winner
                            if (i == 3) {
                                winCallback.invoke(winner);
                            }
                        }
                    }))
            );
        }
        // The map is cleared straight away, before the animations end; each runnable keeps its own
        // card and position, so the trick can take new cards while the old ones are still moving.
        cardsToPlayers.clear();
    }

    /**
     * Entries are added in the given map's iteration order, so passing an ordered map keeps the
     * original play order.
     */
    public final void restoreCards(Map map) {
        cardsToPlayers.putAll(map);
    }

    public final void syncPositions() {
        for (CardView cardView : this.cardsToPlayers.keySet()) {
            PlayerHand ph = this.cardsToPlayers.get(cardView);
            // Entries without a player are skipped; each other card is placed at its hand's rest
            // position.
            if (ph != null) {
                float x = ph.getRestPosition().x;
                float y = ph.getRestPosition().y;
                cardView.setPosition(x, y);
            }
        }
    }

}
