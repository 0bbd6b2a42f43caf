/*
 * Tracks one dragged card: the card, the pointer offset from it and whether a drag is in progress.
 */
package com.calrator.callbreak.model2;

import com.badlogic.gdx.math.Vector2;
import com.calrator.callbreak.gametable.CardView;

import kotlin.jvm.internal.Intrinsics;

public final class DragState {

    public CardView card;
    private final Vector2 offset = new Vector2();
    private boolean dragging;

    /**
     * Reading the card before setCard throws Kotlin's UninitializedPropertyAccessException instead
     * of returning null.
     */
    public final CardView getCard() {
        CardView card = this.card;
        if (card != null) {
            return card;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("card");
            throw null;
        }
    }

    /**
     * Returns the same Vector2 every time, so callers update the offset in place.
     */
    public final Vector2 getOffset() {
        return offset;
    }

    public final boolean isDragging() {
        return dragging;
    }

    public final void setCard(CardView card) {
        this.card = card;
    }

    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
