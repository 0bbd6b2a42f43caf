/*
 * Handles HOME on the pause menu: it saves the round when the trick group allows it, leaves for
 * the home screen, logs the round and closes the dialog before an interstitial.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class PauseHomeListener extends ClickListener {

    PauseHomeListener(GameMain main, PauseDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    final GameMain main;

    final PauseDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        // Runs before goHome so the save happens before the screen changes.
        main.getGameScreen().getTrickGroup().saveRoundIfReady();
        dialog.goHome();
        // Passes false, where the result dialog's listeners pass true.
        main.logRoundCompleted(false);
        dialog.getColor().a = 0f;
        dialog.remove();
        main.showInterstitial();
        super.clicked(event, x, y);
    }
}
