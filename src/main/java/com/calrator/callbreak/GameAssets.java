/*
 * Owns shared rendering resources: two bitmap fonts, a white label style, a sprite batch, the
 * pixel.png texture, the legal atlas and an eight-colour palette, all created in the constructor.
 * The skin and game atlas are only queued on the AssetManager there. The caller must drive the
 * manager until both finish and then call loadAssets. loadAssets reads the two assets out, sets
 * linear filtering on three skin fonts, collects the bgParticle regions and registers the back and
 * score button styles in the skin. Until loadAssets runs, skin, gameAtlas and bgParticles stay
 * null, and dispose releases the direct resources along with the manager and everything it loaded.
 */
package com.calrator.callbreak;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.util.List;

public final class GameAssets implements com.badlogic.gdx.utils.Disposable {

    /**
     * Null until loadAssets runs. It is owned by assetManager, so dispose never releases it
     * directly.
     */
    public Skin skin;
    public com.badlogic.gdx.graphics.g2d.TextureAtlas gameAtlas;
    /**
     * Loaded synchronously in the constructor, unlike the skin and game atlas, which are queued on
     * the manager.
     */
    private final com.badlogic.gdx.graphics.g2d.TextureAtlas legalAtlas;
    private final BitmapFont font24;
    private final BitmapFont font32;
    private final Label.LabelStyle labelStyle;
    private final com.badlogic.gdx.assets.AssetManager assetManager;
    private final com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
    private final com.badlogic.gdx.graphics.Texture pixelTexture;
    private final com.badlogic.gdx.assets.AssetDescriptor<Skin> skinDescriptor;
    private final com.badlogic.gdx.assets.AssetDescriptor<com.badlogic.gdx.graphics.g2d.TextureAtlas> gameAtlasDescriptor;
    private final List<Color> palette;

    /**
     * All game-atlas regions named bgParticle. This is null before loadAssets and empty if the
     * atlas has no such region.
     */
    public Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> bgParticles;

    public GameAssets() {
        legalAtlas = new com.badlogic.gdx.graphics.g2d.TextureAtlas("legal_assets.atlas");

        font24 = new BitmapFont(com.badlogic.gdx.Gdx.files.internal("skin/Roboto-Medium_24.fnt"));
        // Linear filtering smooths the glyph texture when the font is drawn scaled up or down.
        font24.getRegion().getTexture().setFilter(
                com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
        );

        font32 = new BitmapFont(com.badlogic.gdx.Gdx.files.internal("skin/Roboto-Medium_32.fnt"));
        font32.getRegion().getTexture().setFilter(
                com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
        );

        labelStyle = new Label.LabelStyle(font24, Color.WHITE);

        assetManager = new com.badlogic.gdx.assets.AssetManager();
        batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        pixelTexture = new com.badlogic.gdx.graphics.Texture("pixel.png");

        skinDescriptor = new com.badlogic.gdx.assets.AssetDescriptor<>("skin/darkxhdpi.json", Skin.class);
        gameAtlasDescriptor = new com.badlogic.gdx.assets.AssetDescriptor<>("game_assets.atlas", com.badlogic.gdx.graphics.g2d.TextureAtlas.class);

        palette = kotlin.collections.CollectionsKt.listOf(new Color[]{
                Color.valueOf("#134e73"),
                Color.valueOf("#242424"),
                Color.valueOf("#026068"),
                Color.valueOf("#11308c"),
                Color.valueOf("#036502"),
                Color.valueOf("#790000"),
                Color.valueOf("947900"),
                Color.OLIVE
        });
        // Runs last so that both descriptors are already assigned when the manager is asked to
        // load them.
        queueAssets();
    }

    /**
     * Only enqueues the assets; loading advances through the manager's update or finishLoading
     * calls, which this class never makes itself.
     */
    private final void queueAssets() {
        assetManager.load(skinDescriptor);
        assetManager.load(gameAtlasDescriptor);
    }

    public final com.badlogic.gdx.graphics.g2d.SpriteBatch getBatch() {
        return batch;
    }

    public final com.badlogic.gdx.graphics.g2d.TextureAtlas getGameAtlas() {
        return gameAtlas;
    }

    public final Label.LabelStyle getLabelStyle() {
        return labelStyle;
    }

    public final com.badlogic.gdx.graphics.g2d.TextureAtlas getLegalAtlas() {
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

    public final com.badlogic.gdx.graphics.Texture getPixelTexture() {
        return pixelTexture;
    }

    /**
     * Precondition: both queued assets are fully loaded, since AssetManager.get throws for an
     * asset that is not. The skin must be stored first because every later step reads it. The game
     * atlas must be stored before the region lookups.
     */
    public final void loadAssets() {
        setSkin(assetManager.get(skinDescriptor));

        setGameAtlas(assetManager.get(gameAtlasDescriptor));

        // The skin must define fonts named default-font, font24 and font50, because Skin.getFont
        // throws for a missing name.
        getSkin()
                .getFont("default-font")
                .getRegion().getTexture()
                .setFilter(
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
                );
        getSkin()
                .getFont("font24")
                .getRegion()
                .getTexture()
                .setFilter(
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
                );
        getSkin()
                .getFont("font50")
                .getRegion()
                .getTexture()
                .setFilter(
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
                        com.badlogic.gdx.graphics.Texture.TextureFilter.Linear
                );

        setBgParticles(getGameAtlas().findRegions("bgParticle"));

        ImageButton.ImageButtonStyle back = new ImageButton.ImageButtonStyle();
        back.imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
                getGameAtlas().findRegion("back")
        );

        // A separate Sprite carries its own tint, so the pressed image can be darkened without
        // changing the region used for imageUp.
        com.badlogic.gdx.graphics.g2d.Sprite pendingSprite = new com.badlogic.gdx.graphics.g2d.Sprite(getGameAtlas().findRegion("back"));
        Color pressedTint = Color.DARK_GRAY;
        pendingSprite.setColor(
                pressedTint
        );

        back.imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(pendingSprite);
        // Registered by name so widgets can look the style up from the skin. A second call with
        // the same name replaces the earlier style.
        getSkin().add("back", back);

        ImageButton.ImageButtonStyle score = new ImageButton.ImageButtonStyle();
        score.imageUp =
                new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(
                        getGameAtlas().findRegion("score"));

        com.badlogic.gdx.graphics.g2d.Sprite sprite = new com.badlogic.gdx.graphics.g2d.Sprite(getGameAtlas().findRegion("score"));

        sprite.setColor(pressedTint);

        score.imageDown = new com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable(sprite);
        getSkin().add("score", score);
    }

    public final void setBgParticles(Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> bgParticles) {
        this.bgParticles = bgParticles;
    }

    public final void setGameAtlas(com.badlogic.gdx.graphics.g2d.TextureAtlas gameAtlas) {
        this.gameAtlas = gameAtlas;
    }

    public final void setSkin(Skin skin) {
        this.skin = skin;
    }

    @Override
    public void dispose() {
        // skin and gameAtlas are not disposed here, because assetManager.dispose unloads them.
        // None of these resources may be used after this call.
        pixelTexture.dispose();
        legalAtlas.dispose();
        font24.dispose();
        font32.dispose();
        assetManager.dispose();
        batch.dispose();
    }

    public final com.badlogic.gdx.assets.AssetManager getAssetManager() {
        return assetManager;
    }

    public final List<Color> getPalette() {
        return palette;
    }
}
