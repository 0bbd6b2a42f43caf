/*
 * Sets the logical screen size, 480 by 640 for portrait and 480 by 800 otherwise, then copies it
 * into the Orientation constants.
 */
package com.calrator.callbreak.model2;

import com.calrator.callbreak.about.ScreenSize;

public final class ScreenSizeKt {
    public static final void applyScreenSize(boolean portrait) {
        if (portrait) {
            ScreenSize.setWidth(480f);
            ScreenSize.setHeight(640f);
        } else {
            ScreenSize.setWidth(480f);
            ScreenSize.setHeight(800f);
        }
        // This step is needed because the constants keep the size they read at initialisation.
        Orientation.PORTRAIT.setSize(ScreenSize.getWidth(), ScreenSize.getHeight());
        Orientation.LANDSCAPE.setSize(ScreenSize.getHeight(), ScreenSize.getWidth());
    }
}
