package com.calrator.callbreak.gametable;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.GameState;
import com.calrator.callbreak.cheat.CheatController;
import com.calrator.callbreak.model.CardPreset;
import com.calrator.callbreak.model.Player;
import com.calrator.callbreak.model2.Direction;
import com.calrator.callbreak.model2.Rank;
import com.calrator.callbreak.model2.Speed;
import com.calrator.callbreak.model2.Suit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One seat: a box with the seat's name and its tricks/bid, and the cards the seat holds. The cards
 * are actors of the table group, so every position here is in table coordinates. The bottom hand
 * is fanned face up along the bottom edge; the other hands are stacked face down behind their box.
 */
public final class PlayerHand extends Group {
    private static final String[] NAMES = {"You", "P2", "P3", "P4"};
    private static final float CARD_WIDTH = 80.0F;
    private static final float CARD_HEIGHT = 110.8F;

    private final GameMain game;
    private final Direction seat;
    private final List<CardView> cards = new ArrayList<>();
    private final Vector2 centerPosition = new Vector2();
    private final Vector2 restPosition = new Vector2();
    private final Vector2 startPosition = new Vector2();
    private final Label scoreLabel;
    private int bid;
    private int tricks;
    private boolean canPlay;

    public PlayerHand(Direction seat, GameMain game) {
        this.game = game;
        this.seat = seat;
        setName(NAMES[seat.ordinal()]);
        setSize(110.0F, 56.0F);
        // The box never takes touches, so taps reach the cards and the table under it.
        setTouchable(Touchable.disabled);
        Image background = new Image(game.getAssets().getPixelTexture());
        background.setColor(0.0F, 0.0F, 0.0F, 0.4F);
        background.setSize(getWidth(), getHeight());
        addActor(background);
        Label nameLabel = new Label(getName(), game.getAssets().getSkin(), "font24");
        nameLabel.setAlignment(Align.center);
        nameLabel.setBounds(0.0F, getHeight() / 2, getWidth(), getHeight() / 2);
        addActor(nameLabel);
        scoreLabel = new Label("", game.getAssets().getSkin(), "font24");
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setBounds(0.0F, 0.0F, getWidth(), getHeight() / 2);
        addActor(scoreLabel);
        updateScore();
    }

    public final Direction getSeat() {
        return seat;
    }

    public final boolean isBottom() {
        return seat == Direction.BOTTOM;
    }

    /**
     * True when the computer plays this hand: every seat but the bottom one, and the bottom one
     * too while the cheat's bottom-player bot is on.
     */
    public final boolean isBotPlayed() {
        return !isBottom() || CheatController.companion.getInstance().isBottomPlayerBotOn();
    }

    /** Where a collected trick flies to. */
    public final Vector2 getCenterPosition() {
        return centerPosition;
    }

    /** Where this seat's played card lies on the table. */
    public final Vector2 getRestPosition() {
        return restPosition;
    }

    /** Where the deck lies while this seat deals. */
    public final Vector2 getStartPosition() {
        return startPosition;
    }

    public final List<CardView> getCards() {
        return cards;
    }

    public final int getBid() {
        return bid;
    }

    public final int getTricksTaken() {
        return tricks;
    }

    public final boolean canPlay() {
        return canPlay;
    }

    public final void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public final boolean hasNoCards() {
        return cards.isEmpty();
    }

    public final boolean hasSingleCard() {
        return cards.size() == 1;
    }

