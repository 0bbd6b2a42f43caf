/*
 * Handles HOME on the result dialog: it goes to the home screen with the intro flag cleared, logs
 * the round as completed, closes the dialog and shows an interstitial.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class ResultHomeListener extends ClickListener {

    ResultHomeListener(GameMain main, ResultDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    final GameMain main;

    final ResultDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        dialog.goHome();
        // Passes true, where the pause menu's listeners pass false.
        main.logRoundCompleted(true);
        dialog.getColor().a = 0f;
        dialog.remove();
        main.showInterstitial();
        super.clicked(event, x, y);
    }
}
