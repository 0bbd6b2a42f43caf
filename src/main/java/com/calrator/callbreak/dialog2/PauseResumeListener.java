/*
 * Handles RESUME on the pause menu by hiding the dialog and leaving the game screen as it is.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class PauseResumeListener extends ClickListener {
    
    PauseResumeListener(GameMain main, PauseDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    final GameMain main;

    final PauseDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        // Dialog.hide fades the dialog out and then removes it, and nothing else changes.
        dialog.hide();
        super.clicked(event, x, y);
    }
}
