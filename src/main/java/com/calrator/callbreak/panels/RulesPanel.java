package com.calrator.callbreak.panels;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.calrator.callbreak.GameMain;

/**
 * The store panel: one InAppItemRow per item the store offers, centred on the stage.
 */
public final class RulesPanel extends Table {
    private final GameMain main;

    public RulesPanel(GameMain main) {
        super(main.getAssets().getSkin());
        this.main = main;
    }

    /**
     * Rebuilds the rows, so each price and BUY or BOUGHT follows the latest store answer.
     */
    public final void refresh() {
        clear();
        for (InAppItem inAppItem : InAppItem.values()) {
            if (inAppItem != InAppItem.INVALID && inAppItem.getAvailable()) {
                add(new InAppItemRow(main, inAppItem)).row();
            }
        }
        pack();
    }

    public final void showOn(Stage stage) {
        stage.addActor(this);
        setPosition(stage.getWidth() / 2f, stage.getHeight() / 2f, Align.center);
    }
}
