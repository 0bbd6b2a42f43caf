/*
 * Builds a labeled picker that steps the stored background palette index with two arrow buttons
 * and shows the chosen color in a swatch between them. Both click handlers follow one pattern:
 * play the click sound, move the index in GameSettings with wrap-around, recolor the swatch from
 * the palette, then run the onColorChanged callback so the owner can apply the new background. The
 * preference holds the selection and the swatch only mirrors it. refreshColor resyncs the swatch
 * after the preference was changed elsewhere.
 */
package com.calrator.callbreak.model.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.GameSettings;
import com.calrator.callbreak.SoundEffect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackgroundColorSelector extends Table {

    private final GameMain main;
    private final Function0<Unit> onColorChanged;
    /**
     * Plain pixel texture image tinted with the selected palette entry; its color is the only
     * visible state of the picker.
     */
    private final Image colorSwatch;

    public BackgroundColorSelector(GameMain main, Function0<Unit> onColorChanged) {
        super();
        this.main = main;
        this.onColorChanged = onColorChanged;

        colorSwatch = new Image(main.getAssets().getPixelTexture());
        // Reads the stored index at construction, so that index must already be within the
        // palette's bounds here.
        colorSwatch.setColor(main.getAssets().getPalette().get(main.getPrefs().getBackgroundIndex()));
        add(new Label("Background", main.getAssets().getSkin(), "font24")).height(30).row();

        Table buttons = new Table();
        Actor leftButton = new TextButton("<", main.getAssets().getSkin());
        leftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMain().getSoundManager().playSound(SoundEffect.CLICK);
                // Wraps backward: at index 0 the index jumps to the last entry, e.g. with four
                // colors 0 becomes 3; this relies on the palette having at least one entry.
                if (getMain().getPrefs().getBackgroundIndex() > 0) {
                    GameSettings prefs = getMain().getPrefs();
                    prefs.setBackgroundIndex(prefs.getBackgroundIndex() - 1);
                } else {
                    getMain().getPrefs().setBackgroundIndex(getMain().getAssets().getPalette().size() - 1);
                }
                // The swatch is recolored after the preference write so it shows the wrapped
                // index, and the callback runs last so its code sees the updated value.
                getColorSwatch().setColor(getMain().getAssets().getPalette().get(getMain().getPrefs().getBackgroundIndex()));
                getOnColorChanged().invoke();
                super.clicked(event, x, y);
            }
        });
        buttons.add(leftButton).width(60).height(60).align(Align.left);

        buttons.add(colorSwatch).width(50).height(70);

        Actor rightButton = new TextButton(">", main.getAssets().getSkin());
        rightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getMain().getSoundManager().playSound(SoundEffect.CLICK);
                // Wraps forward: the last entry goes back to 0, e.g. with four colors 3 becomes 0.
                if (getMain().getPrefs().getBackgroundIndex()
                        < getMain().getAssets().getPalette().size() - 1) {
                    GameSettings prefs = getMain().getPrefs();
                    prefs.setBackgroundIndex(prefs.getBackgroundIndex() + 1);
                } else {
                    getMain().getPrefs().setBackgroundIndex(0);
                }
                getColorSwatch().setColor(getMain().getAssets().getPalette().get(getMain().getPrefs().getBackgroundIndex()));
                getOnColorChanged().invoke();
                super.clicked(event, x, y);
            }
        });
        buttons.add(rightButton).width(60).height(60);
        add(buttons);
    }

    public final Image getColorSwatch() {
        return colorSwatch;
    }

    public final GameMain getMain() {
        return main;
    }

    public final Function0<Unit> getOnColorChanged() {
        return onColorChanged;
    }

    /**
     * Runs the callback first and then recolors the swatch from the current preference; meant for
     * when the index was set outside this widget.
     */
    public final void refreshColor() {
        onColorChanged.invoke();
        colorSwatch.setColor(main.getAssets().getPalette().get(main.getPrefs().getBackgroundIndex()));
    }
}
