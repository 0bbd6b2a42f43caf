/*
 * Draws a square ad icon that pivots on its center, in three stacked layers: a background, the ad
 * image and a frame on top. It starts hidden and becomes visible only when showTexture gives it an
 * image, which also notifies each ShowListener in its list; hide turns both flags off again. While
 * it exists, the icon wiggles forever and passes clicks, with itself as the argument, to the
 * function given to the constructor.
 */
package com.calrator.callbreak.nativeads;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.common.core.listeners.ShowListener;
import com.calrator.callbreak.GameMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdIcon extends Actor {
    private final GameMain main;

    private final List<ShowListener> callbacks;

    private final float size;

    private final TextureRegion backgroundRegion;

    private final TextureRegion frameRegion;

    /**
     * Turned on only in showTexture, which assigns secondLayer in the same call.
     */
    private boolean secondLayerVisible;

    private TextureRegion secondLayer;

    /**
     * Tells the owner how to fill this icon and how to handle its clicks; it can change after
     * construction, so a click may see a different type from the one the icon was created with.
     */
    private NativeIconType nativeIconType;

    public final NativeIconType getNativeIconType() {
        return nativeIconType;
    }

    public final void setNativeIconType(NativeIconType nativeIconType) {
        Intrinsics.checkNotNullParameter(nativeIconType, "nativeIconType");
        this.nativeIconType = nativeIconType;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Intrinsics.checkNotNullParameter(batch, "batch");
        super.draw(batch, parentAlpha);
        // Layers are drawn back to front, so the frame drawn last covers the edges of the ad
        // image.
        batch.draw(backgroundRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation());
        if (secondLayerVisible) {
            TextureRegion layer = secondLayer;
            // The 0.85 scale pivots on the centered origin: with size 100 the image covers the
            // middle 85 by 85 and leaves a 7.5 margin on each side.
            if (layer != null) {
                // The ad image is drawn slightly smaller so it fits inside the frame
                batch.draw(layer, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 0.85F * getScaleX(), 0.85F * getScaleY(),
                        getRotation());
            } else {
                // Reached only if the flag is set but no image was ever assigned; this throws an
                // error rather than skipping the layer.
                Intrinsics.throwUninitializedPropertyAccessException("secondLayer");
                throw null;
            }
        }
        batch.draw(frameRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
                getRotation());
    }

    public final void showTexture(TextureRegion textureRegion) {
        Intrinsics.checkNotNullParameter(textureRegion, "textureRegion");
        // Listeners run after the flag and the image are both set, so each onShow sees the icon
        // already visible with its image.
        secondLayerVisible = true;
        setVisible(true);
        secondLayer = textureRegion;
        Iterator<ShowListener> iterator = callbacks.iterator();
        while (iterator.hasNext())
            iterator.next().onShow();
    }

    public final void hide() {
        secondLayerVisible = false;
        setVisible(false);
    }

    public NativeAdIcon(GameMain main, Function1<? super NativeAdIcon, Unit> clicked, NativeIconType nativeIconType, float size) {
        Intrinsics.checkNotNullParameter(main, "main");
        Intrinsics.checkNotNullParameter(clicked, "clicked");
        Intrinsics.checkNotNullParameter(nativeIconType, "nativeIconType");
        this.main = main;
        this.nativeIconType = nativeIconType;
        this.size = size;
        // Both atlas lookups are checked at once, so a missing region fails here rather than later
        // in draw.
        TextureAtlas.AtlasRegion background = main.getAssets().getLegalAtlas().findRegion("native_ad_bg");
        Intrinsics.checkNotNullExpressionValue(background, "main.assets.legalAtlas.findRegion(\"native_ad_bg\")");
        backgroundRegion = background;
        TextureAtlas.AtlasRegion frame = main.getAssets().getLegalAtlas().findRegion("native_ad_frame");
        Intrinsics.checkNotNullExpressionValue(frame, "main.assets.legalAtlas.findRegion(\"native_ad_frame\")");
        frameRegion = frame;
        this.callbacks = new ArrayList<>();
        this.setSize(size, size);
        // A centered origin makes the wiggle rotation and the 0.85 image scale pivot around the
        // middle of the icon.
        this.setOrigin(size / 2.0F, size / 2);
        // Wiggle the icon every three seconds
        SequenceAction wiggle = Actions.sequence
                (Actions.delay(3.0F), Actions.rotateBy(15.0F, 0.05F),
                        Actions.rotateBy(-30.0F, 0.1F), Actions.rotateBy(30.0F, 0.1F), Actions.rotateBy(-30.0F, 0.1F), Actions.rotateBy(15.0F, 0.05F));
        // The turns +15, -30, +30, -30 and +15 sum to zero over 0.4 s, so each cycle lasts 3.4 s
        // and ends at the starting angle.
        this.addAction(Actions.forever(wiggle));
        this.addListener(new com.calrator.callbreak.nativeads.IconClickListener(clicked, this));
        // Stays hidden until showTexture supplies an image.
        this.setVisible(false);
    }

    public static final com.calrator.callbreak.nativeads.NativeAdIcon.Companion companion = new com.calrator.callbreak.nativeads.NativeAdIcon.Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
