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
    public final void setGradient(Color start, Color end, boolean isVertical) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(end, "end");
        float[] vertices = this.getVertices();
        float startBits = start.toFloatBits();
        float endBits = end.toFloatBits();
        // The colour slots sit 5 floats apart. In the horizontal layout, 7 and 12 take start while
        // 2 and 17 take end. Vertical swaps only 2 and 12.
        vertices[2] = isVertical ? startBits : endBits;
        vertices[7] = startBits;
        vertices[12] = isVertical ? endBits : startBits;
        vertices[17] = endBits;
    }
}
