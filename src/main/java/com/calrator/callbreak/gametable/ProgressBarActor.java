/*
 * Draws a horizontal bar from one texture: a background-coloured track across the full width, then
 * a fill-coloured strip whose width is the current fraction of it. The fraction starts at 0 and
 * changes only through animateTo, so calling it once per frame eases the fill towards the target.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressBarActor extends Actor {
    private final Texture texture;
    private final Color backgroundColor;
    private final Color fillColor;
    private float fraction;

    public ProgressBarActor(Texture texture) {
        Intrinsics.checkNotNullParameter(texture, "texture");
        this.texture = texture;
        Color color = Color.valueOf("#cccccc");
        Intrinsics.checkNotNullExpressionValue(color, "valueOf(\"#cccccc\")");
        this.backgroundColor = color;
        Color color1 = Color.valueOf("#009783");
        Intrinsics.checkNotNullExpressionValue(color1, "valueOf(\"#009783\")");
        this.fillColor = color1;
        this.fraction = 0.0F;
        // The default size is 300 by 4 at (100, 100); callers can reposition or resize the bar
        // through the usual Actor setters.
        this.setSize(300.0F, 4.0F);
        this.setPosition(100.0F, 100.0F);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Intrinsics.checkNotNullParameter(batch, "batch");
        super.draw(batch, parentAlpha);
        batch.setColor(this.backgroundColor);
        batch.draw(this.texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        batch.setColor(this.fillColor);
        batch.draw(this.texture, this.getX(), this.getY(), this.getWidth() * this.fraction, this.getHeight());
    }

    // Moves the filled fraction a step towards the target
    public final void animateTo(float fraction) {
        // Each call covers a tenth of the remaining gap: going from 0 towards 1 gives 0.1, then
        // 0.19, then 0.271, so repeated calls bring the fill closer to the target.
        this.fraction = Interpolation.linear.apply(this.fraction, fraction, 0.1F);
    }
}
