/*
 * Handles a tap on one bid button by playing a click, placing the bid on the trick group and then
 * hiding the bid dialog and queuing its removal, which makes the other hands bid.
 */
package com.calrator.callbreak.dialog2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;
import com.calrator.callbreak.gametable.TrickGroup;

public final class BidButtonListener extends ClickListener {

    BidButtonListener(GameMain main, int index, BidDialog dialog) {
        this.main = main;
        this.index = index;
        this.dialog = dialog;
    }

    final GameMain main;

    final int index;

    final BidDialog dialog;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK);
        // The index is zero-based, so the button built with index 4 places a bid of 5; the first
        // argument is always 0 here.
        main.getGameScreen().getTrickGroup().placeBid(0, index + 1, true);
        dialog.getColor().a = 0f;
        // Removal runs as a stage action on the next act, which calls BidDialog.remove and so
        // triggers the bot bids.
        dialog.addAction(Actions.removeActor());
        super.clicked(event, x, y);
    }
}
