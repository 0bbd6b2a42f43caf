/*
 * Pause menu with RESTART, HOME and RESUME buttons, each wired to its own listener that holds this
 * dialog. The buttons are kept in a list so showForOrientation can clear the tables and lay them
 * out again, in one row for landscape or stacked for portrait.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.model2.Orientation;

import java.util.ArrayList;
import java.util.List;

public final class PauseDialog extends GameDialog {

    /**
     * Holds the buttons in restart, home, resume order; showForOrientation lays them out in this
     * order.
     */
    private final List<TextButton> buttons = new ArrayList<>();

    public PauseDialog(GameMain main) {
        super(main, "PAUSED");
        getTitleLabel().setAlignment(Align.center);
        getButtonTable().defaults().pad(20f);
        TextButton button = new TextButton("RESTART", main.getAssets().getSkin());
        this.buttons.add(button);
        button.addListener(new PauseRestartListener(main, this));
        // This first layout lasts only until showForOrientation clears the button table and adds
        // the buttons again at a width of 170.
        getButtonTable().add(button).height(70f).width(165f);
        button = new TextButton("HOME", main.getAssets().getSkin());
        this.buttons.add(button);
        button.addListener(new PauseHomeListener(main, this));
        getButtonTable().add(button).height(70f).width(165f);
        button = new TextButton("RESUME", main.getAssets().getSkin());
        this.buttons.add(button);
        button.addListener(new PauseResumeListener(main, this));
        getButtonTable().add(button).height(70f).width(165f);
        this.padBottom(20f);
    }

    /**
     * Rebuilds both tables on each call, so it can be shown again after a rotation without
     * duplicating cells.
     */
    public final Dialog showForOrientation(Stage stage, Orientation deviceOrientation) {
        getContentTable().clear();
        getButtonTable().clear();
        if (deviceOrientation == Orientation.LANDSCAPE) {
            // One row of three buttons; padding is reset here because the portrait branch changes
            // the defaults.
            getButtonTable().defaults().pad(20f);
            for (TextButton button : buttons) {
                getButtonTable().add(button).width(170f).height(70f);
            }
        } else {
            // The spacer cell that widens the dialog is only added in portrait.
            getContentTable().add().width(deviceOrientation.getWidth() - 10);
            getButtonTable().defaults().pad(10f);
            // stack the buttons vertically in portrait
            for (TextButton button : buttons) {
                getButtonTable().add(button).width(170f).height(70f).row();
            }
        }
        return show(stage);
    }
}
