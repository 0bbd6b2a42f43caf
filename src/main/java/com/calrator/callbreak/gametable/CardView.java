/*
 * Draws one playing card as a scene2d image and animates it through play. The constructor fixes
 * suit, pip and three textures, and the flags then choose what draw renders: faceDown picks the
 * back or front, and dimmed adds a dark overlay. leaveHand and returnToHand toggle inHand and set
 * or clear dimmed. playCard, shake and playWinAnimation queue actions that the stage runs over
 * later frames. compareTo orders cards for sorting, and getCardId packs suit and pip into a new
 * CardPreset.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.model.CardPreset;
import com.calrator.callbreak.model2.Direction;
import com.calrator.callbreak.model2.Rank;
import com.calrator.callbreak.model2.Speed;
import com.calrator.callbreak.model2.Suit;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * A card actor with a fixed suit and pip and four state flags (faceDown, highlighted, dimmed,
 * inHand). Its natural order is used to sort cards by suit, then by pip value.
 */
public final class CardView extends Image implements Comparable<CardView> {
    /**
     * The Companion type declares only a private constructor, so this instance carries no state or
     * behaviour.
     */
    public static final Companion COMPANION = new Companion();
    private boolean faceDown;
    private boolean highlighted;
    private boolean dimmed;
    private final Suit suit;
    private final Rank pip;
    private final TextureRegion backTexture;
    private final TextureRegion frontTexture;
    private final TextureRegion dimTexture;
    /**
     * Starts true and changes only through leaveHand and returnToHand, each of which ignores a
     * call that would not change it.
     */
    private boolean inHand;
    // Suit order used when sorting cards
    private final List<Suit> suitOrder;

