/*
 * Holds the right-aligned caption label shared by the row widgets; subclasses call layoutCaption
 * to put it in the caption column before adding their own control to the matching value column.
 */
package com.calrator.callbreak.model.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.calrator.callbreak.GameMain;

public class CaptionRow {

    private final Label captionLabel;

    public CaptionRow(GameMain main, String caption) {
        super();

        captionLabel = new Label(caption, main.getAssets().getSkin(), "font24");
    }

    public void layoutCaption(Table captionTable) {
        captionTable.right().add(captionLabel).align(Align.right).height(30).row();
    }
}
