/*
 * Click handler for a store row's buy button: it plays the click sound, starts the purchase of its
 * item through the game's payment helper, then lets the base ClickListener finish its own click
 * handling.
 */
package com.calrator.callbreak.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.calrator.callbreak.GameMain;
import com.calrator.callbreak.SoundEffect;

public final class BuyListener extends ClickListener {
    final GameMain main;
    final InAppItem inAppItem;

    BuyListener(GameMain main, InAppItem inAppItem) {
        this.main = main;
        this.inAppItem = inAppItem;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        main.getSoundManager().playSound(SoundEffect.CLICK, false);
        main.getPaymentHelper().purchase(inAppItem);
        super.clicked(event, x, y);
    }
}
