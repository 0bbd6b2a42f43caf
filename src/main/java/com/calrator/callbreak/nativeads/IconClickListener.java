/*
 * Turns a scene2d click on a NativeAdIcon into a call of the supplied function with that icon.
 */
package com.calrator.callbreak.nativeads;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IconClickListener extends ClickListener {
    final Function1<? super NativeAdIcon, Unit> callback;

    final NativeAdIcon icon;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The callback runs first and receives the stored icon, not the event target.
        this.callback.invoke(this.icon);
        super.clicked(event, x, y);
    }

    IconClickListener(Function1<? super NativeAdIcon, Unit> callback, NativeAdIcon icon) {
        this.callback = callback;
        this.icon = icon;
    }
}
