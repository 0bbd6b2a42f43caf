package com.calrator.callbreak.gametable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.scenes.scene2d.ui.d_2;
import com.calrator.callbreak.model.CardPreset;
import com.calrator.callbreak.model2.Direction;
import com.calrator.callbreak.model2.Rank;
import com.calrator.callbreak.model2.Speed;
import com.calrator.callbreak.model2.Suit;

import java.util.List;

import kotlin.e_2;
import kotlin.f.h_2;
import kotlin.i.c.g_2;
import kotlin.i.c.k;

/**
 * A card actor with a fixed suit and pip and four state flags (faceUp, highlighted, dimmed,
 * inHand). Its natural order is used to sort cards by suit, then by pip value.
 */
public final class CardView extends d_2 implements Comparable<CardView> {
    public static final Companion COMPANION = new Companion(null);
    private boolean faceUp;
    private boolean highlighted;
    private boolean dimmed;
    private final Suit suit;
    private final Rank pip;
    private final l backTexture;
    private final l frontTexture;
    private final l dimTexture;
    private boolean inHand;
    // Suit order used when sorting cards
    private final List<Suit> suitOrder;

    public CardView(Suit suit, Rank pip, l back, l front, l tex) {
        k.e(suit, "suit");
        k.e(pip, "pip");
        k.e(back, "back");
        k.e(front, "front");
        k.e(tex, "tex");
        this.suit = suit;
        this.pip = pip;
        this.backTexture = back;
        this.frontTexture = front;
        this.dimTexture = tex;
        this.inHand = true;
        // The position in this list is what compareTo uses for suits, so any Diamond sorts before
        // any Spade. A suit not in the list gets indexOf -1 and sorts before all listed suits.
        this.suitOrder = h_2.g(new Suit[]{Suit.Diamonds, Suit.Clubs, Suit.Hearts, Suit.Spades});
        setSize(80.0F, 110.8F);
        setOrigin(1);
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isFaceUp() {
        return this.faceUp;
    }

    /**
     * Each repetition waits delay/2 twice, so three repetitions take 3 × delay before postAction
     * runs. With a delay of 0.4 that is 1.2.
     */
    public final void playWinAnimation(c.b.a.v.a.a_2 postAction, Speed speed) {
        k.e(postAction, "postAction");
        k.e(speed, "speed");
        CardView cardView = this;
        c.b.a.v.a.j.m firstTintAction = c.b.a.v.a.j.a_2.z(() -> cardView.setColor(Color.a));
        float delay = speed.getDelay();
        float divisor = (float) 2;
        // Alternate the tint three times, then run the follow-up action
        addAction(c.b.a.v.a.j.a_2.D(c.b.a.v.a.j.a_2.u(3, c.b.a.v.a.j.a_2.F(firstTintAction, c.b.a.v.a.j.a_2.d(delay / divisor), c.b.a.v.a.j.a_2.z(() -> cardView.setColor(Color.w)), c.b.a.v.a.j.a_2.d(speed.getDelay() / divisor))), postAction));
    }

    public final void setHighlighted(boolean b) {
        this.highlighted = b;
    }

    public final void setFaceUp(boolean z) {
        this.faceUp = z;
    }

    public final void shake() {
        addAction(c.b.a.v.a.j.a_2.G(c.b.a.v.a.j.a_2.v((float) 15, 0.05F), c.b.a.v.a.j.a_2.v((float) -30, 0.1F), c.b.a.v.a.j.a_2.v((float) 30, 0.1F), c.b.a.v.a.j.a_2.v((float) -30, 0.1F), c.b.a.v.a.j.a_2.v((float) 15, 0.05F)));
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float f) {
        k.e(batch, "batch");
        Color color = this.getColor();
        batch.w(color.J, color.K, color.L, color.M * f);
        // faceUp true draws backTexture and false draws frontTexture. The scale is enlarged by
        // 1.11 and 1.07 only for drawing, so getWidth and getHeight stay 80 × 110.8.
        batch.l(this.faceUp ? this.backTexture : this.frontTexture, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX() * 1.11F, this.getScaleY() * 1.07F, this.getRotation());
        if (this.dimmed) {
            // Half-transparent black overlay
            batch.w((float) 0, (float) 0, (float) 0, 0.5F);
            batch.l(this.dimTexture, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY() * 0.99F, this.getRotation());
        }
    }

    /**
     * Calling this on a card already in hand does nothing. Otherwise it also clears dimmed.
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
     * Both branches wait two delays before the callback runs, so the callback timing is the same
     * for every seat.
     */
    public final void playCard(PlayerHand player, kotlin.i.b.a_2<e_2> callback, Speed speed) {
        k.e(player, "player");
        k.e(callback, "callback");
        k.e(speed, "speed");
        this.setOrigin(1);
        this.setRotation(player.getRotation());
        CardView cardView = this;
        this.addAction(c.b.a.v.a.j.a_2.D(c.b.a.v.a.j.a_2.p(c.b.a.v.a.j.a_2.v((float) 180, speed.getDelay()), c.b.a.v.a.j.a_2.l(player.getRestPosition().e, player.getRestPosition().f, speed.getDelay())), c.b.a.v.a.j.a_2.z(() -> {
            // Only cards from seats other than BOTTOM change faceUp. The change happens between
            // the two scale steps.
            if (player.getSeat() != Direction.BOTTOM) {
                // Flip the card by scaling it to zero width and back
                cardView.addAction(c.b.a.v.a.j.a_2.F(c.b.a.v.a.j.a_2.A(0.0F, 1.0F, speed.getDelay()), c.b.a.v.a.j.a_2.z(() -> cardView.setFaceUp(false)), c.b.a.v.a.j.a_2.A(1.0F, 1.0F, speed.getDelay()), c.b.a.v.a.j.a_2.z(() -> callback.a())));
            } else {
                cardView.addAction(c.b.a.v.a.j.a_2.e(2 * speed.getDelay(), c.b.a.v.a.j.a_2.z(() -> callback.a())));
            }
        })));
    }

    /**
     * Cards of different suits are ordered by suitOrder position. Cards of the same suit are
     * ordered by ascending pip value. Equal suit and pip returns 0.
     */
    @Override
    public int compareTo(CardView other) {
        k.e(other, "other");
        Suit suit = this.suit;
        Suit suit2 = other.suit;
        if (suit == suit2 && this.pip == other.pip) {
            return 0;
        } else if (suit == suit2) {
            return (this.pip.getValue() < other.pip.getValue()) ? -1 : 1;
        } else {
            return (this.suitOrder.indexOf(this.suit) >= this.suitOrder.indexOf(other.suit)) ? 1 : -1;
        }
    }

    /**
     * Only the change out of the hand can dim the card. A second call while out of hand is ignored
     * even when b is true.
     */
    public final void leaveHand(boolean b) {
        if (!this.inHand) {
            return;
        }
        this.inHand = false;
        if (b) {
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
     * A new CardPreset is built on every call.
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

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }
}
