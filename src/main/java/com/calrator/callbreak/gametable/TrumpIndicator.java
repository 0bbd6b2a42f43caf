/*
 * Draws the image of a trump suit that is chosen once at construction and never changed. draw
 * picks the region at the suit's ordinal from trumpImages, so the array must follow the order of
 * Suit.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.calrator.callbreak.model2.Suit;

public final class TrumpIndicator extends Image {
    private final Suit trump;
    private final Array<TextureAtlas.AtlasRegion> trumpImages;

    public TrumpIndicator(Suit trump, Array<TextureAtlas.AtlasRegion> trumpImages) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trump, "trump");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trumpImages, "trumpImages");
        this.trump = trump;
        this.trumpImages = trumpImages;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(batch, "batch");
        Color color = this.getColor();
        // The tint alpha is multiplied by the parent alpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Uses the actor's position, origin, size, scale and rotation, so the image follows any
        // transforms or actions applied to this actor.
        batch.draw(this.trumpImages.get(this.trump.ordinal()), this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
    }

    public final Suit getTrump() {
        return this.trump;
    }
}
