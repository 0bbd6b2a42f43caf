/*
 * Handles REPLAY on the result dialog: it restarts the game screen with the intro flag cleared,
 * logs the round as completed, closes the dialog and shows an interstitial.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class ResultReplayListener extends ClickListener {

    ResultReplayListener(GameMain main, ResultDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    final GameMain main;

    final ResultDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        dialog.restartGame();
        // Passes true, as the result HOME listener does and the pause listeners do not.
        main.logRoundCompleted(true);
        dialog.getColor().a = 0f;
        dialog.remove();
        main.showInterstitial();
        super.clicked(event, x, y);
    }
}