    public CardView(Suit suit, Rank pip, TextureRegion back, TextureRegion front, TextureRegion dim) {
        Intrinsics.checkNotNullParameter(suit, "suit");
        Intrinsics.checkNotNullParameter(pip, "pip");
        Intrinsics.checkNotNullParameter(back, "back");
        Intrinsics.checkNotNullParameter(front, "front");
        Intrinsics.checkNotNullParameter(dim, "dim");
        this.suit = suit;
        this.pip = pip;
        this.backTexture = back;
        this.frontTexture = front;
        this.dimTexture = dim;
        this.inHand = true;
        this.suitOrder = CollectionsKt.listOf(new Suit[]{Suit.Diamonds, Suit.Clubs, Suit.Hearts, Suit.Spades});
        // The size is set before the origin because Align.center is measured against the current
        // size, so rotations in shake and playCard and the flip scaling pivot about the card's
        // middle.
        setSize(80.0F, 110.8F);
        setOrigin(Align.center);
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isFaceDown() {
        return this.faceDown;
    }

    public final void playWinAnimation(com.badlogic.gdx.scenes.scene2d.Action postAction, Speed speed) {
        Intrinsics.checkNotNullParameter(postAction, "postAction");
        Intrinsics.checkNotNullParameter(speed, "speed");
        com.badlogic.gdx.scenes.scene2d.actions.RunnableAction firstTintAction = com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> setColor(Color.WHITE));
        // Each repeat shows white for half the duration and orange for the other half, so with a
        // duration of 0.4 the three repeats take 1.2 seconds before postAction runs, and the card
        // is left tinted orange.
        float delay = speed.getDuration();
        // Alternate the tint three times, then run the follow-up action
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(firstTintAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay / 2f), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> setColor(Color.ORANGE)), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(speed.getDuration() / 2f))), postAction));
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setFaceDown(boolean faceDown) {
        this.faceDown = faceDown;
    }

    public final void shake() {
        // The rotations add up to 15 - 30 + 30 - 30 + 15 = 0 degrees over 0.4 seconds, so the card
        // wobbles and ends at the rotation it started with.
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(15f, 0.05F), com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(-30f, 0.1F), com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(30f, 0.1F), com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(-30f, 0.1F), com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(15f, 0.05F)));
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        Intrinsics.checkNotNullParameter(batch, "batch");
        Color color = this.getColor();
        // The actor tint is combined with the parent's alpha, so fading a parent group fades the
        // card too.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // faceDown true draws backTexture and false draws frontTexture. The scale is enlarged by
        // 1.11 and 1.07 only for drawing, so getWidth and getHeight stay 80 × 110.8.
        batch.draw(this.faceDown ? this.backTexture : this.frontTexture, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX() * 1.11F, this.getScaleY() * 1.07F, this.getRotation());
        if (this.dimmed) {
            // Half-transparent black overlay
            batch.setColor(0f, 0f, 0f, 0.5F);
            // The overlay uses the plain scale and 0.99 of the height, so it sits inside the
            // enlarged face drawn above; its black 0.5 tint ignores the actor colour and
            // parentAlpha.
            batch.draw(this.dimTexture, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY() * 0.99F, this.getRotation());
        }
    }

    /**
     * Does nothing when the card is already in hand; otherwise marks it in hand and removes any
     * dimming that leaveHand set.
     */
    public final void returnToHand() {
        if (this.inHand) {
            return;
        }
        this.inHand = true;
        if (this.dimmed) {
            this.dimmed = false;
        }
    }

    /**
     * Starts from the player's rotation, then turns the card 180 degrees while moving it to the
     * player's rest position, both over one duration. Cards from other seats then flip over two
     * more durations, while BOTTOM cards wait the same two durations. The callback therefore fires
     * three durations after the call in both cases, for example 0.9 seconds at a duration of 0.3.
     */
    public final void playCard(PlayerHand player, kotlin.jvm.functions.Function0<Unit> callback, Speed speed) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(speed, "speed");
        this.setOrigin(Align.center);
        this.setRotation(player.getRotation());
        this.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy(180f, speed.getDuration()), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo(player.getRestPosition().x, player.getRestPosition().y, speed.getDuration())), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> {
            // Only cards from seats other than BOTTOM change faceDown. The change happens between
            // the two scale steps.
            if (player.getSeat() != Direction.BOTTOM) {
                // Flip the card by scaling it to zero width and back
                addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0.0F, 1.0F, speed.getDuration()), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> setFaceDown(false)), com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0F, 1.0F, speed.getDuration()), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> callback.invoke())));
            } else {
                addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(2 * speed.getDuration(), com.badlogic.gdx.scenes.scene2d.actions.Actions.run(() -> callback.invoke())));
            }
        })));
    }

    @Override
    public int compareTo(CardView other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Same suit and pip compare equal. Within a suit, the lower pip value sorts first. Across
        // suits, suitOrder decides, so a Clubs card (index 1) sorts before a Hearts card (index 2)
        // whatever the pips.
        if (this.suit == other.suit && this.pip == other.pip) {
            return 0;
        } else if (this.suit == other.suit) {
            return (this.pip.getValue() < other.pip.getValue()) ? -1 : 1;
        } else {
            return (this.suitOrder.indexOf(this.suit) >= this.suitOrder.indexOf(other.suit)) ? 1 : -1;
        }
    }

    /**
     * Only the change out of the hand can dim the card. A second call while out of hand is ignored
     * even when dim is true.
     */
    public final void leaveHand(boolean dim) {
        if (!this.inHand) {
            return;
        }
        this.inHand = false;
        if (dim) {
            this.dimmed = true;
        }
    }

    public final boolean isDimmed() {
        return this.dimmed;
    }

    public final Rank getPip() {
        return this.pip;
    }

    /**
     * Builds a new CardPreset from suit and pip on each call.
     */
    public final CardPreset getCardId() {
        return new CardPreset(this.suit, this.pip);
    }

    public final Suit getSuit() {
        return this.suit;
    }

    public final boolean isInHand() {
        return this.inHand;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
