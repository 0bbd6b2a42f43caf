/*
 * Shows a suit image and is either active with a stored suit or inactive. setFromCard activates it
 * with the card's suit only when it is inactive, so later cards leave it unchanged until
 * deactivate or setSuitIndex(-1) clears it. getSuitIndex and setSuitIndex carry the same state as
 * an int, either the suit's ordinal or -1 for inactive, so one can restore what the other
 * returned.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.calrator.callbreak.model2.Suit;

import kotlin.collections.CollectionsKt;

public final class SuitIndicator extends Image {
    /**
     * Indexed by Suit ordinal when active; the last entry is the image drawn when inactive.
     */
    private final Array<TextureAtlas.AtlasRegion> suitImages;
    private Suit suit;
    private boolean active;

    public SuitIndicator(Array<TextureAtlas.AtlasRegion> suitImages) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(suitImages, "suitImages");
        this.suitImages = suitImages;
        // getSuit returns Clubs until a suit is set, even while inactive, so check isActive or
        // getSuitIndex first.
        this.suit = Suit.Clubs;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(batch, "batch");
        Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (this.active) {
            batch.draw(this.suitImages.get(this.suit.ordinal()), this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
        } else {
            // Without a suit set, the last image is drawn
            batch.draw(CollectionsKt.last(this.suitImages), this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
        }

    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getSuitIndex() {
        return this.active ? this.suit.ordinal() : -1;
    }

    public final Suit getSuit() {
        return this.suit;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final void setFromCard(CardView card) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(card, "card");
        if (!this.active) {
            this.suit = card.getSuit();
            this.active = true;
        }
    }

    public final void setSuitIndex(int index) {
        if (index == -1) {
            this.active = false;
        } else {
            // Any index other than -1 must be a valid Suit ordinal.
            this.suit = Suit.values()[index];
            this.active = true;
        }
    }
}
