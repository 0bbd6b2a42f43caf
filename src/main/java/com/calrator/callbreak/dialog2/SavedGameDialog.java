/*
 * Prompt shown when a saved game is found, offering NEW GAME or CONTINUE. NEW GAME clears the
 * resume flag and opens the game screen; CONTINUE sets it and opens the same screen.
 * showForOrientation places the wrapped message at a width that depends on orientation before
 * showing the dialog.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.model2.Orientation;

public final class SavedGameDialog extends GameDialog {

    private final Label messageLabel;

    public SavedGameDialog(GameMain main) {
        super(main, "FOUND SAVED GAME");
        messageLabel = new Label("wanna continue with saved game or start a new game.", main.getAssets().getSkin(), "font24");
        getTitleLabel().setAlignment(Align.center);
        messageLabel.setAlignment(Align.center);
        // Wrapping only takes effect once the cell has a width, which showForOrientation gives it.
        messageLabel.setWrap(true);
        getButtonTable().defaults().pad(20f, 10f, 20f, 10f);
        getContentTable().defaults().padLeft(15f).padRight(15f).padTop(20f);
        TextButton newGameButton = new TextButton("NEW GAME", main.getAssets().getSkin());
        getButtonTable().add(newGameButton).width(200f).height(75f);
        // These listeners get no dialog, so neither removes this prompt; leaving it relies on the
        // screen change.
        newGameButton.addListener(new NewGameListener(main));
        TextButton continueButton = new TextButton("CONTINUE", main.getAssets().getSkin());
        getButtonTable().add(continueButton).width(200f).height(75f);
        // The one-argument constructor selects ContinueListener's resume-saved-game path.
        continueButton.addListener(new ContinueListener(main));
        pack();
        padBottom(15f);
        getColor().a = 0f;
    }

    /**
     * Only the content table is cleared and refilled; the buttons stay as built. With an
     * orientation width of 800 the message gets 600 in landscape and 720 in portrait.
     */
    public final Dialog showForOrientation(Stage stage, Orientation deviceOrientation) {
        getContentTable().clear();
        switch (deviceOrientation) {
            case LANDSCAPE:
                getContentTable().add(messageLabel).width(deviceOrientation.getWidth() * 0.75f);
                break;
            case PORTRAIT:
                getContentTable().add(messageLabel).width(deviceOrientation.getWidth() * 0.9f);
                break;
        }
        return super.show(stage);
    }
}
