package com.calrator.callbreak;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.a_2;

import java.util.List;

/**
 * Fonts, legalAtlas and pixelTexture are created in the constructor. skin, gameAtlas and
 * bgParticles stay null until loadAssets runs.
 */
public final class GameAssets implements com.badlogic.gdx.utils.h_2 {

    public Skin skin;
    public com.badlogic.gdx.graphics.g2d.k gameAtlas;
    private final com.badlogic.gdx.graphics.g2d.k legalAtlas;
    private final BitmapFont font24;
    private final BitmapFont font32;
    private final Label.LabelStyle labelStyle;
    private final c.b.a.q.e_2 assetManager;
    private final com.badlogic.gdx.graphics.g2d.j batch;
    private final com.badlogic.gdx.graphics.m pixelTexture;
    private final c.b.a.q.a_2<Skin> skinDescriptor;
    private final c.b.a.q.a_2<com.badlogic.gdx.graphics.g2d.k> gameAtlasDescriptor;
    private final List<Color> palette;

    public a_2<com.badlogic.gdx.graphics.g2d.k.b_2> bgParticles;

    public GameAssets() {
        legalAtlas = new com.badlogic.gdx.graphics.g2d.k("legal_assets.atlas");

        font24 = new BitmapFont(c.b.a.g_2.e.internal("skin/Roboto-Medium_24.fnt"));
        font24.E().f().H(
                com.badlogic.gdx.graphics.m.b_2.Linear, com.badlogic.gdx.graphics.m.b_2.Linear
        );

        font32 = new BitmapFont(c.b.a.g_2.e.internal("skin/Roboto-Medium_32.fnt"));
        font32.E().f().H(
                com.badlogic.gdx.graphics.m.b_2.Linear, com.badlogic.gdx.graphics.m.b_2.Linear
        );

        // Labels built from this style use font24, which the constructor creates before it.
        labelStyle = new Label.LabelStyle(font24, Color.a);

        assetManager = new c.b.a.q.e_2();
        batch = new com.badlogic.gdx.graphics.g2d.j();
        pixelTexture = new com.badlogic.gdx.graphics.m("pixel.png");

        skinDescriptor = new c.b.a.q.a_2<>("skin/darkxhdpi.json", Skin.class);
        gameAtlasDescriptor = new c.b.a.q.a_2<>("game_assets.atlas", com.badlogic.gdx.graphics.g2d.k.class);

        palette = kotlin.f.h_2.g(new Color[]{
                Color.j("#134e73"),
                Color.j("#242424"),
                Color.j("#026068"),
                Color.j("#11308c"),
                Color.j("#036502"),
                Color.j("#790000"),
                Color.j("947900"),
                Color.s
        });
        // Both descriptors are handed to assetManager here. loadAssets reads the results back
        // through the same descriptor objects.
        queueAssets();
    }

    private final void queueAssets() {
        c.b.a.q.e_2 assetManager = this.assetManager;
        assetManager.S(skinDescriptor);
        assetManager.S(gameAtlasDescriptor);
    }

    public final com.badlogic.gdx.graphics.g2d.j getBatch() {
        return batch;
    }

    public final com.badlogic.gdx.graphics.g2d.k getGameAtlas() {
        return gameAtlas;
    }

    public final Label.LabelStyle getLabelStyle() {
        return labelStyle;
    }

    public final com.badlogic.gdx.graphics.g2d.k getLegalAtlas() {
        return legalAtlas;
    }

    public final BitmapFont getFont24() {
        return font24;
    }

    public final BitmapFont getFont32() {
        return font32;
    }

    public final Skin getSkin() {
        return skin;
    }

    public final com.badlogic.gdx.graphics.m getPixelTexture() {
        return pixelTexture;
    }

    /**
     * skin and gameAtlas must be set first, because every step below reads them through the
     * getters. The skin must define fonts "default-font", "font24" and "font50", and the atlas
     * must contain the regions "bgParticle", "back" and "score".
     */
    public final void loadAssets() {
        Object skin = assetManager.E(skinDescriptor);

        setSkin((Skin) skin);

        Object atlas = assetManager.E(gameAtlasDescriptor);

        setGameAtlas((com.badlogic.gdx.graphics.g2d.k) atlas);

        getSkin()
                .I("default-font")
                .E().f()
                .H(
                        com.badlogic.gdx.graphics.m.b_2.Linear, com.badlogic.gdx.graphics.m.b_2.Linear
                );
        getSkin()
                .I("font24")
                .E()
                .f()
                .H(
                        com.badlogic.gdx.graphics.m.b_2.Linear,
                        com.badlogic.gdx.graphics.m.b_2.Linear
                );
        getSkin()
                .I("font50")
                .E()
                .f()
                .H(
                        com.badlogic.gdx.graphics.m.b_2.Linear,
                        com.badlogic.gdx.graphics.m.b_2.Linear
                );

        a_2<com.badlogic.gdx.graphics.g2d.k.b_2> bgParticles = getGameAtlas().E("bgParticle");
        setBgParticles(bgParticles);

        ImageButton.ImageButtonStyle back = new ImageButton.ImageButtonStyle();
        back.imageUp = new c.b.a.v.a.k.n(
                getGameAtlas().C("back")
        );

        com.badlogic.gdx.graphics.g2d.i pendingSprite = new com.badlogic.gdx.graphics.g2d.i(getGameAtlas().C("back"));
        // The same tint is used for the pressed image of both "back" and "score".
        Color pressedTint = Color.d;
        pendingSprite.B(
                pressedTint
        );

        back.imageDown = new c.b.a.v.a.k.m(pendingSprite);
        // Registered in the skin under "back". The "score" style is registered the same way below.
        getSkin().o("back", back);

        ImageButton.ImageButtonStyle score = new ImageButton.ImageButtonStyle();
        score.imageUp =
                new c.b.a.v.a.k.n(
                        getGameAtlas().C("score"));

        com.badlogic.gdx.graphics.g2d.i sprite = new com.badlogic.gdx.graphics.g2d.i(getGameAtlas().C("score"));

        sprite.B(pressedTint);

        score.imageDown = new c.b.a.v.a.k.m(sprite);
        getSkin().o("score", score);
    }

    public final void setBgParticles(a_2<com.badlogic.gdx.graphics.g2d.k.b_2> bgParticles) {
        this.bgParticles = bgParticles;
    }

    public final void setGameAtlas(com.badlogic.gdx.graphics.g2d.k gameAtlas) {
        this.gameAtlas = gameAtlas;
    }

    public final void setSkin(Skin skin) {
        this.skin = skin;
    }

    @Override
    public void dispose() {
        pixelTexture.dispose();
        legalAtlas.dispose();
        font24.dispose();
        font32.dispose();
        assetManager.dispose();
    }

    public final c.b.a.q.e_2 getAssetManager() {
        return assetManager;
    }

    public final List<Color> getPalette() {
        return palette;
    }
}
