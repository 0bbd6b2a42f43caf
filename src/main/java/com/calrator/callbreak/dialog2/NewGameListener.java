/*
 * Handles the NEW GAME button on the saved-game prompt by clearing the resume flag and opening the
 * game screen.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.about.GameScreen;

public final class NewGameListener extends ClickListener {
    
    NewGameListener(GameMain main) {
        this.main = main;
    }

    final GameMain main;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        // Cleared before the switch so the game screen does not restore the saved game.
        GameScreen.Companion.setResumeSavedGame(false);
        main.setScreen(main.getGameScreen());
        super.clicked(event, x, y);
    }
}
