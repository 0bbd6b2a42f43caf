/*
 * Pairs a caption label with a clickable value button, placed in two side-by-side tables so that
 * captions and values line up row by row.
 */
package com.calrator.callbreak.model.widgets;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calrator.callbreak.GameMain;

public final class ButtonRow extends CaptionRow{

    private final GameMain main;
    private final TextButton button;

    public ButtonRow(GameMain main, String caption, String value) {
        super(main, caption);
        this.main = main;

        button = new TextButton(value, main.getAssets().getSkin(), "font24");
    }

    public final void addButtonListener(EventListener listener) {
        button.addListener(listener);
    }

    /**
     * The caption goes right-aligned into the caption table and the button left-aligned into the
     * value table; padLeft is used as the button cell's width, not as padding.
     */
    public final void layout(Table captionTable, Table checkboxTable, float padLeft) {
        layoutCaption(captionTable);
        checkboxTable.left().add(button).align(Align.left).height(30).width(padLeft).row();
    }

    public final TextButton getValueButton() {
        return button;
    }

    public final void setButtonText(String text) {
        button.setText(text);
    }
}
