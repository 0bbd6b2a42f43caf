/*
 * Gives portrait and landscape their screen dimensions, read from ScreenSize when the enum is
 * initialised, with landscape's width and height swapped; NONE is zero by zero.
 */
package com.calrator.callbreak.model2;

import com.calrator.callbreak.about.ScreenSize;

public enum Orientation {
    PORTRAIT(ScreenSize.getWidth(), ScreenSize.getHeight()),
    LANDSCAPE(ScreenSize.getHeight(), ScreenSize.getWidth()),
    NONE(0f, 0f);

    private float width;
    private float height;

    private Orientation(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    /**
     * Changes the constant itself, so every user of it sees the new size.
     */
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
