/*
 * Builds one store row for a product on a dark gray nine-patch background: a title, its price, and
 * either a BUY button or a BOUGHT label. The row reads the item's state only when it is
 * constructed, so it must be rebuilt to show a later purchase.
 */
package com.calrator.callbreak.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;

public final class InAppItemRow extends Table
{
    public InAppItemRow(GameMain main, InAppItem inAppItem) {
        super(main.getAssets().getSkin());

        NinePatch background = main.getAssets().getSkin().getAtlas().createPatch("btn_default_focused");
        background.setColor(Color.DARK_GRAY);

        setBackground(new NinePatchDrawable(background));

        Label title = new Label(inAppItem.getTitle(), getSkin(), "default-small");
        title.setAlignment(Align.center);
        add(title).width(160f).padTop(10).padBottom(10);

        Label price = new Label(inAppItem.getPrice(), getSkin(), "default-small");
        price.setAlignment(Align.center);
        // Bought rows use narrower price and status cells: 160+115+104 = 379 wide, against
        // 160+125+115 = 400 when unbought.
        add(price).width(inAppItem.getBought() ? 115f : 125f).padTop(10).padBottom(10);

        Actor button;
        if (inAppItem.getBought()) {
            button = new Label("BOUGHT", main.getAssets().getSkin(), "default-small");
            ((Label)button).setAlignment(Align.center);
        } else {
            button = new TextButton("BUY", getSkin());
            // Only the unbought state gets a click listener; the BOUGHT label has no listener.
            button.addListener(new BuyListener(main, inAppItem));
        }
        add(button).width(inAppItem.getBought() ? 104f : 115f).height(60).padBottom(10).padTop(10);
    }
}
