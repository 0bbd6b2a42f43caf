package com.calrator.callbreak.gametable;

import c.b.a.v.a.b_2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.f_2;

import kotlin.i.c.k;

/**
 * The bar starts at 300 × 4 at (100, 100). The background spans the full width, and the fill spans
 * width × fraction on top of it.
 */
public final class ProgressBarActor extends b_2 {
    private final m texture;
    private final Color backgroundColor;
    private final Color fillColor;
    private float fraction;

    public ProgressBarActor(m texture) {
        k.e(texture, "texture");
        this.texture = texture;
        Color color = Color.j("#cccccc");
        k.d(color, "valueOf(\"#cccccc\")");
        this.backgroundColor = color;
        Color color1 = Color.j("#009783");
        k.d(color1, "valueOf(\"#009783\")");
        this.fillColor = color1;
        this.fraction = 0.0F;
        this.setSize(300.0F, 4.0F);
        this.setPosition(100.0F, 100.0F);
    }

    @Override
    public void draw(a_2 batch, float parentAlpha) {
        k.e(batch, "batch");
        super.draw(batch, parentAlpha);
        batch.i(this.backgroundColor);
        batch.y(this.texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        batch.i(this.fillColor);
        // Fraction is expected in 0..1. At 0.5 on a width of 300, 150 is filled.
        batch.y(this.texture, this.getX(), this.getY(), this.getWidth() * this.fraction, this.getHeight());
    }

    // Moves the filled fraction a step towards the target
    public final void animateTo(float fraction) {
        // Each call moves only part of the way, so keep calling this (for example each frame)
        // until the bar reaches the target.
        this.fraction = f_2.a.b(this.fraction, fraction, 0.1F);
    }
}