    /**
     * Marks the card as dealt, so the Dealer does not deal it again. While the cheat's tap and
     * check is on, touching a card of another seat shows its face for a second.
     */
    public final void addCard(final CardView card) {
        card.setHighlighted(true);
        cards.add(card);
        card.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (isBottom() || !cards.contains(card) || !CheatController.companion.getInstance().isTapAndCheckOn()) {
                    return false;
                }
                event.stop();
                card.setFaceDown(false);
                card.addAction(Actions.delay(1.0F, Actions.run(() -> card.setFaceDown(cards.contains(card)))));
                return true;
            }
        });
    }

    /** Takes a played card out of the hand; it stays out of hand on the table. */
    public final void removeCard(CardView card) {
        cards.remove(card);
        card.leaveHand(false);
    }

    public final void replaceCards(List<CardView> newCards) {
        cards.clear();
        for (CardView card : newCards) {
            addCard(card);
        }
    }

    /** Puts the cards and then this box on the table, the box on top. */
    public final void addCardsTo(Group table) {
        for (CardView card : cards) {
            table.addActor(card);
        }
        table.addActor(this);
    }

    /** Before the shuffle every card lies face down, the bottom hand sorted. */
    public final void setup() {
        Collections.sort(cards);
        for (CardView card : cards) {
            card.setFaceDown(true);
        }
    }

    /** Stacks the cards face down in the middle of the table. */
    public final void centerCards() {
        for (CardView card : cards) {
            card.clearActions();
            card.setRotation(0.0F);
            card.setFaceDown(true);
            card.setPosition(getParent().getWidth() / 2 - CARD_WIDTH / 2, getParent().getHeight() / 2 - CARD_HEIGHT / 2);
        }
    }

    /** Gathers the cards, somewhat askew, onto the dealer's deck. */
    public final void animateShuffle(PlayerHand dealer, boolean faceDown, float duration) {
        for (CardView card : cards) {
            card.setFaceDown(faceDown);
            card.addAction(Actions.parallel(
                    Actions.moveTo(dealer.getStartPosition().x + MathUtils.random(-6.0F, 6.0F), dealer.getStartPosition().y + MathUtils.random(-6.0F, 6.0F), duration),
                    Actions.rotateTo(MathUtils.random(-20.0F, 20.0F), duration)));
        }
    }

    /**
     * Deals the cards one by one from the deck into this hand, turns the bottom hand face up and
     * then reports this hand to the callback.
     */
    public final void finishShuffle(final Function1<? super PlayerHand, Unit> callback, Speed speed) {
        float duration = speed.getDuration();
        for (int i = 0, size = cards.size(); i < size; i++) {
            Vector2 slot = slot(i, size);
            cards.get(i).addAction(Actions.sequence(
                    Actions.delay(i * duration / 2),
                    Actions.parallel(Actions.moveTo(slot.x, slot.y, duration), Actions.rotateTo(getRotation(), duration))));
        }
        addAction(Actions.delay(cards.size() * duration / 2 + duration, Actions.run(() -> {
            if (isBottom()) {
                for (CardView card : cards) {
                    card.setFaceDown(false);
                }
            }
            callback.invoke(this);
        })));
    }

    /** Sorts the hand and puts every card at its place. */
    public final void gatherCards(boolean animate) {
        refreshLayout(animate, true, false);
    }

    /** Turns restored cards to this seat's side and puts them at their places at once. */
    public final void layoutCardsInPlace() {
        for (CardView card : cards) {
            card.setFaceDown(!isBottom());
            card.setRotation(getRotation());
        }
        refreshLayout(false, false, false);
    }

    /**
     * Moves each card to its place, sliding when animate is set. sort orders the hand by suit and
     * value first; undim brings dimmed cards back into the hand.
     */
    public final void refreshLayout(boolean animate, boolean sort, boolean undim) {
        if (sort) {
            Collections.sort(cards);
        }
        for (int i = 0, size = cards.size(); i < size; i++) {
            CardView card = cards.get(i);
            Vector2 slot = slot(i, size);
            if (animate) {
                card.addAction(Actions.moveTo(slot.x, slot.y, GameState.Companion.getSpeed().getDuration()));
            } else {
                card.setPosition(slot.x, slot.y);
            }
            if (undim) {
                card.returnToHand();
            }
            if (sort) {
                card.toFront();
            }
        }
        if (sort) {
            toFront();
        }
    }

    /**
     * The bottom hand fans out along the bottom edge, centred under the table; other hands stack
     * behind their box, slightly spread.
     */
    private Vector2 slot(int index, int size) {
        float offset = index - (size - 1) / 2.0F;
        if (isBottom()) {
            float spacing = size < 2 ? 0.0F : Math.min(35.0F, (getParent().getWidth() - 12.0F - CARD_WIDTH) / (size - 1));
            return new Vector2(centerPosition.x - CARD_WIDTH / 2 + offset * spacing, centerPosition.y + 100.0F + getBottomLift());
        }
        float x = getX() + getWidth() / 2 - CARD_WIDTH / 2;
        float y = getY() + getHeight() / 2 - CARD_HEIGHT / 2;
        return seat == Direction.TOP ? new Vector2(x + offset * 3.0F, y) : new Vector2(x, y + offset * 3.0F);
    }

    /**
     * How far the bottom seat rises over its place on the table: the game screen's top padding
     * pushes the table half of it below the screen, so the hand rests at least that high to show
     * whole cards, and its box rises with it.
     */
    public final float getBottomLift() {
        return Math.max(0.0F, game.getGameScreen().getRoot().getPadTop() / 2 - (centerPosition.y + 100.0F));
    }

    public final void setBid(int bid, boolean animate) {
        this.bid = bid;
        updateScore();
        if (animate) {
            scoreLabel.getColor().a = 0.0F;
            scoreLabel.addAction(Actions.fadeIn(GameState.Companion.getSpeed().getDuration() * 2));
        }
    }

    public final void setTricks(int tricks) {
        this.tricks = tricks;
        updateScore();
    }

    public final void incrementTricks() {
        setTricks(tricks + 1);
    }

    private void updateScore() {
        scoreLabel.setText(tricks + "/" + bid);
    }

    /**
     * A bot's bid: each high trump (queen or better) and each side ace or guarded side king is a
     * likely trick, and every trump past the third another; at least 1, at most 13.
     */
    public final void placeBid(boolean animate, Suit trump) {
        int count = 0;
        for (CardView card : cards) {
            int value = card.getPip().getValue();
            if (card.getSuit() == trump) {
                if (value >= Rank.Queen.getValue()) {
                    count++;
                }
            } else if (value == Rank.Ace.getValue() || (value == Rank.King.getValue() && cardsOfSuit(card.getSuit()).size() > 1)) {
                count++;
            }
        }
        int trumps = cardsOfSuit(trump).size();
        if (trumps > 3) {
            count += trumps - 3;
        }
        setBid(MathUtils.clamp(count, 1, 13), animate);
    }

    public final boolean hasSuit(Suit suit) {
        return !cardsOfSuit(suit).isEmpty();
    }

    /** Whether the hand holds a card of the given card's suit with a higher value. */
    public final boolean hasHigherCardOfSuit(CardView other) {
        for (CardView card : cards) {
            if (card.getSuit() == other.getSuit() && card.getPip().getValue() > other.getPip().getValue()) {
                return true;
            }
        }
        return false;
    }

    public final List<CardView> cardsOfSuit(Suit suit) {
        List<CardView> list = new ArrayList<>();
        for (CardView card : cards) {
            if (card.getSuit() == suit) {
                list.add(card);
            }
        }
        return list;
    }

    public final List<CardView> cardsExcludingSuit(Suit suit) {
        List<CardView> list = new ArrayList<>();
        for (CardView card : cards) {
            if (card.getSuit() != suit) {
                list.add(card);
            }
        }
        return list;
    }

    /** Dims, and so forbids, every card not of the suit. */
    public final void dimOtherSuits(Suit suit) {
        for (CardView card : cards) {
            if (card.getSuit() != suit) {
                card.leaveHand(true);
            }
        }
    }

    /** Dims every card except those of the suit that beat the given card. */
    public final void dimLowerSuit(Suit suit, CardView other) {
        for (CardView card : cards) {
            if (card.getSuit() != suit || card.getPip().getValue() <= other.getPip().getValue()) {
                card.leaveHand(true);
            }
        }
    }

    /** The lead: the highest card outside the trump suit, or the highest trump with nothing else. */
    public final CardView chooseBestCard(Suit trump) {
        List<CardView> others = cardsExcludingSuit(trump);
        return highest(others.isEmpty() ? cards : others);
    }

    public final CardView getMaxCard() {
        return highest(cards);
    }

    /** The lowest card, or null for an empty hand. */
    public final CardView getWeakestCard() {
        CardView weakest = null;
        for (CardView card : cards) {
            if (weakest == null || card.getPip().getValue() < weakest.getPip().getValue()) {
                weakest = card;
            }
        }
        return weakest;
    }

    private static CardView highest(List<CardView> list) {
        CardView best = null;
        for (CardView card : list) {
            if (best == null || card.getPip().getValue() > best.getPip().getValue()) {
                best = card;
            }
        }
        return best;
    }

    public final Player toState() {
        List<CardPreset> presets = new ArrayList<>();
        for (CardView card : cards) {
            presets.add(card.getCardId());
        }
        return new Player(tricks, bid, presets);
    }
}
