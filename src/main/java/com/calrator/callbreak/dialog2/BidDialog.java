/*
 * Offers the thirteen bids as buttons and lays them out in rows sized for the screen orientation.
 * Each button's listener places the chosen bid and removes the dialog. The remove override then
 * asks the trick group for the bot bids, so bot bidding only starts once this dialog leaves the
 * stage.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.model2.Orientation;

import java.util.ArrayList;
import java.util.List;

public final class BidDialog extends GameDialog {

    /**
     * Built once in the constructor and re-added to the button table on every show, so the buttons
     * survive layout rebuilds.
     */
    private final List<TextButton> buttons = new ArrayList<>();

    public BidDialog(GameMain main) {
        super(main, "MAKE A BID");
        TextButton button;
        setStyle(this.getSkin().get("dialog-bid", Window.WindowStyle.class));
        getTitleLabel().setAlignment(Align.center);
        getButtonTable().defaults().pad(15f);
        // one button per possible bid, 1 to 13
        for (int i = 0; i <= 12; i++) {
            int value = i + 1;
            button = new TextButton(String.valueOf(value), main.getAssets().getSkin());
            button.align(Align.center);
            // The listener gets the zero-based i, not the displayed value, and adds 1 itself.
            button.addListener(new BidButtonListener(main, i, this));
            this.buttons.add(button);
        }
        getColor().a = 0f;
    }

    /**
     * Clears both tables before refilling them, so it can be called again after a rotation without
     * duplicating cells.
     */
    public final Dialog showForOrientation(Stage stage, Orientation deviceOrientation) {
        getContentTable().clear();
        // An empty cell whose only job is to widen the dialog to the orientation width minus 10.
        getContentTable().add().width(deviceOrientation.getWidth() - 10);
        getButtonTable().clear();
        if (deviceOrientation == Orientation.LANDSCAPE) {
            getButtonTable().defaults().pad(10f, 15f, 10f, 15f);
            // seven buttons per row in landscape
            int i = 0;
            for (TextButton button : buttons) {
                i++;
                getButtonTable().add(button).width(65f).height(65f);
                // With 13 buttons this gives rows of 7 and 6.
                if (i % 7 == 0) getButtonTable().row();
            }
        } else {
            getButtonTable().defaults().pad(10f);
            // five buttons per row in portrait
            int i = 0;
            for (TextButton button : buttons) {
                i++;
                getButtonTable().add(button).width(65f).height(65f);
                // With 13 buttons this gives rows of 5, 5 and 3.
                if (i % 5 == 0) getButtonTable().row();
            }
        }
        return super.show(stage);
    }

    /**
     * Removing this dialog by any path, including after a bid, has the other hands bid.
     */
    @Override
    public boolean remove() {
        this.getGame().getGameScreen().getTrickGroup().placeBotBids();
        return super.remove();
    }
}
