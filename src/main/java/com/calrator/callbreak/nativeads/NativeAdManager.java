/*
 * Creates native ad icons, fills them with an image and reacts to their clicks. obtainIcon picks a
 * type, and createIcon registers the icon in nativeIcons, the shared list that every later step
 * filters by type. loadIcons finds the image, either the texture of a random in-house product or a
 * PNG in local storage read on a posted runnable, and applyTextureToIcons shows it on every icon
 * of that type. A click returns through onIconClicked, which opens or tracks the ad, hides that
 * type and can turn in-house icons into Google ones when no products remain. Icons are only hidden
 * and are never taken out of the list.
 */
package com.calrator.callbreak.nativeads;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.common.core.AnalyticsEvent;
import com.common.core.ads.NativeAdType;
import com.common.core.ads.AdType;
import com.calrator.callbreak.AppConfig;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.tracking.data.product.InHouseProduct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class NativeAdManager {
    private final GameMain main;

    private final List<NativeAdIcon> nativeIcons;

    /**
     * Last texture read from the local PNG; textureLoaded tells removeIconsOfType whether there is
     * one to dispose.
     */
    private Texture texture;

    private boolean textureLoaded;

    /**
     * Set by loadIcons(IN_HOUSE); onIconClicked reads it for in-house clicks and throws if it was
     * never set.
     */
    private InHouseProduct product;

    private final NativeAdIcon createIcon(NativeIconType iconType, float size) {
        // Wraps onIconClicked as the Function1 that each icon's click listener invokes, passing
        // the clicked icon and returning Unit.
        class ClickHandler extends FunctionReferenceImpl implements Function1 {
            @Override
            public Object invoke(Object icon) {
                onIconClicked((NativeAdIcon) icon);
                return Unit.INSTANCE;
            }

            public final void onIconClicked(NativeAdIcon icon) {
                Intrinsics.checkNotNullParameter(icon, "icon");
                NativeAdManager.this.onIconClicked(icon);
            }

            ClickHandler(NativeAdManager manager) {
                super(1, manager, NativeAdManager.class, "clicked", "clicked(Lcom/calrator/callbreak/nativeads/NativeAdIcon;)V", 0);
            }
        }
        NativeAdIcon nativeAdIcon = new NativeAdIcon(this.main, new ClickHandler(this), iconType, size);
        this.nativeIcons.add(nativeAdIcon);
        // Only in-house icons are filled right away; a Google icon stays hidden until
        // loadIcons(GOOGLE_NATIVE) is called. Each in-house creation picks a new random product
        // and refreshes every in-house icon with it.
        if (iconType == NativeIconType.IN_HOUSE)
            loadIcons(iconType);
        return nativeAdIcon;
    }

    public final NativeAdIcon obtainIcon(float size) {
        // Without in-house products Google is always used; on desktop, with products available,
        // every icon is in-house.
        if (!this.main.getConfigManager().hasProducts(1))
            return createIcon(NativeIconType.GOOGLE_NATIVE, size);
        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            return createIcon(NativeIconType.IN_HOUSE, size);
        // Otherwise in-house ads only get a small share, and only when enabled
        int dice = MathUtils.random(10);
        if (AppConfig.inHouseAdsEnabled && dice < 2)
            return createIcon(NativeIconType.IN_HOUSE, size);
        return createIcon(NativeIconType.GOOGLE_NATIVE, size);
    }

    private final void applyTextureToIcons(Texture loadedTexture, NativeIconType nativeIconType) {
        // Matching icons are collected first and then shown; each gets its own TextureRegion over
        // the shared texture, and icons that are already visible are shown again and fire their
        // listeners again.
        Collection<NativeAdIcon> matching = new ArrayList<>();
        Iterator<NativeAdIcon> iterator = this.nativeIcons.iterator();
        while (iterator.hasNext()) {
            NativeAdIcon it = iterator.next();
            if (it.getNativeIconType() == nativeIconType)
                matching.add(it);
        }
        iterator = matching.iterator();
        while (iterator.hasNext()) {
            NativeAdIcon it = iterator.next();
            it.showTexture(new TextureRegion(loadedTexture));
        }
    }

    public final void onIconClicked(NativeAdIcon nativeAdIcon) {
        Intrinsics.checkNotNullParameter(nativeAdIcon, "nativeAdIcon");

        this.main.getSoundManager().playSound(SoundEffect.CLICK);
        switch (nativeAdIcon.getNativeIconType()) {
            case IN_HOUSE:
                String key = "product";

                InHouseProduct current;
                // The product comes from the last loadIcons(IN_HOUSE); the event carries its name
                // under the key "product".
                if (product != null) {
                    current = product;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(key);
                    throw null;
                }

                this.main.trackEvent(AnalyticsEvent.IN_HOUSE_AD_CLICKED, new String[]{key, current.getName()});
                if (this.product != null) {
                    current = this.product;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(key);
                    throw null;
                }
                Gdx.net.openURI(current.getUrl());
                if (this.product != null) {
                    current = this.product;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(key);
                    throw null;
                }

                // Marked only after the event is tracked and the URL is opened, so if either of
                // those throws, the product stays unmarked.
                current.setClicked(true);
                break;
            case GOOGLE_NATIVE:
                // A Google click shows a medium native ad instead of opening a link.
                this.main.showNativeAd(true, NativeAdType.MEDIUM);
                break;
        }
        // Hides every icon of the clicked type, the clicked one included; for Google this also
        // drops the cached image file.
        this.removeIconsOfType(nativeAdIcon.getNativeIconType());
        // No in-house products left: fall back to Google native ads
        if (nativeAdIcon.getNativeIconType() == NativeIconType.IN_HOUSE && !this.main.getConfigManager().hasProducts(1)) {
            // Only the clicked icon is retyped; the load below then fills every Google icon, this
            // one included, once the PNG has been read.
            nativeAdIcon.setNativeIconType(NativeIconType.GOOGLE_NATIVE);
            this.loadIcons(NativeIconType.GOOGLE_NATIVE);
        }
    }

    public final void hideAll() {
        // Hides icons of both types without touching the texture, the product or the file, so a
        // later load can show them again.
        Iterator<NativeAdIcon> iterator = this.nativeIcons.iterator();

        while (iterator.hasNext()) {
            NativeAdIcon it = iterator.next();
            it.hide();
        }

    }

    public final void removeIconsOfType(NativeIconType nativeIconType) {
        Intrinsics.checkNotNullParameter(nativeIconType, "nativeIconType");
        Collection<NativeAdIcon> matching = new ArrayList<>();
        Iterator<NativeAdIcon> iterator = nativeIcons.iterator();

        while (iterator.hasNext()) {
            NativeAdIcon it = iterator.next();
            if (it.getNativeIconType() == nativeIconType) {
                matching.add(it);
            }
        }

        // Icons are hidden before the texture is disposed below, so no visible icon keeps drawing
        // a disposed texture.
        iterator = matching.iterator();

        while (iterator.hasNext()) {
            NativeAdIcon icon = iterator.next();
            icon.hide();
        }

        // In-house textures belong to their products and are left alone; only the Google image is
        // disposed and deleted.
        switch (nativeIconType) {
            case GOOGLE_NATIVE:
                try {
                    if (textureLoaded) {
                        if (texture != null) {
                            texture.dispose();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("texture");
                            throw null;
                        }
                    }

                    textureLoaded = false;
                    // With the file deleted, the next Google load finds nothing until a new PNG is
                    // written to this path, so the icons stay hidden.
                    FileHandle iconFile = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png");
                    if (iconFile.exists()) {
                        iconFile.delete();
                    }
                } catch (SecurityException e) {
                    this.main.logException(e);
                    // The exception is always logged; its stack trace is printed only outside
                    // release builds.
                    if (!AppConfig.Companion.isRelease()) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    private final void convertInHouseToGoogle() {
        Collection<NativeAdIcon> matching = new ArrayList<>();
        Iterator<NativeAdIcon> iterator = nativeIcons.iterator();

        while (iterator.hasNext()) {
            NativeAdIcon it = iterator.next();
            // Retypes every non-Google icon so that the Google load that follows applies to all of
            // them.
            if (it.getNativeIconType() != NativeIconType.GOOGLE_NATIVE) {
                matching.add(it);
            }
        }

        iterator = matching.iterator();

        while (iterator.hasNext()) {
            NativeAdIcon icon = iterator.next();
            icon.setNativeIconType(NativeIconType.GOOGLE_NATIVE);
        }
    }

    /**
     * Runs inside the posted runnable; if the PNG is missing it does nothing, and the icons stay
     * hidden.
     */
    private static final void loadTexture(NativeAdManager manager, NativeIconType nativeIconType) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        Intrinsics.checkNotNullParameter(nativeIconType, "nativeIconType");
        FileHandle picture = Gdx.files.local("nativeAdsFolder/nativeAdIcon.png");
        if (picture.exists()) {
            if (manager.textureLoaded) {
                manager.texture.dispose();
            }
            manager.texture = new Texture(picture);
            // The flag is set before the icons are filled, so a later removeIconsOfType disposes
            // this texture.
            manager.textureLoaded = true;
            if (manager.texture != null) {
                manager.applyTextureToIcons(manager.texture, nativeIconType);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("texture");
                throw null;
            }
        }
    }

    public final void loadIcons(NativeIconType nativeIconType) {
        Intrinsics.checkNotNullParameter(nativeIconType, "nativeIconType");
        // With native ads disabled in AppConfig this does nothing, and the icons stay hidden.
        if (AppConfig.Companion.isAdEnabled(AdType.NATIVE)) {
            switch (nativeIconType) {
                case IN_HOUSE:
                    if (this.main.getConfigManager().hasProducts(1)) {
                        // A new random product is drawn on every in-house load, so icons may
                        // switch to another product's texture.
                        this.product = CollectionsKt.random(this.main.getConfigManager().getProducts(), Random.Default);
                        InHouseProduct current;
                        if (this.product != null) {
                            current = this.product;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("product");
                            throw null;
                        }

                        this.applyTextureToIcons(current.getTexture(), nativeIconType);
                    } else {
                        // With no products left, all in-house icons become Google and the call
                        // recurses once, because the Google branch never recurses.
                        this.convertInHouseToGoogle();
                        this.loadIcons(NativeIconType.GOOGLE_NATIVE);
                    }
                    break;
                case GOOGLE_NATIVE:
                    // The texture has to be created on the rendering thread
                    Gdx.app.postRunnable(() -> {
                        NativeAdManager.loadTexture(this, nativeIconType);
                    });
                    break;
            }
        }
    }

    public NativeAdManager(GameMain main) {
        Intrinsics.checkNotNullParameter(main, "main");
        this.main = main;
        // Starts with no icons, no texture and no product.
        this.nativeIcons = new ArrayList<>();
    }

    public static final com.calrator.callbreak.nativeads.NativeAdManager.Companion companion = new com.calrator.callbreak.nativeads.NativeAdManager.Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
