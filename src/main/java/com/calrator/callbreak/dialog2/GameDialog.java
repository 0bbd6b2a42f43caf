/*
 * Base for the game's dialogs, built from the shared skin with the "dialog" style and starting
 * fully transparent. It keeps the GameMain for subclasses and listeners, and offers the two exits
 * used by pause and result listeners, going home or restarting. Both exits clear the game screen's
 * intro flag before the screen changes.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.about.GameScreen;

public abstract class GameDialog extends Dialog {

    private final GameMain game;

    public GameDialog(GameMain main) {
        this(main, "");
    }


    public GameDialog(GameMain main, String title) {
        super(title, main.getAssets().getSkin(), "dialog");
        game = main;
        // Non-modal, so input can still reach actors outside the dialog.
        setModal(false);
        // start fully transparent so the dialog can fade in
        getColor().a = 0;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {

        }
    }

    public final GameMain getGame() {
        return game;
    }

    /**
     * Clears the intro flag before leaving, so the next game screen sees it as not yet shown.
     */
    public final void goHome() {
        updateSessionFlag();
        game.setScreen(game.getHomeScreen());
    }

    public final void restartGame() {
        updateSessionFlag();
        game.setScreen(game.getGameScreen());
    }

    /**
     * Shared by goHome and restartGame so both exits reset the same flag.
     */
    private final void updateSessionFlag() {
        GameScreen.Companion.setIntroShown(false);
    }
}
