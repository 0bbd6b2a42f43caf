package com.calrator.callbreak.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import kotlin.jvm.internal.Intrinsics;

public final class GradientSprite extends Sprite {
    public GradientSprite(TextureRegion white) {
        super(white);
        Intrinsics.checkNotNullParameter(white, "white");
    }

    // Writes packed colours into the colour slot of each of the four sprite vertices
    public final void setGradient(Color a, Color b, boolean isVertical) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        float[] vertices = this.getVertices();
        float colorA = a.toFloatBits();
        float colorB = b.toFloatBits();
        // The colour slots sit 5 floats apart. In the horizontal layout, 7 and 12 take a while 2
        // and 17 take b. Vertical swaps only 2 and 12.
        vertices[2] = isVertical ? colorA : colorB;
        vertices[7] = colorA;
        vertices[12] = isVertical ? colorB : colorA;
        vertices[17] = colorB;
    }
}
