/*
 * Shows one name and one score side by side in a table row, with both labels using the skin's
 * font24 style. The constructor lays out the two cells once, and setNameAndScore only swaps their
 * texts, so the layout stays fixed.
 */
package com.calrator.callbreak.gametable;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.calrator.callbreak.GameMain;

import kotlin.jvm.internal.Intrinsics;

/**
 * The name label is right-aligned and the score label left-aligned, so the two texts meet in the
 * middle of the row.
 */
public final class NameScoreRow extends Table {
    private final Label nameLabel;
    private final Label scoreLabel;

    public NameScoreRow(GameMain main) {
        Intrinsics.checkNotNullParameter(main, "main");
        this.nameLabel = new Label("", main.getAssets().getSkin(), "font24");
        this.scoreLabel = new Label("", main.getAssets().getSkin(), "font24");
        this.nameLabel.setAlignment(Align.right);
        // Each cell is 65 wide and 30 tall, so the row measures 130 by 30 and the cells do not
        // grow with longer text.
        this.add(this.nameLabel).height(30.0F).width(65.0F);
        this.scoreLabel.setAlignment(Align.left);
        this.add(this.scoreLabel).height(30.0F).width(65.0F);
    }

    public final void setNameAndScore(String name, String score) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(score, "score");
        this.nameLabel.setText(name);
        this.scoreLabel.setText(score);
    }
}
