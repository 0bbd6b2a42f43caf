package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.model2.Orientation;

/**
 * Asks whether to resume a stored game. Each button sets the resume flag before switching to the
 * game screen.
 */
public final class SavedGameDialog extends GameDialog {

    private final Label messageLabel;

    public SavedGameDialog(GameMain main) {
        super(main, "FOUND SAVED GAME");
        messageLabel = new Label("wanna continue with saved game or start a new game.", main.getAssets().getSkin(), "font24");
        getTitleLabel().setAlignment(1);
        messageLabel.setAlignment(1);
        messageLabel.s(true);
        q().defaults().o(20f, 10f, 20f, 10f);
        r().defaults().s(15f).t(15f).u(20f);
        TextButton button = new TextButton("NEW GAME", main.getAssets().getSkin());
        q().add(button).E(200f).j(75f);
        button.addListener(new NewGameListener(main));
        TextButton button2 = new TextButton("CONTINUE", main.getAssets().getSkin());
        q().add(button2).E(200f).j(75f);
        button2.addListener(new ContinueListener(main));
        pack();
        padBottom(15f);
        getColor().M = 0f;
    }

    /**
     * Refills only the table holding the message; the buttons added in the constructor stay. The
     * message width is 75% of the orientation width in landscape and 90% in portrait, so 800 gives
     * 600 or 720.
     */
    public final Dialog showForOrientation(Stage stage, Orientation deviceOrientation) {
        r().clear();
        switch (deviceOrientation) {
            case LANDSCAPE:
                r().add(messageLabel).E(deviceOrientation.getWidth() * 0.75f);
                break;
            case PORTRAIT:
                r().add(messageLabel).E(deviceOrientation.getWidth() * 0.9f);
                break;
        }
        Dialog dialog = super.show(stage);
        return dialog;
    }
}
