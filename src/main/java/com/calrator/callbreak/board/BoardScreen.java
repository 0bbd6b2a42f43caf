/*
 * Builds a themed background on its own stage. It has a gradient sprite coloured by a pair of
 * palette entries and a full-screen table whose background is a tinted sprite of the shared pixel
 * texture. The background index stored in preferences drives both colour choices. resize keeps the
 * stage viewport and the gradient size in step with the window.
 */
package com.calrator.callbreak.board;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.about.ScreenSize;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BoardScreen {
    private final GameMain main;
    private final GradientSprite gradient;
    /**
     * Holds thirty colours as fifteen consecutive pairs, and theme n uses entries 2n and 2n+1.
     */
    private final List<Color> palette;
    private final Table table;
    private boolean particlesEnabled;
    private BoardTable particleBackground;
    private Stage stage;

    public BoardScreen(GameMain main) {
        Intrinsics.checkNotNullParameter(main, "main");


        this.main = main;
        gradient = new GradientSprite(new TextureRegion(this.main.getAssets().getPixelTexture()));
        table = new Table();
        // Two colours per theme: gradient start and end
        palette = kotlin.collections.CollectionsKt.listOf(Color.valueOf("#007364"), Color.valueOf("#001b2e"), Color.valueOf("#fdab83"), Color.valueOf("#75103c"), Color.valueOf("#90278e"), Color.valueOf("#0f156d"),
                Color.valueOf("#049bdf"), Color.valueOf("#9f0d67"), Color.valueOf("#bba540"), Color.valueOf("#04272d"), Color.valueOf("#00a392"), Color.valueOf("#79444a"), Color.valueOf("#21c5ad"),
                Color.valueOf("#580c66"), Color.valueOf("#90278e"), Color.valueOf("#0f156d"), Color.valueOf("#c54755"), Color.valueOf("#041042"), Color.valueOf("#fdab83"), Color.valueOf("#75103c"),
                Color.valueOf("#b29f94"), Color.valueOf("#603813"), Color.valueOf("#00467F"), Color.valueOf("#A5CC82"), Color.valueOf("#799F0C"), Color.valueOf("#292E49"), Color.valueOf("#cc2b5e"),
                Color.valueOf("#753a88"), Color.valueOf("#007364"), Color.valueOf("#001b2e"));
        // The background index must be between 0 and 14, or the lookup goes out of bounds. For
        // example, index 3 picks entries 6 and 7, and false selects the horizontal layout.
        gradient.setGradient(palette.get(main.getPrefs().getBackgroundIndex() * 2), palette.get(main.getPrefs().getBackgroundIndex() * 2 + 1), false);

        this.stage = new Stage(new FitViewport(ScreenSize.getWidth(), ScreenSize.getHeight()), this.main.getAssets().getBatch());
        Sprite backgroundSprite = new Sprite(main.getAssets().getPixelTexture());
        // The default theme makes the table background transparent. Other themes tint it from the
        // assets palette, which is a separate list indexed by the background index directly, not
        // doubled.
        backgroundSprite.setColor(this.main.getPrefs().isDefaultTheme() ? Color.CLEAR : this.main.getAssets().getPalette().get(this.main.getPrefs().getBackgroundIndex()));

        table.setBackground(new SpriteDrawable(backgroundSprite));
        stage.addActor(table);
        table.setFillParent(true);
    }

    public final GameMain getMain() {
        return main;
    }

    public final void resize(int width, int height) {
        // Passing true recentres the camera on the fitted world, so the stage stays in the middle
        // of the window with bars where the aspect ratio differs.
        stage.getViewport().update(width, height, true);
        if (stage.getWidth() < stage.getHeight()) {
            stage.getWidth();
        } else {
            stage.getHeight();
        }
        // Sizes the gradient to the stage's world size, not the window's pixel size.
        gradient.setSize(stage.getWidth(), stage.getHeight());
        if (particlesEnabled) {
            if (particleBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("particleBackground");
                throw null;
            }
            stage.getWidth();
            stage.getHeight();
            throw null;
        }
    }
}
