package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class ContinueListener extends ClickListener {
    final GameMain main;
    final ScoreDialog dialog;

    ContinueListener(GameMain main, ScoreDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK, false);
        if (dialog.isRestartPending()) {
            dialog.setRestartPending(false);
            main.setScreen(main.getGameScreen());
        }
        dialog.getColor().a = 0f;
        dialog.remove();
        super.clicked(event, x, y);
    }
}
