/*
 * Pairs a caption with a checkbox whose image is scaled to fill a 50 by 50 image cell, using the
 * same two-table layout as the other caption rows. Callers attach listeners to react to toggles.
 */
package com.calrator.callbreak.model.widgets;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.calrator.callbreak.GameMain;

public final class CheckboxRow extends CaptionRow{

    private final GameMain main;
    private final CheckBox checkBox;

    public CheckboxRow(GameMain main, String caption, boolean checked) {
        super(main, caption);
        this.main = main;

        checkBox = new CheckBox("", main.getAssets().getSkin());
        checkBox.getImage().setScaling(Scaling.fill);
        checkBox.setChecked(checked);
        checkBox.getImageCell().size(50, 50);
    }

    /**
     * Convenience overload that uses 40 as the checkbox cell width.
     */
    public final void layout(Table captionTable, Table checkboxTable) {
        layout(captionTable, checkboxTable, 40.0F);
    }

    public final void addCheckListener(EventListener listener) {
        checkBox.addListener(listener);
    }

    /**
     * As in the other rows, padLeft becomes the width of the control's cell in the value table,
     * and row() ends the line in both tables.
     */
    public final void layout(Table captionTable, Table checkboxTable, float padLeft) {
        layoutCaption(captionTable);
        checkboxTable.left().add(checkBox).align(Align.left).height(30).width(padLeft).row();
    }

    public final CheckBox getCheckBox() {
        return checkBox;
    }
}
