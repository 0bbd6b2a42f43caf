package com.calrator.callbreak.gametable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.scenes.scene2d.ui.d_2;
import com.badlogic.gdx.utils.a_2;
import com.calrator.callbreak.model2.Suit;

/**
 * The trump suit is fixed at construction. Its image is picked by Suit ordinal, so trumpImages
 * must follow the Suit enum order.
 */
public final class TrumpIndicator extends d_2 {
    private final Suit trump;
    private final a_2<k.b_2> trumpImages;

    public TrumpIndicator(Suit value, a_2<k.b_2> trumpImages) {
        kotlin.i.c.k.e(value, "value");
        kotlin.i.c.k.e(trumpImages, "trumpImages");
        this.trump = value;
        this.trumpImages = trumpImages;
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch, float f) {
        kotlin.i.c.k.e(batch, "batch");
        Color color = this.getColor();
        // The tint alpha is multiplied by the parent alpha f.
        batch.w(color.J, color.K, color.L, color.M * f);
        batch.l(this.trumpImages.get(this.trump.ordinal()), this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
    }

    public final Suit getTrump() {
        return this.trump;
    }
}
