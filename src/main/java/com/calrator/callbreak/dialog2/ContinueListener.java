/*
 * Handles the CONTINUE button in two modes, chosen by whether a score dialog was given. With no
 * dialog it comes from the saved-game prompt: it flags the game screen to resume the saved game
 * and switches to it. With a score dialog it closes that dialog, first returning to the game
 * screen if the dialog has a restart pending.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.about.GameScreen;

public final class ContinueListener extends ClickListener {

    ContinueListener(GameMain main) {
        // The one-argument form leaves dialog null, which selects the resume-saved-game path.
        this(main, null);
    }

    ContinueListener(GameMain main, ScoreDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    final GameMain main;

    final ScoreDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (dialog != null) {
            main.getSoundManager().playSound(SoundEffect.CLICK, false);
            // The pending flag is cleared before switching screens, so a later click on the same
            // dialog does not switch again.
            if (dialog.isRestartPending()) {
                dialog.setRestartPending(false);
                main.setScreen(main.getGameScreen());
            }
            dialog.getColor().a = 0f;
            dialog.remove();
            super.clicked(event, x, y);
            // Returning here keeps the resume-saved-game steps below from also running.
            return;
        }
        main.getSoundManager().playSound(SoundEffect.CLICK);
        // Set before the screen switch so the flag is already in place when the game screen is
        // set.
        GameScreen.Companion.setResumeSavedGame(true);
        main.setScreen(main.getGameScreen());
        super.clicked(event, x, y);
    }
}
