/*
 * Handles RESTART on the pause menu: it goes back to the game screen with the intro flag cleared,
 * logs the round, closes the dialog and shows an interstitial.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class PauseRestartListener extends ClickListener {

    PauseRestartListener(GameMain main, PauseDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    final GameMain main;

    final PauseDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        // Unlike the pause HOME path, nothing asks the trick group to save the round first.
        dialog.restartGame();
        main.logRoundCompleted(false);
        dialog.getColor().a = 0f;
        dialog.remove();
        main.showInterstitial();
        super.clicked(event, x, y);
    }
}
